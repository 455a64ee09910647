/*
 * Turns a string-array resource into tutorial bullet items with drawables found by name, and shows
 * tip items in a dialog. mapTutorialPoints reads the array from its Int receiver and resolves
 * images through Resources.getIdentifier. It builds each message from the optional mappers and
 * flags markup with isSpannable, while showTipDialog hosts a TipDialogView and fills it after
 * showing.
 */
package com.ixritec.common.gui.util.views.tip

import android.app.Dialog
import android.content.Context
import android.view.Window
import com.ixritec.common.util.countMatches
import com.ixritec.common.util.helpers.asColor
import com.ixritec.common.util.helpers.asStringArray

fun Int.mapTutorialPoints(
        context: Context,
        imageTemplateId: String,
        textMapper: ((Pair<Int, String>) -> String)? = null,
        urlTxtMapper: ((Int) -> String?)? = null,
        urlMapper: ((Int) -> String?)? = null,
        style: TipItemStyleSettings? = null
): List<TipBulletItem> {
    return asStringArray()
            .mapIndexed { index, text ->
                val imageId = index + 1
                // Numbered frames "<template><n>_1", "_2", ... if present, otherwise the single "<template><n>" drawable
                val imageResId = context.resources.getIdentifier(
                        imageTemplateId + imageId.toString() + "_1",
                        "drawable",
                        context.packageName)
                val imageRes =
                        if (imageResId != 0) {
                            // itr starts at 1 because the "_1" frame is already found; the loop
                            // adds each id and probes the next suffix until getIdentifier returns
                            // 0, so frames "_1" and "_2" give a two-element list. Without "_1" the
                            // unsuffixed name is used, giving a list holding 0 if that is absent
                            // too.
                            var itr = 1
                            ArrayList<Int>().apply {
                                var nextImageResId = imageResId
                                do {
                                    add(nextImageResId)
                                    itr++
                                    nextImageResId = context.resources.getIdentifier(imageTemplateId + imageId.toString() + "_" + itr.toString(),
                                            "drawable",
                                            context.packageName)
                                } while (nextImageResId != 0)
                            }
                        } else listOf(
                                context.resources.getIdentifier(
                                        imageTemplateId + imageId.toString(),
                                        "drawable",
                                        context.packageName))
                val txtUrl = urlTxtMapper?.invoke(index)
                val url = urlMapper?.invoke(index)
                // A textMapper result wins; otherwise, when either URL mapper yields a value, the
                // text is used as a format string with txtUrl preferred over url, so "Open %s"
                // gets that value inserted.
                val tipMessage =  textMapper?.invoke(index to text)
                        ?: if (url != null || txtUrl != null) {
                            text.format(txtUrl ?: url)
                        } else text
                if (style != null) {
                    TipBulletItem(
                            tipMessage,
                            imageRes,
                            tipMessage.isSpannable(),
                            url,
                            style)
                } else {
                    TipBulletItem(
                            tipMessage,
                            imageRes,
                            tipMessage.isSpannable(),
                            url)
                }
            }
}

fun Context.showTipDialog(items: List<TipItem>,
                          backgroundColor: Int = android.R.color.white.asColor()) {
    val tipLayout = TipDialogView(this)
    Dialog(this).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(tipLayout)
        // The window takes 90% of the screen each way, e.g. 1080 px wide gives 972; the data is
        // set only after show().
        window?.setLayout((resources.displayMetrics.widthPixels * 0.9).toInt(),
                (resources.displayMetrics.heightPixels * 0.9).toInt())
        show()
    }
    tipLayout.setDialogData(items, backgroundColor)
}

fun String.isSpannable(): Boolean {
    // Markup counts only when its marker occurs an even number of times, so "**bold**" qualifies
    // while a lone "**" does not; either marker kind suffices.
    return (contains("**") && countMatches("\\*\\*") % 2 == 0)
            || (contains("##") && countMatches("##") % 2 == 0)
}
