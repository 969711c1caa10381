/*
 * Shows XiangKeEntivity courses as item_aboutcourse rows with name, lesson hours, teacher names,
 * price and a picture. Pictures come from an AsyncImageLoader whose callback finds the target
 * ImageView in the owning ListView by a tag equal to the image path. For that reason getView tags
 * each ImageView with its path before asking the loader. setList keeps the backing list non-null,
 * and updateAdapter swaps in a new list and refreshes the widget.
 */
package com.talneren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talneren.database.AsyncImageLoader;
import com.talneren.entivity.TeacherEntity;
import com.talneren.entivity.XiangKeEntivity;
import com.talneren.myapp_android.R;

import java.util.ArrayList;
import java.util.List;

public class CoursAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<XiangKeEntivity> list;
	private AsyncImageLoader imageLoader;
	private Context context;

	public CoursAdapter(Context context, List<XiangKeEntivity> list,
			final ListView listview) {
		setList(list);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The callback receives only a path, so it looks up the view tagged with that path; if
		// that row has since been recycled for another item, no view carries the old path and the
		// bitmap is dropped.
		imageLoader = new AsyncImageLoader(context, new AsyncImageLoader.Callback() {

			@Override
			public void imageLoaded(String path, Bitmap bm) {
				ImageView image = (ImageView) listview.findViewWithTag(path);
				if (image != null && bm != null) {
					image.setImageBitmap(bm);
				}
			}
		});
	}

	/**
	 * A null argument becomes an empty list, so getCount returns 0 instead of throwing.
	 */
	public void setList(List<XiangKeEntivity> list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<XiangKeEntivity>();
		}
	}

	/**
	 * notifyDataSetChanged makes the ListView rebuild its rows from the new list.
	 */
	public void updateAdapter(List<XiangKeEntivity> list) {
		setList(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		StringBuilder sb = new StringBuilder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_aboutcourse, null);
			holder = new ViewHolder();
			holder.courseName = (TextView) convertView
					.findViewById(R.id.textTitle);
			holder.lessionnum = (TextView) convertView
					.findViewById(R.id.lessionnum);
			holder.teacherName = (TextView) convertView
					.findViewById(R.id.teacherName);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.image_item = (ImageView) convertView
					.findViewById(R.id.image_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem here returns the entity itself, so the cast yields the course for this row.
		XiangKeEntivity xiangKeEntivity = (XiangKeEntivity) getItem(position);
		holder.courseName.setText(xiangKeEntivity.getCourseName());
		holder.lessionnum.setText("课时：" + xiangKeEntivity.getLessionnum()+"小时");
		// Each teacher name is followed by a space, e.g. teachers "A" and "B" give "讲师：A B ".
		for (int i = 0; i < xiangKeEntivity.getTeacherList().size(); i++) {
			TeacherEntity teacher = xiangKeEntivity.getTeacherList().get(i);
			sb.append(teacher.getName() + " ");
		}
		holder.teacherName.setText("讲师：" + sb);

		String path = xiangKeEntivity.getPicterUrl();
		holder.money.setText("￥:"+xiangKeEntivity.getCurrentPrice());
		if (path !=null) {
			// The tag is set before loadImage so that a later imageLoaded call for this path can
			// find this view; a null result shows the placeholder in the meantime.
			holder.image_item.setTag(path);
			Bitmap bitmap = imageLoader.loadImage(path);
			if (bitmap != null) {
				holder.image_item.setImageBitmap(bitmap);
			} else {
				holder.image_item.setImageResource(R.drawable.youcaimoren);
			}
		}else{
			// Clearing the tag keeps a pending callback for this row's previous path from drawing
			// over the placeholder.
			holder.image_item.setTag(null);
			holder.image_item.setImageResource(R.drawable.youcaimoren);
		}
		return convertView;
	}

	class ViewHolder {
		TextView courseName;
		TextView lessionnum;
		TextView teacherName;
		TextView money;
		ImageView image_item;

	}
}
