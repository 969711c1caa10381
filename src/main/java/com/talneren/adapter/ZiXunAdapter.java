/*
 * Shows ContextEntity items as rows with a picture, a title and a date label that reads 今天, 昨天 or
 * the full update time. The current time and the value derived from it for the day before are
 * fetched once in the constructor, so every row is compared with the moment the adapter was built,
 * not the moment it is drawn. Rows are recycled through a ViewHolder stored in the view tag, and
 * pictures load through the shared ImageLoader singleton.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.entivity.ContextEntity;
import com.talneren.myapp_android.R;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;

import java.util.List;

/**
 * 资讯的adapter
 * 
 */
 public class ZiXunAdapter extends BaseAdapter {

	private Context context;
	private List<ContextEntity> mList;
	/**
	 * Captured once; its first 10 characters serve as today's date key, so it must be at least 10
	 * characters long or getView throws.
	 */
	private String time;
	/**
	 * Derived from time by Constant.getQianDayTime and tested against each row's 10-character date
	 * prefix with endsWith.
	 */
	private String yesterday;
	private ImageLoader imageLoader;

	public ZiXunAdapter(Context mContext, List<ContextEntity> list) {
		context = mContext;
		mList = list;
		time = Constant.getTime();
		yesterday = Constant.getQianDayTime(time);
		imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zactivity_courseitem, null);
			holder.texttitle = (TextView) convertView
					.findViewById(R.id.texttitle);
			holder.textpress = (TextView) convertView
					.findViewById(R.id.textpress);
			holder.image_item = (ImageView) convertView
					.findViewById(R.id.image_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String url = mList.get(position).getPicture();
		// A null picture shows the bundled default drawable instead of a network image, which also
		// clears an image left on a recycled row.
		if (url != null) {
			imageLoader.displayImage(Address.IMAGE_NET + url,
					holder.image_item, ShowUtils.getDisPlay());
		} else {
			holder.image_item.setImageResource(R.drawable.youcaimoren);
		}
		holder.texttitle.setText(mList.get(position).getTitle());
		// Cutting to 10 characters relies on the date part filling the start of the time string,
		// so only the day is compared and the clock part is ignored.
		String  today=time.subSequence(0, 10).toString();
		// The row's updateTime must be non-null and at least 10 characters long, or this line
		// throws.
		String updateDay = mList.get(position).getUpdateTime().subSequence(0, 10).toString();
		// A match on the first 10 characters shows 今天; an updateTime ending with yesterday shows
		// 昨天; anything else shows the full updateTime.
		if (updateDay.equals(today)) {
			holder.textpress.setText("今天");
		} else if (updateDay.endsWith(yesterday)) {
			holder.textpress.setText("昨天");
		} else {
			holder.textpress
					.setText(mList.get(position).getUpdateTime());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image_item;
		TextView texttitle;
		TextView textpress;
		TextView textupda;
	}

}
