/*
 * Feeds an ExpandableListView with two levels of data. Each Entity in the list is a group showing
 * its name, and the entries of its getList() are children showing their getCname() text. Group
 * rows are item_layout views whose divider image, background color and arrow image change with the
 * expanded state; child rows are item views with a single text. Each kind of row caches its child
 * views in its own tagged holder class.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talneren.entivity.Entity;
import com.talneren.myapp_android.R;

import java.util.List;

public class MyAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Entity> list;

	public MyAdapter(Context context, List<Entity> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition indexes the outer list and childPosition the group's own list; getList()
		// must not be null for any group, since getChildrenCount calls size() on it.
		return list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHoler1 childHolder;
		if (convertView == null) {
			childHolder = new ViewHoler1();
			convertView = inflater.inflate(R.layout.item, null);
			childHolder.textView = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ViewHoler1) convertView.getTag();
		}
		childHolder.textView.setText(list.get(groupPosition).getList()
				.get(childPosition).getCname());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHoler2 groupHolder;
		if (convertView == null) {
			groupHolder = new ViewHoler2();
			convertView = inflater.inflate(R.layout.item_layout, null);
			groupHolder.textView = (TextView) convertView.findViewById(R.id.item_layout_text);
			groupHolder.item_layout_image =(ImageView) convertView.findViewById(R.id.item_layout_image);
			groupHolder.view_gone = (ImageView)convertView.findViewById(R.id.view_gone);
			groupHolder.classa_linear = (LinearLayout)convertView.findViewById(R.id.classa_linear);
			groupHolder.selct=(ImageView)convertView.findViewById(R.id.selct);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHoler2) convertView.getTag();
		}
		// Each state sets all three views because a recycled group row keeps whatever the last
		// group left. Expanded hides view_gone and uses the bgWhite background with selct_off;
		// collapsed shows view_gone and uses backGrond with selct_on.
		if(isExpanded){
			groupHolder.view_gone.setVisibility(View.GONE);
			groupHolder.classa_linear.setBackgroundColor(context.getResources().getColor(R.color.bgWhite));
			groupHolder.selct.setImageResource(R.drawable.selct_off);
		}else {
			groupHolder.view_gone.setVisibility(View.VISIBLE);
			groupHolder.classa_linear.setBackgroundColor(context.getResources().getColor(R.color.backGrond));
			groupHolder.selct.setImageResource(R.drawable.selct_on);
		}
		groupHolder.textView.setText(list.get(groupPosition).getName());
		return convertView;
	}

	/**
	 * Group and child ids are plain positions, so the same id can point at a different item after
	 * the list changes; hence false.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child click listeners fire for every child row.
		return true;
	}

	class ViewHoler1 {
		TextView textView;
	}

	class ViewHoler2 {
		TextView textView;
		ImageView item_layout_image;
		ImageView view_gone;
		ImageView selct;
		LinearLayout classa_linear;
	}
}
