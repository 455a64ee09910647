/*
 * Drives the mini-game main screen. It loads game settings from the network, shows the user's
 * balance, the tournament details and the missions that can still be played, and starts or
 * downloads a mission when it is tapped. initUI wires the views, creates the adapter in its
 * progress state and calls loadGamesSettings. The response reaches onGamesSettingsLoaded, which
 * assigns data; the setter publishes the settings to GameData and fills the views. The adapter
 * must exist before any loading call, because setupLoadingState reads its state.
 */
package com.ixritec.common.gui.fragments.game.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixritec.common.R
import com.ixritec.common.config.AppConfig
import com.ixritec.common.gui.adapter.BaseRecyclerAdapter
import com.ixritec.common.gui.fragments.game.BaseGameFragment
import com.ixritec.common.gui.fragments.game.GameData
import com.ixritec.common.gui.fragments.game.canStartGame
import com.ixritec.common.gui.fragments.game.gamePointsCurrency
import com.ixritec.common.gui.fragments.game.generatePromoTimerText
import com.ixritec.common.gui.fragments.game.loadCircleImage
import com.ixritec.common.gui.fragments.game.loadGame
import com.ixritec.common.gui.fragments.game.useAssetGames
import com.ixritec.common.gui.util.dialogs.alert
import com.ixritec.common.gui.util.dialogs.setDismissClickListener
import com.ixritec.common.network.Network
import com.ixritec.common.network.models.GameMissionDto
import com.ixritec.common.network.models.GamesSettingsResponseDto
import com.ixritec.common.util.fromHtml
import com.ixritec.common.util.fullCurrencyStr
import com.ixritec.common.util.toast
import com.ixritec.common.util.helpers.asFormattedString
import com.ixritec.common.util.helpers.asStringArray
import com.ixritec.common.util.helpers.checkError
import com.ixritec.common.util.helpers.reportEventMetric
import com.ixritec.common.util.helpers.showIf
import retrofit2.Response

