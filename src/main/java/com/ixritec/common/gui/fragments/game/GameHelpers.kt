package com.ixritec.common.gui.fragments.game

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ixritec.common.BuildConfig
import com.ixritec.common.R
import com.ixritec.common.config.AppConfig
import com.ixritec.common.gui.IxriTecApplication
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.network.models.GameMissionDto
import com.ixritec.common.util.Callback
import com.ixritec.common.util.IxriTecClient
import com.ixritec.common.util.Util
import java.io.File
import java.net.URL

/**
 * Debug builds may play the games shipped in assets/games/<id>/ instead of downloading them.
 */
val useAssetGames = false

private fun gameFile(context: Context, game: GameMissionDto) = File(context.filesDir, "games/${game.id}/index.html")

/**
 * The page the player opens: from assets in debug with useAssetGames, else the downloaded file.
 */
fun gameUrl(context: Context, game: GameMissionDto): String =
    if (AppConfig.isDebug && useAssetGames) "file:///android_asset/games/${game.id}/index.html"
    else "file://" + gameFile(context, game).absolutePath

fun canStartGame(fragment: Fragment, game: GameMissionDto): Boolean =
    if (AppConfig.isDebug && useAssetGames)
        fragment.requireContext().assets.list("games/${game.id}")?.contains("index.html") == true
    else gameFile(fragment.requireContext(), game).exists()

/**
 * Downloads the game page from the backend into filesDir/games/<id>/; onDone(success) runs on the UI
 * thread while the fragment is added.
 */
fun loadGame(fragment: BaseFragment, game: GameMissionDto, onDone: (Boolean) -> Unit) {
    val file = gameFile(fragment.requireContext(), game)
    fragment.doAsyncAndThenUi({
        try {
            val bytes = URL("${BuildConfig.API_HOST}/games/${game.id}/index.html").readBytes()
            file.parentFile!!.mkdirs()
            file.writeBytes(bytes)
            true
        } catch (e: Exception) {
            false
        }
    }, onDone)
}

fun loadCircleImage(imageView: ImageView, url: String?) {
    url ?: return
    IxriTecClient.requestExternalImage(url, object : Callback<Bitmap> {
        override fun onSuccess(result: Bitmap) = imageView.setImageBitmap(Util.createRoundedBitmap(result))

        override fun onFailed(error: Throwable) {}
    })
}

/**
 * 5_025_000 ms gives "01:23:45"; a day or more gives e.g. "2d 03:04".
 */
fun Long.generatePromoTimerText(): CharSequence {
    val s = this / 1000
    val days = s / 86_400
    return if (days > 0) "%dd %02d:%02d".format(days, s % 86_400 / 3600, s % 3600 / 60)
    else "%02d:%02d:%02d".format(s / 3600, s % 3600 / 60, s % 60)
}

/**
 * E.g. "1 point", "25 points".
 */
fun gamePointsCurrency(points: Int): String =
    IxriTecApplication.context.resources.getQuantityString(R.plurals.game_points, points, points)
