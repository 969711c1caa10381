/*
 * Lists news. It requests Address.ZIXUN, parses each article into a ContextEntity, appends it to
 * the list the ZiXunAdapter shows, then redraws. Failed requests are ignored and leave the list as
 * it was.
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
import com.talneren.adapter.ZiXunAdapter;
import com.talneren.entivity.ContextEntity;
import com.talneren.util.Address;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯: the news of the server.
 */
public class Activity_Three extends Fragment {
	/**
	 * Shared with the adapter and filled in place.
	 */
	private List<ContextEntity> list = new ArrayList<ContextEntity>();
	private ZiXunAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_three, container, false);
		ListView listView = (ListView) view.findViewById(R.id.zixun_list);
		adapter = new ZiXunAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		// The handler is created on the main thread, so parseNews and notifyDataSetChanged run
		// there.
		new AsyncHttpClient().get(Address.ZIXUN, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String data) {
				parseNews(data);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			}
		});
		return view;
	}

	/**
	 * Adds the news of {"success":true,"entity":{"articleList":[...]}}, each with picture, title
	 * and updateTime ("yyyy-MM-dd HH:mm:ss"). An answer whose success is false adds none.
	 */
	private void parseNews(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// A missing success key throws JSONException, which the catch logs, adding nothing.
			if (jsonObject.getBoolean("success")) {
				JSONArray array = jsonObject.getJSONObject("entity").getJSONArray("articleList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					ContextEntity entity = new ContextEntity();
					// isNull keeps a JSON null as Java null instead of the text "null" that
					// getString would return.
					entity.setPicture(object.isNull("picture") ? null : object.getString("picture"));
					// title and updateTime are required. For example, if the second of three
					// articles lacks its title, only the first is added before the catch, and the
					// redraw shows one row.
					entity.setTitle(object.getString("title"));
					entity.setUpdateTime(object.getString("updateTime"));
					list.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
