/*
 * Its only job is the download entry: a click on the wo_download view opens DownloadListActivity.
 */
package com.talneren.myapp_android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talneren.fragment.DownloadListActivity;

/**
 * 我: the entry to the offline downloads.
 */
public class Activity_Four extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_four, container, false);
		view.findViewById(R.id.wo_download).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Starts a new activity on each click and passes no extras.
		startActivity(new Intent(getActivity(), DownloadListActivity.class));
	}
}
