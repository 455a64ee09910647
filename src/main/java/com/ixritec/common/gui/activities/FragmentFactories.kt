/*
 * Fragment factories, one per screen tag. Each is a singleton object that is itself a function of
 * no arguments returning a BaseFragment. Because they are plain function values, they can be held
 * in a map and called with () to build a screen's fragment.
 */
package com.ixritec.common.gui.activities

import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.gui.fragments.AccountFragment
import com.ixritec.common.gui.fragments.BonusCodeFragment
import com.ixritec.common.gui.fragments.CashbackFragment
import com.ixritec.common.gui.fragments.ChestFragment
import com.ixritec.common.gui.fragments.CyberSportFragment
import com.ixritec.common.gui.fragments.EventsFragment
import com.ixritec.common.gui.fragments.FaqFragment
import com.ixritec.common.gui.fragments.OfferwallsFragment
import com.ixritec.common.gui.fragments.PrivacyFragment
import com.ixritec.common.gui.fragments.SupportFragment
import com.ixritec.common.gui.fragments.UserAgreementFragment

// FragmentActivity's tag map: each call returns a new fragment.
object AccountFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = AccountFragment()
}

object EventsFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = EventsFragment()
}

object ChestFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = ChestFragment()
}

object BonusCodeFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = BonusCodeFragment()
}

/**
 * Builds the same BonusCodeFragment as BonusCodeFragmentFactory; the two factories differ only in
 * name.
 */
object EnterBonusCodeFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = BonusCodeFragment()
}

object CyberSportFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = CyberSportFragment()
}

object CashbackFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = CashbackFragment()
}

object SupportFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = SupportFragment()
}

object FaqFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = FaqFragment()
}

object PrivacyFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = PrivacyFragment()
}

object UserAgreementFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = UserAgreementFragment()
}

object OfferwallsFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = OfferwallsFragment()
}
