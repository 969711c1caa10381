/*
 * Lists downloads from DataSet and rebuilds the rows on every "edit", progress or finish
 * broadcast. Subclasses override newAdapter, shows, bind and onRowTap, while row marking and
 * deletion stay here. Marks are kept by videoId in marked; booleanList is derived from them on
 * each refresh.
 */
package com.talneren.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.talneren.adapter.DownloadViewAdapter;
import com.talneren.database.DataSet;
import com.talneren.entivity.DownloadInfo;
import com.talneren.myapp_android.R;
import com.talneren.service.DownloadServices;
import com.talneren.util.Const;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载中: the unfinished downloads, kept current as DownloadServices reports. A tap pauses a
 * running download or resumes a paused one; in edit mode (the "edit" broadcast) it marks the row,
 * and 删除 removes the marked downloads with their files.
 */
public class DownloadingFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Index i is the ListView position i, because refresh adds rows in DataSet order.
	 */
	protected List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
	/**
	 * Parallel to infos: true where that row's videoId is marked.
	 */
	protected List<Boolean> booleanList = new ArrayList<Boolean>();
	protected boolean edit;
	protected BaseAdapter adapter;
	/**
	 * Keyed by videoId so marks survive the rebuild of infos; cleared whenever edit mode toggles
	 * and after a delete.
	 */
	private Set<String> marked = new HashSet<String>();
	private TextView delete;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Any of the three registered actions triggers a refresh; only "edit" changes the mode.
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("edit".equals(intent.getAction())) {
				edit = intent.getBooleanExtra("editStatus", false);
				marked.clear();
				// delete is set in onCreateView before the receiver is registered, so it exists
				// here.
				delete.setVisibility(edit ? View.VISIBLE : View.GONE);
			}
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_download, container, false);
		ListView listView = (ListView) view.findViewById(R.id.download_listview);
		delete = (TextView) view.findViewById(R.id.download_delete);
		delete.setOnClickListener(this);
		// Must precede refresh, because bind uses adapter.
		adapter = newAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refresh();
		IntentFilter filter = new IntentFilter("edit");
		filter.addAction("demo.service.progress");
		filter.addAction("demo.service.downloaded");
		// Paired with the unregister in onDestroyView, so broadcasts arrive only while the view
		// exists.
		getActivity().registerReceiver(receiver, filter);
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	protected BaseAdapter newAdapter() {
		return new DownloadViewAdapter(getActivity(), infos, edit, booleanList);
	}

	/**
	 * Everything not finished, including waiting and paused entries.
	 */
	protected boolean shows(DownloadInfo info) {
		return info.getStatus() != Downloader.FINISH;
	}

	/** Hands the rows to the adapter and redraws. */
	protected void bind() {
		((DownloadViewAdapter) adapter).setFlag(edit);
		adapter.notifyDataSetChanged();
	}

	protected void refresh() {
		// Cleared and refilled in place because the adapter holds these list objects.
		infos.clear();
		booleanList.clear();
		for (DownloadInfo info : DataSet.getDownloadInfos()) {
			// Null entries of DataSet are skipped.
			if (info != null && shows(info)) {
				infos.add(info);
				booleanList.add(marked.contains(info.getVideoId()));
			}
		}
		bind();
	}

	/**
	 * position indexes infos because both follow the same row order.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadInfo info = infos.get(position);
		if (edit) {
			// remove returns false when the id was not marked, so this toggles the mark.
			if (!marked.remove(info.getVideoId())) {
				marked.add(info.getVideoId());
			}
		} else {
			onRowTap(info);
		}
		refresh();
	}

	/**
	 * A running download (200) with a live Downloader is paused, and its new status arrives
	 * through DownloadServices' listener. Any other status except 100 is set to 100, saved, and
	 * the service is started. For example, a paused entry, or a 200 whose Downloader is gone after
	 * a restart, is queued again. A waiting one is left as is.
	 */
	protected void onRowTap(DownloadInfo info) {
		Downloader downloader = Const.get(info.getVideoId());
		if (info.getStatus() == 200 && downloader != null) {
			downloader.pause();
		} else if (info.getStatus() != 100) {
			info.setStatus(100);
			DataSet.updateDownloadInfo(info, info.getVideoId());
			// onStartCommand runs startNext, which starts this entry only if no other download
			// runs.
			getActivity().startService(new Intent(getActivity(), DownloadServices.class));
		}
	}

	/**
	 * For each marked video, the Downloader is paused before its file is deleted and its entry
	 * removed. DownloadServices then ignores the status that pause reports, because the entry is
	 * gone.
	 */
	@Override
	public void onClick(View v) {
		for (String videoId : marked) {
			Downloader downloader = Const.get(videoId);
			if (downloader != null) {
				downloader.pause();
			}
			new File(DataSet.getDownloadInfo(videoId).getPath()).delete();
			DataSet.removeDownloadInfo(videoId);
		}
		marked.clear();
		refresh();
	}
}
