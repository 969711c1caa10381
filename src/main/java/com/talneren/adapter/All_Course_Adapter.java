/*
 * Binds a list of CourseAllEntivity records to item_allcourse rows for a list widget. getView
 * reuses a recycled row through its tagged ViewHolder. It then fills the row with the logo, name,
 * lesson hours, teacher names and current price of the entity at that position. Logos load through
 * the shared Universal Image Loader instance, with Address.IMAGE_NET prefixed to the stored path.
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
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.myapp_android.R;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import java.util.List;

public class All_Course_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, so rows show whatever the caller's list holds when the widget next asks
	 * for views; it must not be null, since getCount calls size() on it.
	 */
	private List<CourseAllEntivity> list;
	private ImageLoader imageLoader;

	public All_Course_Adapter(Context context, List<CourseAllEntivity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so the child views are looked up
		// once and cached in a holder stored as the view's tag, and later reuses skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_allcourse, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			holder.teacherText = (TextView) convertView
					.findViewById(R.id.textupdata);
			holder.textViewName = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.hoursText = (TextView) convertView.findViewById(R.id.keshifenlei);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = list.get(position).getLogo();
		// Both branches set the image because a recycled row still shows the previous item's
		// picture; a null logo falls back to the youcaimoren drawable.
		if (url != null) {
			imageLoader.displayImage(Address.IMAGE_NET + url,
					holder.imageView, ShowUtils.getDisPlay());
		} else {
			holder.imageView.setImageResource(R.drawable.youcaimoren);
		}
		List<String> subList = list.get(position).getSubjectList();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < subList.size(); i++) {
			sb.append(subList.get(i));
		}

		holder.hoursText.setText("课时："
				+ list.get(position).getLessionnum() + "小时");
		holder.textViewName.setText(list.get(position).getName());

		sb = new StringBuilder();
		List<String> teacherNameList = list.get(position).getTeacherList();
		// Names are joined with no separator, so teachers "A" and "B" give "讲师：AB"; an empty list
		// gives just "讲师：".
		for (int i = 0; i < teacherNameList.size(); i++) {
			sb.append(teacherNameList.get(i));
		}
		holder.teacherText.setText("讲师：" + sb);
		holder.money.setText("￥:"+list.get(position).getCurrentPrice());
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView textViewName;
		TextView teacherText;
		TextView hoursText;
		TextView money;
	}

}
