/*
 * Wraps an action in a lambda that, each time it is invoked, runs the action through the
 * fragment's doOnUi.
 */
package com.ixritec.common.util.helpers

import com.ixritec.common.gui.base.BaseFragment

fun BaseFragment.actionOnMainThread(action: () -> Unit): () -> Unit = {
    doOnUi { action() }
}
