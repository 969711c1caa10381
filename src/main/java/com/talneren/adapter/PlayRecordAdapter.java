/*
 * Shows StudyEntity records as rows with a logo, a two-line title, a teacher name and an update
 * time. getView reuses rows through a ViewHolder stored in the view tag and fills every field from
 * the entity at the same position. Logos load through the shared ImageLoader singleton from
 * Address.IMAGE_NET plus the entity's logo path. The adapter reads the caller's list object
 * directly, so the row count follows that list's size.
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
import com.talneren.entivity.StudyEntity;
import com.talneren.myapp_android.R;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import java.util.List;

public class PlayRecordAdapter extends BaseAdapter {
	private Context context;
	private List<StudyEntity> mList;
	private ImageLoader imageLoader;
	public PlayRecordAdapter(Context context,List<StudyEntity> list) {
		this.context=context;
		this.mList=list;
		imageLoader = ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the StudyEntity, so callers that need the record
		// must index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_playrecord_item, null);
			holder.imageView=(ImageView) convertView.findViewById(R.id.PlayRecordimage_item);
			holder.titleName=(TextView) convertView.findViewById(R.id.PlayRecord_Title);
			// Set once at inflation because the limit is the same for every row and it stays on
			// the recycled view.
			holder.titleName.setMaxLines(2);
			holder.upTime=(TextView) convertView.findViewById(R.id.PlayRecord_time);
			holder.teacherName=(TextView) convertView.findViewById(R.id.PlayTheacher_Name);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// The title is course name, a hyphen, then kpoint name, so "Java" and "Lesson 1" show as
		// "Java-Lesson 1".
		holder.titleName.setText(mList.get(position).getCourseName()+"-"+mList.get(position).getKpointName());
		holder.teacherName.setText(mList.get(position).getTeacherName());
		holder.upTime.setText(mList.get(position).getUpdateTime());
		// A null logo shows the bundled default drawable, which also replaces any image left on a
		// recycled row.
		if (mList.get(position).getLogo()!=null) {
			imageLoader.displayImage(Address.IMAGE_NET+mList.get(position).getLogo(), holder.imageView, ShowUtils.getDisPlay());
		}else {
			holder.imageView.setImageResource(R.drawable.youcaimoren);
		}
		
		return convertView;
	}
	class ViewHolder {
		private ImageView imageView;
		private TextView titleName;
		private TextView upTime;
		private TextView teacherName;
	}
}
