package com.ixritec.common.gui.base

import androidx.annotation.LayoutRes

/**
 * A fragment that shows offers of one task source; name is that source's title.
 */
open class BaseOfferFragment(@LayoutRes layoutId: Int, val name: String) : BaseFragment(layoutId) {

    open fun showAdThresholdDialog() {}

    open fun dismissAdThresholdDialog() {}
}
