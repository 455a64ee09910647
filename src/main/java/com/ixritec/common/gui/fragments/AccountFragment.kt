/*
 * Account screen that embeds a web page component and a tip dialog whose texts carry inline
 * markers, which are turned into styled spans. initSpecificUI lets the parent set up the name
 * field first. It then attaches the web component to the account layout and shows the instruction
 * line the parent hid, which opens the dialog when tapped. The dialog passes each of its texts
 * through updateSpannableText: a ##…## run becomes a link that opens the web view, and **…** runs
 * become bold highlighted words. The web component is attached during UI setup and detached in
 * onDetach.
 */
package com.ixritec.common.gui.fragments

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.Window
import android.widget.TextView

import com.ixritec.common.R
import com.ixritec.common.gui.components.WebViewComponent
import com.ixritec.common.gui.fragments.account.AccountEmailCommonFragment
import com.ixritec.common.util.copyToBuffer
import com.ixritec.common.util.helpers.asColor
import com.ixritec.common.util.helpers.asFormattedString
import com.ixritec.common.util.helpers.asString
import com.ixritec.common.util.helpers.asUnderlinedString
import com.ixritec.common.util.helpers.show

class AccountFragment : AccountEmailCommonFragment() {
    /**
     * One component per fragment instance, shared by every link span the tip dialog creates; it is
     * attached in initSpecificUI and detached in onDetach.
     */
    private var webViewComponent = WebViewComponent("https://www.midasbuy.com/my/redeem/pubgm", emptyList())

    override fun initSpecificUI(view: View, savedInstanceState: Bundle?) {
        // Must run first, because the parent hides the instruction line that this method shows
        // again and gives a click listener.
        super.initSpecificUI(view, savedInstanceState)
        webViewComponent.attach(requireActivity(), view.findViewById(R.id.account_ll), savedInstanceState)

        view.findViewById<TextView>(R.id.instruction_tv).apply {
            text = R.string.pubg_card_withdraw_instruction.asUnderlinedString()
            show()
            setOnClickListener {
                showTipDialog()
            }
        }
        this.view!!
            .findViewById<TextView>(R.id.paysystem_caption)
            .text = R.string.ps_prompt.asString()
    }

    override fun showTipDialog() {
        val tipDialog = Dialog(requireContext()).apply {
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
            setContentView(this@AccountFragment.layoutInflater.inflate(R.layout.tip_dialog, null))
            // The dialog takes 90% of the screen in each direction, e.g. a 1080×2340 display gives
            // a 972×2106 pixel dialog.
            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            val height = (resources.displayMetrics.heightPixels * 0.90).toInt()
            window!!.setLayout(width, height)
            show()
        }
        // Each listed view uses its layout text as the markup source; only the URL hint replaces
        // it with a formatted string.
        intArrayOf(
            R.id.tvHintTitle,
            R.id.tvFirstHint,
            R.id.tvFirstHintUrl,
            R.id.tvSecondHint,

            R.id.tvFirstTip,
            R.id.tvSecondTip,

            R.id.tvThirdHint,
            R.id.tvFourthHint
        ).forEach { id ->
            val textView: TextView = tipDialog.findViewById(id)
            if (id == R.id.tvFirstHintUrl) {
                val text = R.string.tutorial_step_one_url.asFormattedString("https://www.midasbuy.com/my/redeem/pubgm")
                // Returning true consumes the long press, which passes the address to
                // copyToBuffer, while a tap on the link span opens the web view.
                textView.setOnLongClickListener {
                    requireContext().copyToBuffer("https://www.midasbuy.com/my/redeem/pubgm")
                    return@setOnLongClickListener true
                }
                updateSpannableText(text, textView)
            } else {
                updateSpannableText(textView.text.toString(), textView)
            }
        }
    }

    private fun updateSpannableText(text: String, textView: TextView) {
        // Each call builds a fresh span whose click opens the shared web component with null
        // arguments.
        updateSpannableText(text, textView, object : ClickableSpan() {
            override fun onClick(textView: View) {
                webViewComponent.showWebView(null, null)
            }
        })
    }

    // The first ##text## becomes a clickable underlined link, every **text** becomes bold and highlighted
    private fun updateSpannableText(text: String, textView: TextView, onClick: ClickableSpan) {
        val mutableSpanned = SpannableStringBuilder(text)
        // indexOf returns -1 when no marker exists, so linkOpen becomes 1, which the check below
        // tests for; e.g. "Open ##site## now" gives linkOpen 7 and linkClose 11, covering "site".
        val linkOpen = text.indexOf("##") + 2
        val linkClose = text.indexOf("##", linkOpen)
        if (linkOpen != 1 && linkClose != -1) {
            val underlineSpan = object : UnderlineSpan() {
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.isUnderlineText = true
                }
            }
            with(mutableSpanned) {
                setSpan(
                    onClick,
                    linkOpen,
                    linkClose,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    underlineSpan,
                    linkOpen,
                    linkClose,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(R.color.highlightTextSpanColor.asColor()),
                    linkOpen,
                    linkClose,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                // The closing pair is removed first so the earlier indices stay valid; removing
                // the opening pair then shifts the spans left by two, leaving "Open site now" with
                // "site" linked.
                delete(linkClose, linkClose + 2)
                delete(linkOpen - 2, linkOpen)
            }
        }
        // Indices are searched in a plain string copy, refreshed after each pass because each pass
        // shortens the builder by four characters, which also guarantees the loop ends.
        var spannedText = mutableSpanned.toString()
        do {
            val indexOpen = spannedText.indexOf("**") + 2
            val indexClose = spannedText.indexOf("**", indexOpen)
            // Stops when no opening marker is left (indexOpen 1) or it has no partner, so an
            // unpaired ** stays visible in the text.
            if (indexOpen == 1 || indexClose == -1) {
                break
            }
            with(mutableSpanned) {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    indexOpen,
                    indexClose,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(R.color.highlightTextSpanColor.asColor()),
                    indexOpen,
                    indexClose,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                delete(indexClose, indexClose + 2)
                delete(indexOpen - 2, indexOpen)
            }
            spannedText = mutableSpanned.toString()
        } while (true)
        with(textView) {
            setText(mutableSpanned)
            // LinkMovementMethod routes taps to the ClickableSpan; without it the link would not
            // react.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onDetach() {
        // The web component is released before the fragment's own detach handling runs.
        webViewComponent.detach()
        super.onDetach()
    }

}
