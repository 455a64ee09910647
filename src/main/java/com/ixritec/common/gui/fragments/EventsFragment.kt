/*
 * Shows the events feed in a paged RecyclerView through an inner adapter. loadFirstPage sets the
 * adapter's state (progress, failed, empty or items) and replaces the items. loadMore is called by
 * the adapter's load-more listener and appends the next page. showPage is the common tail of both:
 * it appends, stops paging on an empty page and asks the adapter to check again whether another
 * load is due.
 */
package com.ixritec.common.gui.fragments

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixritec.common.R
import com.ixritec.common.gui.adapter.BaseRecyclerAdapter
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.gui.holder.SimpleViewHolder
import com.ixritec.common.network.Network
import com.ixritec.common.network.models.EventDto
import com.ixritec.common.util.helpers.checkError
import java.util.Date

/**
 * The events feed, one page per request; the next page is asked for with `before` = the last id.
 */
class EventsFragment : BaseFragment(R.layout.fragment_events) {

    private val eventsAdapter = EventsAdapter()

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        eventsAdapter.setLoadMoreListener { loadMore() }
        view.findViewById<RecyclerView>(R.id.events_rv).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = eventsAdapter
        }
        loadFirstPage()
    }

    private fun loadFirstPage() {
        // Progress is set before the request, so the list shows loading at once.
        eventsAdapter.state = BaseRecyclerAdapter.AdapterState.PROGRESS
        trySendRequest {
            doAsyncAndThenUi({ Network.getEvents(null) }) { r ->
                if (r.checkError(requireContext()) { loadFirstPage() }) {
                    eventsAdapter.state = BaseRecyclerAdapter.AdapterState.CONNECTION_FAILED
                    return@doAsyncAndThenUi
                }
                val events = r!!.body()!!.events
                // Items are cleared only on success, so a first load that is retried or repeated
                // never adds the same rows twice.
                eventsAdapter.clearItems()
                eventsAdapter.state = if (events.isEmpty()) BaseRecyclerAdapter.AdapterState.EMPTY_VIEW
                else BaseRecyclerAdapter.AdapterState.ITEMS
                showPage(events)
            }
        }
    }

    // A failed page turns the spinner row into the retry row, whose tap asks again.
    private fun loadMore() {
        // The id of the last shown event is the before key; with a last id of 120, the request
        // asks for the page before 120.
        doAsyncAndThenUi({ Network.getEvents(eventsAdapter.items.last().id) }) { r ->
            eventsAdapter.setInRequest(false)
            val events = r?.body()?.events
            // A null at any step (no answer, no body) counts as a failure; no checkError is made
            // here, only the retry row is shown.
            if (events == null) eventsAdapter.loadMoreConnectionFails() else showPage(events)
        }
    }

    private fun showPage(events: List<EventDto>) {
        eventsAdapter.addItems(events)
        // An empty page is the end of the feed.
        eventsAdapter.setCanRequest(events.isNotEmpty())
        // A short page leaves the spinner row in view without any scroll, so check once more.
        view?.post { eventsAdapter.checkNeedUpdate() }
    }

    private inner class EventsAdapter : BaseRecyclerAdapter<EventDto, SimpleViewHolder>() {

        override fun getViewType(position: Int) = 0

        override fun prepareViewHolder(parent: ViewGroup, viewType: Int) = SimpleViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

        override fun bindHolder(holder: SimpleViewHolder, position: Int) {
            val event = getItem(position)
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = event.message
            // The second line joins the amount as money and the date in the device's date format,
            // with event.date taken by Date as epoch milliseconds.
            holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                money(event.amount) + "  " + DateFormat.getDateFormat(requireContext()).format(Date(event.date))
        }
    }
}
