/*
 * Loads the stream list and the tournament top independently when the view is set up. The streams
 * go into the streams field and into a single-choice ListView; start() maps the checked row back
 * to an entry of that field. A successful start writes the user's place and points, then reloads
 * the top.
 */
package com.ixritec.common.gui.fragments

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.ixritec.common.R
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.network.Network
import com.ixritec.common.network.models.cybersport.CybersportStartRequest
import com.ixritec.common.network.models.cybersport.CybersportUserResponse
import com.ixritec.common.util.helpers.checkError

/**
 * Twitch streams to pick from, the tournament top, and a start for the picked stream.
 */
class CyberSportFragment : BaseFragment(R.layout.fragment_cybersport) {

    /**
     * Kept in the same order as the list rows, so a checked row index is also an index here; it
     * stays empty until the first load succeeds.
     */
    private var streams = emptyList<CybersportUserResponse>()

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.cybersport_start_btn).setOnClickListener { start() }
        loadStreams()
        loadTop()
    }

    private fun loadStreams() {
        trySendRequest {
            doAsyncAndThenUi({ Network.cybersportStreams() }) { r ->
                if (r.checkAnyError(requireContext()) { loadStreams() }) return@doAsyncAndThenUi
                streams = r!!.body()!!
                requireView().findViewById<ListView>(R.id.cybersport_streams_lv).apply {
                    adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice,
                        streams.map { getString(R.string.fragment_cybersport_stream, it.name, it.viewers) })
                    // The first stream is preselected, so start works without a tap on the list;
                    // with no streams, the start button is disabled below.
                    if (streams.isNotEmpty()) setItemChecked(0, true)
                }
                requireView().findViewById<Button>(R.id.cybersport_start_btn).isEnabled = streams.isNotEmpty()
            }
        }
    }

    private fun loadTop() {
        trySendRequest {
            doAsyncAndThenUi({ Network.cybersportTop() }) { r ->
                if (r.checkAnyError(requireContext()) { loadTop() }) return@doAsyncAndThenUi
                requireView().findViewById<TextView>(R.id.cybersport_top_tv).text = r!!.body()!!
                    .joinToString("\n") { getString(R.string.fragment_top_row, it.place, it.name, it.points) }
            }
        }
    }

    private fun start() {
        val checked = requireView().findViewById<ListView>(R.id.cybersport_streams_lv).checkedItemPosition
        // checkedItemPosition is ListView.INVALID_POSITION (-1) when nothing is checked; getOrNull
        // then gives null and no request is sent.
        val streamer = streams.getOrNull(checked) ?: return
        trySendRequest {
            doAsyncAndThenUi({ Network.cybersportStart(CybersportStartRequest(streamer.id)) }) { r ->
                if (r.checkError(requireContext()) { start() }) return@doAsyncAndThenUi
                val me = r!!.body()!!
                requireView().findViewById<TextView>(R.id.cybersport_status_tv).text =
                    getString(R.string.fragment_cybersport_started, streamer.name, me.place, me.points)
                // The top is fetched again after the start, so the shown top follows it.
                loadTop()
            }
        }
    }
}
