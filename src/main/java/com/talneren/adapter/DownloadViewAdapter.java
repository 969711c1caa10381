/*
 * Binds DownloadInfo records to item_download_view_adapter rows showing title, status text, a
 * status icon, progress text, a progress bar and the course logo. The status icon is chosen by
 * comparing the status text against two fixed strings. When flag is true, each row also shows a
 * selection marker whose image comes from booleanList at the same position. setFlag and
 * setBooleanList replace these values for later getView calls.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.entivity.DownloadInfo;
import com.talneren.myapp_android.R;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import java.util.List;

public class DownloadViewAdapter extends BaseAdapter {
	private Context context;
	private List<DownloadInfo> downloadInfos;
	/**
	 * Decides whether rows show the selection marker; it is read on every getView call.
	 */
	private boolean flag;
	private ImageLoader imageLoader;
	/**
	 * Parallel to downloadInfos: when flag is true it needs an entry for every position below
	 * getCount, or get throws IndexOutOfBoundsException.
	 */
	private List<Boolean> booleanList;

	public DownloadViewAdapter(Context context,
			List<DownloadInfo> downloadInfos, boolean flag,
			List<Boolean> booleanList) {
		this.context = context;
		this.downloadInfos = downloadInfos;
		this.flag = flag;
		this.booleanList = booleanList;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return downloadInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return downloadInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder vhHolder;
		if (convertView == null) {
			vhHolder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_download_view_adapter, null);
			vhHolder.title = (TextView) convertView
					.findViewById(R.id.download_title);
			vhHolder.status = (TextView) convertView
					.findViewById(R.id.download_status);
			vhHolder.velocity = (TextView) convertView
					.findViewById(R.id.download_velocity);
			vhHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.download_progressbar);
			vhHolder.downloading_select = (ImageView) convertView
					.findViewById(R.id.downloading_select);
			vhHolder.downloading_start_stop_lin = (LinearLayout) convertView
					.findViewById(R.id.downloading_start_stop_lin);
			vhHolder.image = (ImageView) convertView.findViewById(R.id.image);
			vhHolder.image_view = (ImageView) convertView
					.findViewById(R.id.image_view);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (viewHolder) convertView.getTag();
		}
		vhHolder.title.setText(downloadInfos.get(position).getTitle());
		vhHolder.status.setText(downloadInfos.get(position).getStatusInfo());
		// The literal is the receiver of equals, so a null status falls through to the last
		// branch; "暂停中" selects suspend, "下载中" selects downloada, and any other text selects
		// waiting_download.
		if ("暂停中".equals(downloadInfos.get(position).getStatusInfo())) {
			vhHolder.image.setImageResource(R.drawable.suspend);
		} else if("下载中".equals(downloadInfos.get(position).getStatusInfo())){
			vhHolder.image.setImageResource(R.drawable.downloada);
		}else{
			vhHolder.image.setImageResource(R.drawable.waiting_download);
		}
		vhHolder.velocity.setText(downloadInfos.get(position).getProgressText());
		vhHolder.progressBar.setProgress(downloadInfos.get(position)
				.getProgress());
		imageLoader.displayImage(Address.IMAGE_NET+downloadInfos.get(position).getCourseLogo(), vhHolder.image_view,
					ShowUtils.getDisPlay());
		/* 是否显示多选框 */
		if (flag) {
			vhHolder.downloading_select.setVisibility(View.VISIBLE);
			/* 多选框是否被选中 */
			if (booleanList.get(position)) {
				vhHolder.downloading_select
						.setImageResource(R.drawable.select_all_no);
			} else {
				vhHolder.downloading_select
						.setImageResource(R.drawable.select_all);
			}
		} else {
			// GONE rather than INVISIBLE, so the marker takes no space when selection is off.
			vhHolder.downloading_select.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Takes effect only when the widget rebinds its rows, such as after notifyDataSetChanged.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setBooleanList(List<Boolean> booleanList) {
		this.booleanList = booleanList;
	}

	class viewHolder {

		private TextView title;
		private TextView status;
		private TextView velocity;
		private ProgressBar progressBar;
		private ImageView downloading_select;
		private ImageView image;
		private ImageView image_view;
		private LinearLayout downloading_start_stop_lin;
	}
}
