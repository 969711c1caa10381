/*
 * Binds CourseAllEntivity records to item_allcourse rows the way the all-course list does, but
 * shows joined subject names where that list shows lesson hours, and shows no price. getView
 * reuses a recycled row via its tagged ViewHolder. It loads the logo through the shared
 * ImageLoader with Address.IMAGE_NET prefixed, then fills in the name, subjects and teachers of
 * the entity at that position.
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
import com.talneren.view.NoScrollListView;

import java.util.List;

public class All_One_Course_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CourseAllEntivity> entityList;
	private ImageLoader imageLoader;

	public All_One_Course_Adapter(Context context,
			List<CourseAllEntivity> list, NoScrollListView mListView) {
		entityList = list;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return entityList.size();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_allcourse, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			holder.teacherText = (TextView) convertView
					.findViewById(R.id.textupdata);
			holder.textViewName = (TextView) convertView
					.findViewById(R.id.titleText);
			// The keshifenlei view receives the subject text in this adapter, which is why the
			// holder field is called subjectText.
			holder.subjectText = (TextView) convertView.findViewById(R.id.keshifenlei);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = entityList.get(position).getLogo();
		// Recycled rows keep their old picture, so the null-logo branch must reset the image to
		// the youcaimoren placeholder.
		if (url != null) {
			imageLoader.displayImage(Address.IMAGE_NET + url,
					holder.imageView, ShowUtils.getDisPlay());
		} else {
			holder.imageView.setImageResource(R.drawable.youcaimoren);
		}
		// 获取分类
		List<String> subList = entityList.get(position).getSubjectList();
		StringBuilder sb = new StringBuilder();
		// Subjects are concatenated without a separator, so "X" and "Y" give "分类：XY";
		// getSubjectList must not return null, because the loop calls size() on it.
		for (int i = 0; i < subList.size(); i++) {
			sb.append(subList.get(i));
		}

		holder.subjectText.setText("分类：" + sb);
		holder.textViewName.setText(entityList.get(position).getName());
		// 获取讲师名
		sb = new StringBuilder();
		List<String> teacherNameList = entityList.get(position).getTeacherList();
		// Teachers are joined the same way; sb is replaced first so that subject names do not
		// carry over into the teacher text.
		for (int i = 0; i < teacherNameList.size(); i++) {
			sb.append(teacherNameList.get(i));
		}
		holder.teacherText.setText("讲师：" + sb);
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView textViewName;
		TextView teacherText;
		TextView subjectText;
	}
}
