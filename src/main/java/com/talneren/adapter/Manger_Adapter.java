/*
 * Shows saved courses (Entity_Save) in a grid of item_manger_gridview cells, each with a course
 * name and a logo loaded through the shared ImageLoader. On first inflation, each cell's picture
 * is sized from the screen width: half the screen wide, and three quarters of that width tall.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.entivity.Entity_Save;
import com.talneren.myapp_android.R;
import com.talneren.util.Address;
import com.talneren.util.ScreenUtil;
import com.talneren.util.ShowUtils;

import java.util.List;

public class Manger_Adapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Entity_Save> courseList;
	private ImageLoader imageLoader;
	public Manger_Adapter(Context context, List<Entity_Save> courseList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.courseList = courseList;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return courseList.size();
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
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_manger_gridview, null);
			holder = new ViewHolder();
			holder.manger_list_Relative = (RelativeLayout) convertView.findViewById(R.id.manger_list_Relative);
			// The relative layout's own LayoutParams object is resized here and then also set on
			// the image view, so both share the computed size.
			ViewGroup.LayoutParams params = holder.manger_list_Relative.getLayoutParams();
			int screenWidth= ScreenUtil.getInstance(context).getScreenWidth();
			params.width = screenWidth/2;
			// On a 1080 px screen, width = 540 and height = (540/4)*3 = 405; integer division
			// truncates before the multiply, so a 1082 px screen gives 541 wide but still
			// (541/4)*3 = 405 tall.
			params.height = (params.width/4)*3;
			holder.imageView=(ImageView) convertView.findViewById(R.id.itemimage_mager);
			holder.imageView.setLayoutParams(params);
			holder.textView = (TextView)convertView.findViewById(R.id.itemtext_mager);
			convertView.setTag(holder);		
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(courseList.get(position).getCourseName());
		String url = courseList.get(position).getLogo();
		if(url!=null){
			imageLoader.displayImage(Address.IMAGE_NET + url, holder.imageView, ShowUtils.getDisPlay());
		}else {
			// Cancelling the pending load stops an earlier request for this recycled view from
			// filling it after the placeholder is shown; the drawable is cleared so the
			// youcaimoren background shows through.
			imageLoader.cancelDisplayTask(holder.imageView);
			holder.imageView.setImageDrawable(null);
			holder.imageView.setBackgroundResource(R.drawable.youcaimoren);
		}
		
		
		
		
		return convertView;
	}
  class ViewHolder{
	  private ImageView imageView;
	  private TextView textView;
	  private RelativeLayout manger_list_Relative;
  }
}
