/*
 * Holds fixed settings for the account screen: its layout, message keys mapped to view ids, and a
 * title that is looked up again each time it is read.
 */
package com.ixritec.common.gui.fragments.account

import com.ixritec.common.R
import com.ixritec.common.util.helpers.asString

object AccountFragmentConfig {
    val layoutRes: Int = R.layout.account

    /**
     * Two of these ids come from a different package's R class.
     */
    val keyBindsMap: Map<String, Int> = hashMapOf(
        "message.withdrawal_warning" to R.id.tvTransferInfo,
        "message.withdrawal_instruction" to com.nahkakorut.pubcodes.R.id.instructionTv,
        "message.withdrawal_condition" to com.nahkakorut.pubcodes.R.id.withdrawInfoTv
    )

    val titleText: String
        get() = asString(R.string.main_menu_account_title)
}
