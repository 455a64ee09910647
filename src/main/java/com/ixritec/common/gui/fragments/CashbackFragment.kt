/*
 * Shows the cashback state and offers two actions, start and take; the state load and both actions
 * go through one send() helper. Each answer is a CashbackResponseDto drawn by show(), which also
 * decides which buttons are usable: start only while inactive, take only while an amount is
 * waiting.
 */
package com.ixritec.common.gui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixritec.common.R
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.network.Network
import com.ixritec.common.network.models.CashbackResponseDto
import com.ixritec.common.util.helpers.checkError
import retrofit2.Response

/**
 * Cashback: its state, start while inactive, take what has come back.
 */
class CashbackFragment : BaseFragment(R.layout.fragment_cashback) {

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.cashback_start_btn).setOnClickListener { send { Network.cashbackStart() } }
        view.findViewById<Button>(R.id.cashback_take_btn).setOnClickListener { send { Network.cashbackTake() } }
        send { Network.cashbackState() }
    }

    // Every call answers with the new state.
    private fun send(call: suspend () -> Response<CashbackResponseDto>?) {
        // The retry resends the same call lambda, so a failed take is retried as a take, not as a
        // state reload.
        trySendRequest {
            doAsyncAndThenUi(call) { r ->
                if (!r.checkError(requireContext()) { send(call) }) show(r!!.body()!!)
            }
        }
    }

    private fun show(state: CashbackResponseDto) {
        // timeToEndMs becomes whole hours by integer division: 5_400_000 ms shows as 1.
        requireView().findViewById<TextView>(R.id.cashback_state_tv).text =
            if (state.active) getString(R.string.fragment_cashback_active, state.percent, money(state.spent),
                money(state.amount), state.timeToEndMs / 3_600_000)
            else getString(R.string.fragment_cashback_inactive)
        requireView().findViewById<TextView>(R.id.cashback_balance_tv).text =
            getString(R.string.fragment_balance, money(state.balance))
        requireView().findViewById<Button>(R.id.cashback_start_btn).isEnabled = !state.active
        // amount is in cents, so any positive value enables take, even 1.
        requireView().findViewById<Button>(R.id.cashback_take_btn).isEnabled = state.amount > 0
    }
}
