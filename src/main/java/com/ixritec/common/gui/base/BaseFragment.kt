package com.ixritec.common.gui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import com.ixritec.common.gui.activities.FragmentActivity
import com.ixritec.common.gui.util.dialogs.showNoConnectionDialog
import com.ixritec.common.util.IxriTecClient

/**
 * Inflates layoutId and calls initUI once the view exists. Background work runs on Dispatchers.IO
 * and is cancelled when the fragment is destroyed.
 */
open class BaseFragment(@LayoutRes layoutId: Int = 0) : Fragment(layoutId) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view, savedInstanceState)
    }

    open fun initUI(view: View, savedInstanceState: Bundle?) {}

    /**
     * Runs the block on the main thread, and only while the fragment is added.
     */
    fun doOnUi(block: () -> Unit) {
        activity?.runOnUiThread {
            if (isAdded) block()
        }
    }

    fun doAsync(block: suspend () -> Unit) {
        scope.launch { block() }
    }

    /**
     * FragmentActivity shows its loading dialog while the background part runs.
     */
    fun <T> doAsyncAndThenUi(background: suspend () -> T, ui: (T) -> Unit) {
        val host = activity as? FragmentActivity
        host?.showLoadingDialog()
        scope.launch {
            val result = background()
            doOnUi {
                host?.dismissLoadingDialog()
                ui(result)
            }
        }
    }

    /**
     * Without a connection a dialog offers to try again.
     */
    fun trySendRequest(block: () -> Unit) {
        if (IxriTecClient.hasInternetConnection(requireContext())) {
            block()
        } else {
            showNoConnectionDialog(requireContext()) { trySendRequest(block) }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