class GameMainFragment :
    BaseGameFragment(R.layout.game_main) {

    companion object {
        const val TAG = "GAME"

        /**
         * Builds the fragment through its public no-argument constructor, found by reflection.
         */
        fun create(): GameMainFragment {
            return GameMainFragment::class.java.getConstructor().newInstance()
        }
    }

    /**
     * Assigning data also mirrors it into the shared GameData.gameSettings. A non-null value
     * redraws the screen; a null value clears GameData but leaves the views as they were.
     */
    private var data: GamesSettingsResponseDto? = null
        set(value) {
            field = value
            GameData.gameSettings = field
            field?.let { setupLoadedState(it) }
        }

    /**
     * Assigned in initUI. Any setup method that runs before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: GamesRVAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps data across activity recreation, so the rebuilt view can show
        // the cached settings without first showing the loading state.
        retainInstance = true
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        super.initUI(view, savedInstanceState)
        with(requireView().findViewById<ConstraintLayout>(R.id.game_main_info_cl)) {
            setOnClickListener { navigateToTop() }
        }
        with(requireView().findViewById<SwipeRefreshLayout>(R.id.game_main_swipe_refresh)) {
            // Pull-to-refresh reloads the settings. Once data is set, the existing content stays
            // visible while the new request runs.
            setOnRefreshListener {
                loadGamesSettings()
            }
        }
        with(requireView().findViewById<TextView>(R.id.game_main_info_leaderboard_tip_tv)) {
            setOnClickListener {
                reportEventMetric("Open game tip")
                alert {
                    customView = LayoutInflater
                        .from(requireContext())
                        .inflate(R.layout.game_tip, null, false)
                    // Each tip entry gets a bold one-based number and a tab before the HTML is
                    // parsed, so the second entry becomes "<b>2.</b>\t" followed by its text.
                    onShowDialog { dialog ->
                        dialog.findViewById<TextView>(R.id.tip_main_txt).text = R.array.game_main_tip_points
                            .asStringArray()
                            .withIndex()
                            .map { "<b>${it.index + 1}.</b>\t${it.value} \n\n" }
                            .joinToString("")
                            .fromHtml
                        dialog.findViewById<Button>(R.id.game_tip_btn_ok)
                            .setDismissClickListener(dialog)
                        dialog.findViewById<ImageView>(R.id.game_tip_close_iv)
                            .setDismissClickListener(dialog)
                    }
                }.show()
            }
        }
        // The adapter shows progress until the first settings arrive. setupLoadedState then
        // switches it to ITEMS and sets canRequest to false.
        adapter = GamesRVAdapter { startGame(it) }
        adapter.state = BaseRecyclerAdapter.AdapterState.PROGRESS
        adapter.canRequest = true
        with(requireView().findViewById<RecyclerView>(R.id.game_main_games_rv)) {
            adapter = this@GameMainFragment.adapter
        }
        with(requireView().findViewById<RecyclerView>(R.id.game_main_games_rv)) {
            layoutManager = LinearLayoutManager(requireContext())
        }
        loadGamesSettings()
    }

    /**
     * A mission that can be started opens at once. Debug builds that use asset games only show a
     * toast instead of downloading. Otherwise the game is downloaded behind a loading dialog, and
     * a successful download calls startGame again so that canStartGame is checked afresh.
     */
    private fun startGame(game: GameMissionDto) {
        reportEventMetric("Start mini game")
        if (canStartGame(this, game)) {
            navigateToGame(game)
        } else {
            if (AppConfig.isDebug && useAssetGames) {
                toast("There is no game with id = ${game.id} in android assets!")
            } else {
                gameActivity?.showLoadingDialog()
                loadGame(this, game) {
                    gameActivity?.dismissLoadingDialog()
                    if (it) {
                        startGame(game)
                    } else {
                        toast(R.string.game_main_cant_download_game_toast_text)
                    }
                }
            }
        }
    }

    private fun loadGamesSettings() {
        // The full loading state is used only while no settings are cached. Later reloads keep the
        // current content on screen.
        setupLoadingState(data == null)
        trySendRequest {
            doAsyncAndThenUi(
                { Network.gamesSettings() }
            ) { onGamesSettingsLoaded(it) }
        }
    }

    private fun setupLoadingState(loading: Boolean) {
        // This covers a recreated view with retained data. The new adapter is still in PROGRESS,
        // so the cached settings are drawn at once instead of waiting for the request.
        if (!loading && adapter.state == BaseRecyclerAdapter.AdapterState.PROGRESS) {
            data?.let { setupLoadedState(it) }
        }
        // The progress bar and the content views are always shown in opposite states.
        requireView().findViewById<ProgressBar>(R.id.game_main_pb).showIf(loading)
        listOf<View>(
            requireView().findViewById(R.id.game_main_user_icon_iv),
            requireView().findViewById(R.id.game_main_points_ll),
            requireView().findViewById(R.id.game_main_info_cl),
            requireView().findViewById(R.id.game_main_games_title_tv),
            requireView().findViewById(R.id.game_main_games_subtitle_tv),
            requireView().findViewById(R.id.game_main_games_rv)
        ).showIf(!loading)
    }

    private fun setupLoadedState(data: GamesSettingsResponseDto) {
        requireView().findViewById<TextView>(R.id.game_main_points_value_tv)
            .text = data.user.secondaryBalanceInCurrency.toFloat().toInt().toString()
        loadCircleImage(requireView().findViewById(R.id.game_main_user_icon_iv), data.user.iconUrl)
        requireView().findViewById<TextView>(R.id.game_main_info_promo_timer_tv)
            .text = data.tournament.timeToEndMs.generatePromoTimerText()
        requireView().findViewById<TextView>(R.id.game_main_info_reward_value_tv)
            .text = data.tournament.jackpot.toInt().fullCurrencyStr()
        requireView().findViewById<TextView>(R.id.game_main_info_leaderboard_hint_tv)
            .text = R.string.game_main_info_leaderboard_hint_text.asFormattedString(
            gamePointsCurrency(data.tournamentMinPoints.toInt())
        )
        // Only missions that still have levels left to play
        val items = data.missions
            .filter { (it.completedLevel ?: 0) < it.config.levels.size }
            .toMutableList()
        // The list is cleared before the new items are added, so a refresh replaces the missions
        // instead of appending duplicates.
        adapter.inRequest = false
        adapter.run {
            clearItems()
            state = BaseRecyclerAdapter.AdapterState.ITEMS
            addItems(items)
            canRequest = false
        }
    }

    private fun onGamesSettingsLoaded(response: Response<GamesSettingsResponseDto>?) {
        // The refresh spinner is stopped first so that it never stays on, whether the request
        // failed or succeeded.
        requireView().findViewById<SwipeRefreshLayout>(R.id.game_main_swipe_refresh)?.isRefreshing = false
        // checkError receives loadGamesSettings as its retry action. If it reports an error, the
        // loading state is shown, hiding the content even when older data exists, and data is left
        // unchanged.
        val responseHasError = response.checkError(requireContext()) { loadGamesSettings() }
        setupLoadingState(responseHasError)
        if (responseHasError) {
            return
        }
        // A null body sets data to null, which clears GameData without redrawing the screen.
        data = response?.body()
    }
}
