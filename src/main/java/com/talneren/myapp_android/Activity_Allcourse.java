/*
 * Lists all courses. It shows an adapter over its own list, requests Address.ALL_COURSE, and on
 * success parses the answer into that list and redraws. A failed request leaves the list as it is.
 * parseCourses is static and package-visible so Activity_One can reuse it.
 */
package com.talneren.myapp_android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.All_Course_Adapter;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.util.Address;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程: all courses of the server.
 */
public class Activity_Allcourse extends Fragment {
	/**
	 * The adapter holds this list object, so parsing fills it in place.
	 */
	private List<CourseAllEntivity> list = new ArrayList<CourseAllEntivity>();
	private All_Course_Adapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_allcourse, container, false);
		ListView listView = (ListView) view.findViewById(R.id.allcourse_list);
		adapter = new All_Course_Adapter(getActivity(), list);
		listView.setAdapter(adapter);
		// The handler is created on the main thread, so its callbacks run there and may touch list
		// and adapter directly.
		new AsyncHttpClient().get(Address.ALL_COURSE, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String data) {
				parseCourses(data, list);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			}
		});
		return view;
	}

	/**
	 * Adds the courses of {"success":true,"entity":{"courseList":[...]}} to list; each course has
	 * logo, name, lessionnum, currentPrice and the names of subjectList and teacherList. An answer
	 * whose success is false adds none.
	 */
	static void parseCourses(String data, List<CourseAllEntivity> list) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// A missing success key throws JSONException, which the catch logs, and no course is
			// added.
			if (jsonObject.getBoolean("success")) {
				JSONArray array = jsonObject.getJSONObject("entity").getJSONArray("courseList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					CourseAllEntivity course = new CourseAllEntivity();
					// isNull maps JSON null to Java null; getString would give the text "null".
					course.setLogo(object.isNull("logo") ? null : object.getString("logo"));
					// name is required: a course without it throws and ends the loop, keeping the
					// courses already added.
					course.setName(object.getString("name"));
					// optInt and optDouble give 0 for a missing or non-numeric value instead of
					// throwing.
					course.setLessionnum(object.optInt("lessionnum"));
					course.setCurrentPrice(object.optDouble("currentPrice", 0));
					// A missing array comes back null from optJSONArray, and names turns it into
					// an empty list.
					course.setSubjectList(names(object.optJSONArray("subjectList")));
					course.setTeacherList(names(object.optJSONArray("teacherList")));
					list.add(course);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static List<String> names(JSONArray array) throws JSONException {
		List<String> names = new ArrayList<String>();
		// The null check sits in the loop condition, so a null array gives an empty list. Each
		// element is taken as text: ["a",5] gives [a, 5].
		for (int i = 0; array != null && i < array.length(); i++) {
			names.add(array.getString(i));
		}
		return names;
	}
}
