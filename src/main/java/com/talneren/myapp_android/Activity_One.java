/*
 * Uses the same request-and-parse flow as Activity_Allcourse, but against Address.INDEX_COURSE and
 * with All_One_Course_Adapter over a NoScrollListView.
 */
package com.talneren.myapp_android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.All_One_Course_Adapter;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.util.Address;
import com.talneren.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 首页: the home courses of the server, in the answer form of Activity_Allcourse.
 */
public class Activity_One extends Fragment {
	private List<CourseAllEntivity> list = new ArrayList<CourseAllEntivity>();
	private All_One_Course_Adapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_one, container, false);
		NoScrollListView listView = (NoScrollListView) view.findViewById(R.id.one_list);
		// The adapter also gets the list view itself, besides the list it draws.
		adapter = new All_One_Course_Adapter(getActivity(), list, listView);
		listView.setAdapter(adapter);
		// Callbacks run on the main thread because the handler is created there.
		new AsyncHttpClient().get(Address.INDEX_COURSE, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String data) {
				// An answer whose success is false, or malformed JSON, adds nothing. A course
				// without a name stops the parse there, keeping earlier courses.
				Activity_Allcourse.parseCourses(data, list);
				adapter.notifyDataSetChanged();
			}

			// Failures are ignored: the list stays as it was and nothing retries.
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			}
		});
		return view;
	}
}
