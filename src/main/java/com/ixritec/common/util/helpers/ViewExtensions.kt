/*
 * Shorthands for setting View visibility and clickability, either on one view or across a list.
 * show, invisible and hide map to VISIBLE, INVISIBLE and GONE, and the conditional forms choose
 * among those three states.
 */
package com.ixritec.common.util.helpers

import android.view.View

fun View.makeClickable() {
    isClickable = true
}

fun View.makeNonClickable() {
    isClickable = false
}

fun List<View>.showIf(condition: Boolean, invisible: Boolean = false) = forEach { it.showIf(condition, invisible) }

fun List<View>.show() = forEach(View::show)

fun List<View>.invisible() = forEach(View::invisible)

fun List<View>.hide() = forEach(View::hide)

/**
 * When condition is false, the invisible flag chooses INVISIBLE over GONE, which keeps the view's
 * layout space; for example, showIf(false, true) gives INVISIBLE.
 */
fun View.showIf(condition: Boolean, invisible: Boolean = false) {
    when {
        condition -> this.show()
        invisible -> this.invisible()
        else -> this.hide()
    }
}

/**
 * Mirror of showIf: a true condition hides the view (INVISIBLE if invisible is set, else GONE),
 * and a false one shows it.
 */
fun View.hideIf(condition: Boolean, invisible: Boolean = false) {
    when {
        invisible && condition -> this.invisible()
        condition -> this.hide()
        else -> this.show()
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * An INVISIBLE view is neither isVisible nor isHidden.
 */
val View.isVisible: Boolean get() = visibility == View.VISIBLE

val View.isHidden: Boolean get() = visibility == View.GONE
