/*
 * Hosts the mini-game screens in one container. On first creation the missions list is placed
 * without a back-stack entry. The player and top screens then replace it on the back stack, so
 * Back returns to the list and then leaves the activity. A single non-cancelable loading dialog
 * can be shown and dismissed from any thread.
 */
package com.ixritec.common.gui.activities

import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixritec.common.R
import com.ixritec.common.gui.base.BaseActivity
import com.ixritec.common.gui.fragments.game.GamePlayerFragment
import com.ixritec.common.gui.fragments.game.GameTopFragment
import com.ixritec.common.gui.fragments.game.main.GameMainFragment
import com.ixritec.common.network.models.GameMissionDto

/**
 * Mini games: the missions list, and above it on the back stack the player or the top screen.
 */
class GameActivity : BaseActivity() {

    private var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        // After recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, GameMainFragment.create(), GameMainFragment.TAG)
                .commit()
        }
    }

    fun setPlayerFragment(game: GameMissionDto) = push(GamePlayerFragment.create(game))

    fun setTopFragment() = push(GameTopFragment())

    private fun push(fragment: Fragment) {
        // Adding the replacement to the back stack lets Back undo it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    @Suppress("DEPRECATION")
    fun showLoadingDialog() {
        doOnUi {
            // A dialog that is already showing is kept, so repeated calls stack no dialogs; the
            // user cannot cancel it.
            if (loadingDialog?.isShowing != true) {
                loadingDialog = ProgressDialog.show(this, null, getString(R.string.game_loading), true, false)
            }
        }
    }

    fun dismissLoadingDialog() {
        doOnUi {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }
}
