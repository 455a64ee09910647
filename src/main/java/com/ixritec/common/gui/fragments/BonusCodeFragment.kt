/*
 * Sends the trimmed code from the text field to the backend. The result view then shows either the
 * credited amount and the new balance, or a hint; an empty code gets its hint locally, without a
 * request.
 */
package com.ixritec.common.gui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ixritec.common.R
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.network.Network
import com.ixritec.common.util.helpers.checkError

/**
 * Enter a bonus code; the backend adds its amount to the balance.
 */
class BonusCodeFragment : BaseFragment(R.layout.fragment_bonus_code) {

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.bonus_code_btn).setOnClickListener { useCode() }
    }

    private fun useCode() {
        val code = requireView().findViewById<EditText>(R.id.bonus_code_et).text.toString().trim()
        val resultView = requireView().findViewById<TextView>(R.id.bonus_code_result_tv)
        // Because of the trim, a code made only of spaces counts as empty too: "  " sends nothing.
        if (code.isEmpty()) {
            resultView.setText(R.string.fragment_bonus_code_empty)
            return
        }
        trySendRequest {
            doAsyncAndThenUi({ Network.useBonusCode(code) }) { r ->
                if (!r.checkError(requireContext()) { useCode() }) {
                    val result = r!!.body()!!
                    resultView.text = getString(R.string.fragment_bonus_code_success,
                        money(result.amount), money(result.balance))
                }
            }
        }
    }
}
