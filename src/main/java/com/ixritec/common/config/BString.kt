package com.ixritec.common.config

import com.ixritec.common.R
import com.ixritec.common.util.gameName
import com.ixritec.common.util.helpers.asString
import com.ixritec.common.util.userNameType

/**
 * Flavor texts of the account screen, taken from the string resources.
 */
object BString {
    fun accountInfoEmailHintString(): String = R.string.account_info_email_hint.asString()

    fun userDataEditingString(userInput: String?): CharSequence =
        R.string.account_user_data_editing.asString(userInput, gameName(), userNameType())
}
