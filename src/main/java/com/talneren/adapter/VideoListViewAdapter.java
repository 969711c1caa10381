/*
 * Shows a list of names, each with a course logo and an optional selection icon, from three lists
 * read at the same position. pairs supplies the names and sets the row count, imageCourseLogo
 * supplies logo paths, and booleanList supplies selection state, so the other two lists must be at
 * least as long as pairs. setFlag turns the selection icons on or off for every row and
 * setBooleanList swaps in new selection state; both only store the value, so rows change on their
 * next redraw.
 */
package com.talneren.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.myapp_android.R;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import java.util.List;

public class VideoListViewAdapter extends BaseAdapter {
	protected List<String> pairs;
	protected Context context;
	/**
	 * False by default, so selection icons stay hidden until setFlag(true) is called.
	 */
	private boolean flag;
	private List<Boolean> booleanList;
	private List<String> imageCourseLogo;
	private ImageLoader imageLoader;
	

	public VideoListViewAdapter(Context context,List<String> pairs,List<Boolean> booleanList,List<String> imageCourseLogo) {
		this.pairs = pairs;
		this.context = context;
		this.booleanList=booleanList;
		this.imageCourseLogo=imageCourseLogo;
		imageLoader = ImageLoader.getInstance();

	}

	public int getCount() {
		return pairs.size();
	}

	public Object getItem(int position) {
		return pairs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_download_completed, null);
			holder.select_img = (ImageView) convertView.findViewById(R.id.select_img);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.i("liuchangqi", flag+"");
		// Visibility is set in both branches because a recycled row keeps whatever visibility its
		// previous position gave it.
		if (flag) {
				holder.select_img.setVisibility(View.VISIBLE);
				// booleanList is read only while flag is on, so it is not touched while the icons
				// are hidden.
				if (booleanList.get(position)) {
					holder.select_img.setImageResource(R.drawable.select_all_no);
				}else {
					holder.select_img.setImageResource(R.drawable.select_all);
				}
				
		}else {
			holder.select_img.setVisibility(View.GONE);
		}
		// Logos load for every row whatever the flag, each path appended to Address.IMAGE_NET.
		imageLoader.displayImage(Address.IMAGE_NET+imageCourseLogo.get(position), holder.image_view, ShowUtils.getDisPlay());
		holder.name_text.setText(pairs.get(position));
		return convertView;
	}
	
	class ViewHolder {
		ImageView select_img;
		TextView name_text;
		ImageView image_view;
	}
	
	public void setFlag(boolean flag) {
		this.flag=flag;
	}
	public void setBooleanList(List<Boolean> booleanList) {
		this.booleanList=booleanList;
	}
}
