package com.ixritec.common.gui.activities

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixritec.common.R
import com.ixritec.common.gui.fragments.game.GamePlayerFragment
import com.ixritec.common.gui.fragments.game.main.GamesRVAdapter
import com.ixritec.common.util.preferences.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Host
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    private val host = Host()

    private fun screenHas(a: GameActivity, vararg parts: String) =
        Host.screenText(a).let { text -> parts.all { text.contains(it) } }

    @Test
    fun settingsMissionPlayFinishAndTop() {
        host.signIn("games@example.com")
        val a = host.launch(Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java)) as GameActivity
        host.waitFor { screenHas(a, "Tap Runner", "Level 1 of 3: reach 100 points") }
        assertTrue(screenHas(a, "500 coins", "Score at least 100 points to join the leaderboard."))
        val rv = a.findViewById<RecyclerView>(R.id.game_main_games_rv)
        assertEquals(listOf("Tap Runner", "Block Stack", "Sky Jump"), (rv.adapter as GamesRVAdapter).items.map { it.title })
        assertTrue(a.text(R.id.game_main_info_promo_timer_tv).matches(Regex("(\\d+d )?\\d\\d:\\d\\d(:\\d\\d)?")))
        assertEquals("0", a.text(R.id.game_main_points_value_tv))
        a.click(R.id.game_main_info_leaderboard_tip_tv)
        host.run(100)
        val tip = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tip_main_txt).text.toString()
        assertTrue(tip, tip.contains("points. \n\n2.\tEach level"))
        ShadowDialog.getLatestDialog().dismiss()

        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        lateinit var player: GamePlayerFragment
        host.waitFor {
            player = a.supportFragmentManager.fragments.filterIsInstance<GamePlayerFragment>().firstOrNull()
                ?: return@waitFor false
            shadowOf(player.requireView().findViewById<WebView>(R.id.game_player_wv)).lastLoadedUrl != null
        }
        val page = shadowOf(player.requireView().findViewById<WebView>(R.id.game_player_wv)).lastLoadedUrl
        assertTrue(File(page.removePrefix("file://")).readText().contains("<h1>Tap Runner</h1>"))
        player.finish(120, true)
        host.waitFor { player.requireView().findViewById<View>(R.id.game_player_result_tv).visibility == View.VISIBLE }
        assertTrue(screenHas(a, "+120 points (total 120 points), reward 0.10 coins"))

        a.onBackPressed()
        host.waitFor { screenHas(a, "Level 2 of 3: reach 200 points") && a.text(R.id.game_main_points_value_tv) == "120" }
        a.click(R.id.game_main_info_cl)
        host.waitFor { a.findViewById<View>(R.id.game_top_me_tv)?.let { a.text(R.id.game_top_me_tv).isNotEmpty() } == true }
        val place = Regex("Your place: (\\d+), 120 points").matchEntire(a.text(R.id.game_top_me_tv))!!.groupValues[1]
        assertTrue(a.text(R.id.game_top_tv).contains("$place. ${UserPreferences.userName.getString()}: 120"))
    }
}
