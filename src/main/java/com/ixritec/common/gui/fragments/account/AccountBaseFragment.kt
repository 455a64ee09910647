package com.ixritec.common.gui.fragments.account

import android.os.Bundle
import android.view.View

import com.ixritec.common.R
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.util.IxriTecClient
import com.ixritec.common.util.UserProfile

/**
 * Account screen over AccountFragmentConfig's layout. Subclasses fill in the parts: their views
 * (initSpecificUI), the profile shown in them (updateSpecificUI), saving (saveData) and the tip
 * behind instruction_tv (showTipDialog).
 */
open class AccountBaseFragment : BaseFragment(AccountFragmentConfig.layoutRes) {

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        super.initUI(view, savedInstanceState)
        activity?.title = AccountFragmentConfig.titleText
        view.findViewById<View>(R.id.account_save_btn).setOnClickListener { saveData(false) }
        initSpecificUI(view, savedInstanceState)
        // The profile last posted by the launch or main screen.
        IxriTecClient.getSticky(UserProfile::class.java)?.let { updateSpecificUI(it) }
    }

    open fun initSpecificUI(view: View, savedInstanceState: Bundle?) {}

    open fun updateSpecificUI(userProfile: UserProfile) {}

    open fun saveData(force: Boolean) {}

    open fun showTipDialog() {}
}
