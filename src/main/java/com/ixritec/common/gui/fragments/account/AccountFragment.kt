/*
 * Builds a tip dialog that fills 90% of the screen in each direction, then goes through a fixed
 * list of its text views and passes each one's text through setSpannedText. Two of these views
 * open the same address with an ACTION_VIEW intent when tapped, and one also copies that address
 * to the clipboard on a long press. The dialog is shown before the loop looks up its views.
 */
package com.ixritec.common.gui.fragments.account

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.Window
import android.widget.TextView
import com.ixritec.common.R
import com.ixritec.common.util.copyToBuffer
import com.ixritec.common.util.helpers.asFormattedString
import com.ixritec.common.util.helpers.setSpannedText

class AccountFragment : AccountBaseFragment() {

    override fun showTipDialog() {
        val tipDialog = Dialog(requireContext())
        val window = tipDialog.window
        // requestFeature has to come before setContentView, because Android throws once content
        // has been added to the window.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        tipDialog.setContentView(layoutInflater.inflate(R.layout.tip_dialog, null))
        // For example, a screen 1080 pixels wide gives 1080 × 0.90 = 972 pixels, and toInt drops
        // any fraction.
        val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
        val height = (resources.displayMetrics.heightPixels * 0.90).toInt()
        window.setLayout(width, height)
        val idWidgets = intArrayOf(
            R.id.tvHintTitle,
            R.id.tvFirstHint,
            R.id.tvFirstHintUrl,
            R.id.tvThirdHint,
            R.id.tvFirstTip,
            R.id.tvThirdTip,
            R.id.tvSecondHint,
            R.id.tvFourthHint,
            R.id.tvFifthHint
        )
        tipDialog.show()
        val url = "https://www.midasbuy.com/my/redeem/pubgm"
        for (idWidget in idWidgets) {
            val textView = tipDialog.findViewById<TextView>(idWidget)
            when (idWidget) {
                R.id.tvFirstHintUrl -> {
                    // The address is formatted into the step-one string and given an onClick
                    // block, so tapping the text opens the address.
                    asFormattedString(R.string.tutorial_step_one_url, url) setSpannedText {
                        onClick {
                            startActivity(
                                Intent(Intent.ACTION_VIEW).setData(
                                    Uri.parse(url)
                                )
                            )
                        }
                    } to textView
                    // Returning true marks the long press as consumed, so it does not also trigger
                    // click handling.
                    textView.setOnLongClickListener {
                        requireContext().copyToBuffer(url)
                        return@setOnLongClickListener true
                    }
                }
                R.id.tvSecondHint -> {
                    // This view keeps the text from its layout but gets the same tap action that
                    // opens the address.
                    textView.text.toString() setSpannedText {
                        onClick {
                            startActivity(
                                Intent(Intent.ACTION_VIEW).setData(
                                    Uri.parse(url)
                                )
                            )
                        }
                    } to textView
                }
                else -> textView setSpannedText textView.text.toString()
            }
        }
    }
}
