package com.ixritec.common.gui.adapter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixritec.common.R
import com.ixritec.common.gui.adapter.BaseRecyclerAdapter.AdapterState
import com.ixritec.common.gui.holder.SimpleViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseRecyclerAdapterTest {
    private class Rows : BaseRecyclerAdapter<String, SimpleViewHolder>() {
        override fun getViewType(position: Int) = 0
        override fun prepareViewHolder(parent: ViewGroup, viewType: Int) = SimpleViewHolder(TextView(parent.context))
        override fun bindHolder(holder: SimpleViewHolder, position: Int) {
            (holder.itemView as TextView).text = getItem(position)
        }
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val rows = Rows()
    private val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = rows }
    private var loads = 0

    init {
        activity.setContentView(rv)
        rows.setLoadMoreListener { loads++ }
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun row(position: Int) = rv.findViewHolderForAdapterPosition(position)!!.itemView

    private fun spinnerShows(progress: Int, retry: Int) {
        assertEquals(progress, row(rows.realItemCount).findViewById<View>(R.id.progress_item_pb).visibility)
        assertEquals(retry, row(rows.realItemCount).findViewById<View>(R.id.progress_item_retry_ll).visibility)
    }

    @Test
    fun aStateOtherThanItemsShowsOnePlaceholderRow() {
        rows.state = AdapterState.PROGRESS
        settle()
        assertEquals(1, rv.childCount)
        assertTrue((rv.getChildAt(0) as FrameLayout).getChildAt(0) is ProgressBar)
        rows.state = AdapterState.EMPTY_VIEW
        settle()
        assertEquals("Nothing here yet.", (row(0) as TextView).text.toString())
        rows.state = AdapterState.CONNECTION_FAILED
        settle()
        assertEquals("No connection. Pull down to try again.", (row(0) as TextView).text.toString())
        rows.state = AdapterState.ITEMS
        rows.addItems(listOf("a", "b"))
        settle()
        assertEquals(listOf("a", "b"), (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun loadMoreOnlyNearTheEndOncePerRequestAndTheFailedRowRetries() {
        rows.addItems(listOf("a", "b", "c"))
        rows.checkNeedUpdate()
        assertEquals(0, loads)
        rows.setCanRequest(true)
        settle()
        assertEquals(4, rows.itemCount)
        spinnerShows(View.VISIBLE, View.GONE)
        rows.checkNeedUpdate()
        rows.checkNeedUpdate()
        assertEquals(1, loads)

        rows.loadMoreConnectionFails()
        settle()
        spinnerShows(View.GONE, View.VISIBLE)
        rows.setInRequest(false)
        row(3).findViewById<View>(R.id.progress_item_retry_ll).performClick()
        settle()
        assertEquals(2, loads)
        spinnerShows(View.VISIBLE, View.GONE)

        rows.setInRequest(false)
        rows.addItems((1..100).map { "r$it" })
        settle()
        rows.checkNeedUpdate()
        assertEquals(2, loads)
        rv.scrollBy(0, 100000)
        settle()
        assertEquals(3, loads)

        rows.setInRequest(false)
        rows.setCanRequest(false)
        settle()
        rows.checkNeedUpdate()
        assertEquals(3, loads)
        assertEquals(103, rows.itemCount)
    }
}
