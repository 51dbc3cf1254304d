/*
 * Adapts a list of HelpData groups to an expandable list: each group row shows a title and an
 * expand indicator, and each child row shows one question with its answer. Groups are cast from
 * the raw list on every access, so the list must hold only HelpData, as getHelpGroups provides.
 * Nothing in the adapter changes the list after construction.
 */
package com.dorrevik.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorrevik.util.R;

import java.util.ArrayList;

/**
 * 帮助信息列表: 分组为一级标题, 子项为问题和解答
 */
public final class HelpListAdapter extends BaseExpandableListAdapter
{
	private final LayoutInflater inflater;
	private final ArrayList groups;

	public HelpListAdapter(Context context, ArrayList groups)
	{
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	public final int getGroupCount()
	{
		return groups.size();
	}

	public final int getChildrenCount(int groupPosition)
	{
		// The child count is the group's items size; a group index outside the list throws from
		// ArrayList.get.
		return getGroup(groupPosition).items.size();
	}

	public final HelpData getGroup(int groupPosition)
	{
		return (HelpData) groups.get(groupPosition);
	}

	public final HelpData getChild(int groupPosition, int childPosition)
	{
		return getGroup(groupPosition).items.get(childPosition);
	}

	public final long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	/**
	 * Child ids repeat across groups, e.g. the first child of every group has id 0, so they are
	 * unique only within one group.
	 */
	public final long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public final boolean hasStableIds()
	{
		return true;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// Reuses convertView when given; otherwise the row is inflated without being attached, and
		// the list adds it itself.
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.dcn_recharge_help_first_title_item, parent, false);
		((TextView) view.findViewById(R.id.dcn_title)).setText(getGroup(groupPosition).title);
		// The indicator's selected state follows expansion, so a selector drawable can change its
		// look when the group opens.
		view.findViewById(R.id.dcn_indicator).setSelected(isExpanded);
		return view;
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.dcn_recharge_help_second_title_item, parent, false);
		HelpData item = getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.dcn_title)).setText(item.title);
		((TextView) view.findViewById(R.id.dcn_content)).setText(item.content);
		return view;
	}

	/**
	 * Children are never selectable; each answer is shown in full, so tapping a child does
	 * nothing.
	 */
	public final boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}
}
