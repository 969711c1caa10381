/*
 * Reuses DownloadingFragment's refresh, broadcasts, marking and delete button, changing only which
 * rows show, how they bind and what a tap outside edit mode does.
 */
package com.talneren.fragment;

import android.widget.BaseAdapter;

import com.bokecc.sdk.mobile.download.Downloader;
import com.talneren.adapter.VideoListViewAdapter;
import com.talneren.entivity.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载: the finished downloads, titles and course logos, with the edit mode of
 * DownloadingFragment.
 */
public class DownloadedFragment extends DownloadingFragment {
	private List<String> titles = new ArrayList<String>();
	private List<String> logos = new ArrayList<String>();

	@Override
	protected BaseAdapter newAdapter() {
		// Runs from the parent's onCreateView, after the field initialisers, so the lists exist.
		// The adapter keeps these same list objects, which bind refills in place.
		return new VideoListViewAdapter(getActivity(), titles, booleanList, logos);
	}

	@Override
	protected boolean shows(DownloadInfo info) {
		return info.getStatus() == Downloader.FINISH;
	}

	@Override
	protected void bind() {
		// Rebuilt from infos on each refresh, so index i of titles, logos, infos and booleanList
		// names the same download.
		titles.clear();
		logos.clear();
		for (DownloadInfo info : infos) {
			titles.add(info.getTitle());
			logos.add(info.getCourseLogo());
		}
		((VideoListViewAdapter) adapter).setFlag(edit);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing, so outside edit mode a tap on a finished download has no effect.
	 */
	@Override
	protected void onRowTap(DownloadInfo info) {
	}
}
