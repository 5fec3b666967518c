/*
 * Feeds an ExpandableListView help list from two parallel lists set together by setData: groups
 * holds the question titles and children the answers for each group. Group rows show the title and
 * a flag image picked from the isExpanded value that the list passes on each redraw, while child
 * rows show one answer. setData itself does not call notifyDataSetChanged, so only
 * setIndicatorState asks the list to redraw.
 */
package com.galnozo.sportworld.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.galnozo.sportworld.R

/**
 * Help FAQ: each group is a question, its one child the answer; the group's flag shows open or closed.
 */
class ExAdapter(private val context: Context) : BaseExpandableListAdapter() {
    private var groups: List<String> = emptyList()
    private var children: List<List<String>> = emptyList()

    fun setData(groups: List<String>, children: List<List<String>>) {
        this.groups = groups
        this.children = children
    }

    /** Called after a group was toggled; the flag is redrawn from the list's own state. */
    fun setIndicatorState(groupPosition: Int, isExpanded: Boolean) = notifyDataSetChanged()

    override fun getGroupCount() = groups.size
    /**
     * A group with no entry in children counts as having 0 children, so a children list shorter
     * than groups does not throw here; getChild still indexes directly.
     */
    override fun getChildrenCount(groupPosition: Int) = children.getOrNull(groupPosition)?.size ?: 0
    override fun getGroup(groupPosition: Int) = groups[groupPosition]
    override fun getChild(groupPosition: Int, childPosition: Int) = children[groupPosition][childPosition]
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    /**
     * Child ids are only the child position, so children of different groups share ids; with
     * hasStableIds false the list does not rely on them across data changes.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
    override fun hasStableIds() = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused, and both title and flag are set again below so it
        // shows no leftover values from another group.
        val v = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_help_group, parent, false)
        v.findViewById<TextView>(R.id.tv_title_itemHelpGroup).text = groups[groupPosition]
        // The flag follows the isExpanded argument, not any state kept here, so it is right after
        // each redraw the list triggers.
        v.findViewById<ImageView>(R.id.iv_flag_itemHelpGroup)
            .setImageResource(if (isExpanded) R.mipmap.ic_choose_true else R.mipmap.ic_choose_false)
        return v
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val v = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_help_child, parent, false)
        v.findViewById<TextView>(R.id.tv_answer_itemHelpChild).text = getChild(groupPosition, childPosition)
        return v
    }
}
