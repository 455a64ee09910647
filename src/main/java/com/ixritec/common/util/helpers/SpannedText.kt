/*
 * Turns text with markup into styled spans on a TextView. SpannedTextBuilder stores an optional
 * click action, and to() calls spanned(). spanned() first handles one ##link## pair, then
 * repeatedly finds **bold** pairs, adding spans and deleting the markers each time. The TextView
 * gets LinkMovementMethod so the clickable span receives taps.
 */
package com.ixritec.common.util.helpers

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.ixritec.common.R

/**
 * `text setSpannedText { onClick { … } } to textView`: the first ##link## runs onClick, every
 * **text** is bold; both highlighted (same markup as gui.fragments.AccountFragment's tip dialog).
 */
class SpannedTextBuilder(private val text: String) {
    private var action: (() -> Unit)? = null

    fun onClick(action: () -> Unit) {
        this.action = action
    }

    infix fun to(textView: TextView) {
        textView.text = spanned(text, action)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}

infix fun String.setSpannedText(block: SpannedTextBuilder.() -> Unit): SpannedTextBuilder =
    SpannedTextBuilder(this).apply(block)

/** The same markup without a link action. */
infix fun TextView.setSpannedText(text: String) {
    SpannedTextBuilder(text) to this
}

private fun spanned(text: String, action: (() -> Unit)?): CharSequence {
    val builder = SpannableStringBuilder(text)
    // indexOf gives -1 when there is no marker, so linkOpen is then 1, which the check below tests
    // for; e.g. "a ##b## c" gives linkOpen 4 and linkClose 5.
    val linkOpen = text.indexOf("##") + 2
    val linkClose = text.indexOf("##", linkOpen)
    // Only the first pair is handled, and any later ## markers stay in the text.
    if (linkOpen != 1 && linkClose != -1) {
        // Without an action the link text is still underlined and coloured, but not clickable.
        if (action != null) {
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = action()
            }, linkOpen, linkClose, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        builder.setSpan(UnderlineSpan(), linkOpen, linkClose, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(ForegroundColorSpan(R.color.highlightTextSpanColor.asColor()), linkOpen, linkClose,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // Closing marker first, so linkOpen - 2 still points at the opening one.
        builder.delete(linkClose, linkClose + 2)
        // Deleting the two characters before the span shifts it left, so it ends up on the bare
        // link text, e.g. "a b c" with the spans on "b".
        builder.delete(linkOpen - 2, linkOpen)
    }
    while (true) {
        // The text is read again on each pass, because the previous pair's deletions moved every
        // later index.
        val plain = builder.toString()
        val open = plain.indexOf("**") + 2
        val close = plain.indexOf("**", open)
        // Stops when no opening ** remains (open is 1) or the last one has no closing pair, which
        // is then left in the text.
        if (open == 1 || close == -1) break
        builder.setSpan(StyleSpan(Typeface.BOLD), open, close, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(ForegroundColorSpan(R.color.highlightTextSpanColor.asColor()), open, close,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // E.g. "x **y** z" gives open 4 and close 5; after both deletions it reads "x y z" with
        // "y" bold.
        builder.delete(close, close + 2)
        builder.delete(open - 2, open)
    }
    return builder
}
