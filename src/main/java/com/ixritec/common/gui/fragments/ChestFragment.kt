/*
 * Loads the chest's price, its jackpot and whether an attempt is allowed; a tap on the open button
 * sends an attempt. The button is disabled while the attempt is in flight and re-enabled here only
 * on error. After a success, its state comes from the lotteryInfoData in the answer, if present,
 * through the same showInfo used by the first load.
 */
package com.ixritec.common.gui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixritec.common.R
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.network.Network
import com.ixritec.common.network.models.chest.ChestInfoDto
import com.ixritec.common.util.helpers.checkError

/**
 * The daily chest: price and jackpot, then an attempt showing the prize and the new balance.
 */
class ChestFragment : BaseFragment(R.layout.fragment_chest) {

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.chest_open_btn).setOnClickListener { attempt() }
        loadInfo()
    }

    private fun loadInfo() {
        trySendRequest {
            doAsyncAndThenUi({ Network.getChestInfo() }) { r ->
                if (!r.checkError(requireContext()) { loadInfo() }) showInfo(r!!.body()!!)
            }
        }
    }

    private fun attempt() {
        trySendRequest {
            // Disabled before the request, so further taps cannot start another attempt while this
            // one is under way.
            requireView().findViewById<Button>(R.id.chest_open_btn).isEnabled = false
            doAsyncAndThenUi({ Network.sendChestAttempt() }) { r ->
                if (r.checkError(requireContext()) { attempt() }) {
                    requireView().findViewById<Button>(R.id.chest_open_btn).isEnabled = true
                    return@doAsyncAndThenUi
                }
                val result = r!!.body()!!
                val prize = result.prizeData
                // A missing prize and a payment of 0 both show the no-prize text.
                requireView().findViewById<TextView>(R.id.chest_prize_tv).text =
                    if (prize == null || prize.payment == 0L) getString(R.string.fragment_chest_no_prize)
                    else getString(R.string.fragment_chest_prize, prize.name, money(prize.payment))
                requireView().findViewById<TextView>(R.id.chest_balance_tv).text =
                    getString(R.string.fragment_balance, money(result.userBalance))
                // Without lotteryInfoData the button stays disabled until the info is loaded
                // again.
                result.lotteryInfoData?.let { showInfo(it) }
            }
        }
    }

    private fun showInfo(info: ChestInfoDto) {
        requireView().findViewById<TextView>(R.id.chest_price_tv).text =
            getString(R.string.fragment_chest_price, money(info.expense))
        // jackpotWinRate is a fraction: 0.005 is passed to the string as 0.5.
        requireView().findViewById<TextView>(R.id.chest_jackpot_tv).text =
            getString(R.string.fragment_chest_jackpot, money(info.jackpotPayment), info.jackpotWinRate * 100)
        requireView().findViewById<Button>(R.id.chest_open_btn).isEnabled = info.canAttempt
    }
}
