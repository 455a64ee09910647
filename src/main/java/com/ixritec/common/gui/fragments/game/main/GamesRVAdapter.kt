package com.ixritec.common.gui.fragments.game.main

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ixritec.common.R
import com.ixritec.common.gui.adapter.BaseRecyclerAdapter
import com.ixritec.common.gui.holder.SimpleViewHolder
import com.ixritec.common.network.models.GameMissionDto

/**
 * One row per mission: its title and the next level to play; a tap hands the mission to onClick.
 */
class GamesRVAdapter(private val onClick: (GameMissionDto) -> Unit) :
    BaseRecyclerAdapter<GameMissionDto, SimpleViewHolder>() {

    override fun getViewType(position: Int) = 0

    override fun prepareViewHolder(parent: ViewGroup, viewType: Int) = SimpleViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun bindHolder(holder: SimpleViewHolder, position: Int) {
        val game = getItem(position)
        val level = game.completedLevel ?: 0
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = game.title
        // GameMainFragment lists only missions with a level left, so levels[level] exists.
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = holder.itemView.context.getString(
            R.string.game_mission_level, level + 1, game.config.levels.size, game.config.levels[level].points
        )
        holder.itemView.setOnClickListener { onClick(game) }
    }
}
