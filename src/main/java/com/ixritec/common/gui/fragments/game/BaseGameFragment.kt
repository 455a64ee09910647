/*
 * Base for game screens that casts the hosting activity to GameActivity and sends navigation and
 * loading-dialog calls to it. Under any other host, those calls do nothing. The default name comes
 * from a string resource.
 */
package com.ixritec.common.gui.fragments.game

import androidx.annotation.LayoutRes
import com.ixritec.common.R
import com.ixritec.common.gui.activities.GameActivity
import com.ixritec.common.gui.base.BaseOfferFragment
import com.ixritec.common.network.models.GameMissionDto
import com.ixritec.common.util.helpers.asString

open class BaseGameFragment constructor(
    @LayoutRes layoutId: Int, name: String = asString(R.string.ruby_tasks)
) : BaseOfferFragment(layoutId, name) {

    /**
     * Is null when the fragment is detached or its activity is not a GameActivity.
     */
    val gameActivity get() = activity as? GameActivity

    protected fun navigateToGame(game: GameMissionDto) {
        gameActivity?.setPlayerFragment(game)
    }

    protected fun navigateToTop() {
        gameActivity?.setTopFragment()
    }

    /**
     * Unlike gameActivity, requireActivity throws if the fragment is not attached.
     */
    override fun showAdThresholdDialog() {
        doOnUi {
            (requireActivity() as? GameActivity)?.showLoadingDialog()
        }
    }

    override fun dismissAdThresholdDialog() {
        doOnUi {
            (requireActivity() as? GameActivity)?.dismissLoadingDialog()
        }
    }
}
