/*
 * Starts a game session for the mission's next level, then loads the game page into a WebView
 * where this fragment is exposed to the script as Android. The session id from the start answer
 * ties together the three backend calls: start, finish from the page, and cancel in onDestroy when
 * no finish came. The mission travels through the arguments as JSON.
 */
package com.ixritec.common.gui.fragments.game

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.Gson
import com.ixritec.common.R
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.gui.fragments.money
import com.ixritec.common.network.Network
import com.ixritec.common.network.models.GameCancelRequestDto
import com.ixritec.common.network.models.GameFinishRequestDto
import com.ixritec.common.network.models.GameMissionDto
import com.ixritec.common.network.models.GameStartRequestDto
import com.ixritec.common.util.helpers.checkError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Plays one mission's next level in a WebView. The page reports its end by calling
 * `Android.finish(points, win)`; leaving before that cancels the game session.
 */
class GamePlayerFragment : BaseFragment(R.layout.fragment_game_player) {

    companion object {
        fun create(game: GameMissionDto) = GamePlayerFragment().apply {
            arguments = Bundle().apply { putString("GAME", Gson().toJson(game)) }
        }
    }

    /**
     * Parsed on first use from the JSON put in by create; requireArguments throws if the fragment
     * has no arguments.
     */
    private val game by lazy { Gson().fromJson(requireArguments().getString("GAME"), GameMissionDto::class.java) }
    private var gameSessionId: Long? = null
    /**
     * Set as soon as the page reports the end, before the finish request answers, so onDestroy
     * does not cancel a session whose finish is already under way.
     */
    private var finished = false

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        view.findViewById<WebView>(R.id.game_player_wv).apply {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            addJavascriptInterface(this@GamePlayerFragment, "Android")
        }
        start()
    }

    private fun start() {
        trySendRequest {
            // A null completedLevel counts as 0, so level 1 is sent; with 3 levels completed, 4 is
            // sent.
            doAsyncAndThenUi({ Network.gameStart(game.id, GameStartRequestDto((game.completedLevel ?: 0) + 1)) }) { r ->
                if (r.checkError(requireContext()) { start() }) return@doAsyncAndThenUi
                gameSessionId = r!!.body()!!.gameSessionId
                // The page is loaded only after the session id is stored, so a finish call from it
                // has an id to report.
                requireView().findViewById<WebView>(R.id.game_player_wv).loadUrl(gameUrl(requireContext(), game))
            }
        }
    }

    // Called by the game page, on a background thread.
    @JavascriptInterface
    fun finish(points: Int, win: Boolean) {
        // A finish that arrives before the start answer is ignored and leaves finished false.
        val sessionId = gameSessionId ?: return
        finished = true
        doAsyncAndThenUi({ Network.gameFinish(game.id, GameFinishRequestDto(sessionId, points, win)) }) { r ->
            if (r.checkError(requireContext()) { finish(points, win) }) return@doAsyncAndThenUi
            val result = r!!.body()!!
            requireView().findViewById<TextView>(R.id.game_player_result_tv).apply {
                // totalPoints is narrowed to Int for the plural lookup.
                text = getString(R.string.game_player_result, gamePointsCurrency(result.points),
                    gamePointsCurrency(result.totalPoints.toInt()), money(result.reward))
                visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        val sessionId = gameSessionId
        // Back or a closed screen before the page finished; the fragment's own scope is gone here.
        if (sessionId != null && !finished) {
            GlobalScope.launch(Dispatchers.IO) { Network.gameCancel(game.id, GameCancelRequestDto(sessionId)) }
        }
        super.onDestroy()
    }
}
