/*
 * Loads the games top when the view is set up and prints one row per entry into a text view. It
 * adds the user's own place and points when the answer has them; on an error, load is passed as
 * the retry.
 */
package com.ixritec.common.gui.fragments.game

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ixritec.common.R
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.network.Network
import com.ixritec.common.util.helpers.checkError

/**
 * The games tournament top, and the user's own place.
 */
class GameTopFragment : BaseFragment(R.layout.fragment_game_top) {

    override fun initUI(view: View, savedInstanceState: Bundle?) = load()

    private fun load() {
        trySendRequest {
            doAsyncAndThenUi({ Network.gamesTop() }) { r ->
                if (r.checkError(requireContext()) { load() }) return@doAsyncAndThenUi
                val top = r!!.body()!!
                requireView().findViewById<TextView>(R.id.game_top_tv).text = top.top
                    .joinToString("\n") { getString(R.string.fragment_top_row, it.place, it.name, it.points) }
                // With no me entry, the own-place text is left as the layout had it.
                top.me?.let {
                    requireView().findViewById<TextView>(R.id.game_top_me_tv).text =
                        getString(R.string.game_top_me, it.place, it.points)
                }
            }
        }
    }
}
