/*
 * Loads a pay system's black-market info when the view is set up, and lets the user pay for a try
 * at a code. The pay system comes from the arguments under PAY_SYSTEM; without one, neither
 * request is sent. The info answer and the try answer both carry a BlackmarketResponse. show()
 * writes it into the info text and enables the try button, and a try also writes a won or lost
 * line.
 */
package com.ixritec.common.gui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixritec.common.R
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.network.Network
import com.ixritec.common.network.models.blackmarket.BlackmarketResponse
import com.ixritec.common.network.models.blackmarket.BlackmarketTryRequest
import com.ixritec.common.network.models.profile.PaySystemDto

/**
 * A paid try for a code of one pay system: its price and win rate, then the try.
 */
class BlackmarketFragment : BaseFragment(R.layout.fragment_blackmarket) {

    companion object {
        // FragmentActivity's extras, which replace these arguments, carry the same key.
        fun create(ps: PaySystemDto?) = BlackmarketFragment().apply {
            arguments = Bundle().apply { putParcelable("PAY_SYSTEM", ps) }
        }
    }

    /**
     * A getter, not a stored value: each access reads the arguments again, and it yields null when
     * no pay system was put there.
     */
    private val ps get() = arguments?.getParcelable<PaySystemDto>("PAY_SYSTEM")

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.blackmarket_try_btn).setOnClickListener { tryCode() }
        loadInfo()
    }

    private fun loadInfo() {
        val ps = ps ?: return
        trySendRequest {
            // checkAnyError is used because the body is taken as nullable; on an error it gets
            // loadInfo as the retry, otherwise the body is shown.
            doAsyncAndThenUi({ Network.blackmarketInfo(ps.id) }) { r ->
                if (!r.checkAnyError(requireContext()) { loadInfo() }) show(r!!.body()!!)
            }
        }
    }

    private fun tryCode() {
        val ps = ps ?: return
        trySendRequest {
            doAsyncAndThenUi({ Network.blackmarketTry(BlackmarketTryRequest(ps.id)) }) { r ->
                if (r.checkAnyError(requireContext()) { tryCode() }) return@doAsyncAndThenUi
                val result = r!!.body()!!
                show(result)
                // won is compared with true, so a null won shows the lost text, the same as false.
                requireView().findViewById<TextView>(R.id.blackmarket_result_tv).text =
                    if (result.won == true) getString(R.string.fragment_blackmarket_won, result.code)
                    else getString(R.string.fragment_blackmarket_lost)
            }
        }
    }

    private fun show(info: BlackmarketResponse) {
        // winRate is a fraction, so 0.25 is passed to the string as 25; price and balance are
        // cents, turned into money text.
        requireView().findViewById<TextView>(R.id.blackmarket_info_tv).text = getString(
            R.string.fragment_blackmarket_info, info.title, money(info.price), info.winRate * 100, money(info.balance)
        )
        // The try button is enabled here, so it becomes usable once any answer has been shown.
        requireView().findViewById<Button>(R.id.blackmarket_try_btn).isEnabled = true
    }
}
