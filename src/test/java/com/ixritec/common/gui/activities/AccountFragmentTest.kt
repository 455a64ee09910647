/*
 * Uses the Host helpers from FragmentScreensTest.kt to exercise the account screen's save button
 * and tip dialog. An empty name shows a dialog, and a new name asks for confirmation; confirming
 * sets hasFreeLotteryAttempt and resets millisToNextChest to 0. A name equal to the stored
 * gameName gives a toast instead. The tip dialog shows the redeem link: clicking it loads the link
 * into a WebView added as the last child of account_ll, and a long click copies it to the
 * clipboard.
 */
package com.ixritec.common.gui.activities

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.ixritec.common.R
import com.ixritec.common.util.preferences.Preferences
import com.ixritec.common.util.preferences.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Host

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {
    private val host = Host()

    @Test
    fun saveBranchesAndTheTipDialog() {
        host.signIn("account@example.com")
        val a = host.open("ACCOUNT_FRAGMENT")
        val name = a.findViewById<EditText>(R.id.user_name_et)
        // After a fresh sign-in the nickname field is empty, so the first save takes the
        // empty-name branch.
        assertEquals("", name.text.toString())
        a.click(R.id.account_save_btn)
        assertEquals("Please enter your game nickname.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_simple_text_dialog_description).text.toString())

        name.setText("Sniper")
        // Setting false and -1 first lets the checks after confirming show what the save changed,
        // rather than values left from earlier.
        Preferences.hasFreeLotteryAttempt.putBoolean(false)
        Preferences.millisToNextChest.putLong(-1)
        a.click(R.id.account_save_btn)
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Save \"Sniper\" as your game nickname?", shadowOf(confirm).message.toString())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // waitFor polls for at most 15 seconds until the free-attempt flag is true again.
        host.waitFor { Preferences.hasFreeLotteryAttempt.getBoolean() }
        assertEquals(0L, Preferences.millisToNextChest.getLong())

        // Storing the same name as the field makes the third save take the unchanged-name branch.
        UserPreferences.gameName.putString("Sniper")
        a.click(R.id.account_save_btn)
        assertEquals("Your game nickname has not changed.", ShadowToast.getTextOfLatestToast())

        a.click(R.id.instruction_tv)
        val tip = ShadowDialog.getLatestDialog()
        val url = "https://www.midasbuy.com/my/redeem/pubgm"
        val link = tip.findViewById<TextView>(R.id.tvFirstHintUrl)
        assertEquals(url, link.text.toString())
        assertEquals("2. Sign in on the redeem page with your game account.",
            tip.findViewById<TextView>(R.id.tvSecondHint).text.toString())
        assertEquals("Tip: each code works once.", tip.findViewById<TextView>(R.id.tvThirdTip).text.toString())
        (link.text as Spanned).getSpans(0, url.length, ClickableSpan::class.java).single().onClick(link)
        val web = a.findViewById<ViewGroup>(R.id.account_ll).let { it.getChildAt(it.childCount - 1) as WebView }
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        link.performLongClick()
        val clip = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(url, clip.primaryClip!!.getItemAt(0).text.toString())
        // Neither the link click nor the long click may finish the activity.
        assertFalse(a.isFinishing)
    }
}
