/*
 * Lists the given definition labels as definition_adapter rows. The row at currentDefinition is
 * colored color_ffa500 and every other row bgWhite. setcurrentDefinition only stores the new
 * index, so rows change color only when the widget next calls getView, for example after
 * notifyDataSetChanged.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talneren.myapp_android.R;

public class Definition_Adapter extends BaseAdapter {
	private String[] definitionArray = null;
	private Context context = null;
	private int currentDefinition;

	public Definition_Adapter(Context context, String[] definitionArray, int currentDefinition) {
		this.context = context;
		this.definitionArray = definitionArray;
		this.currentDefinition = currentDefinition;
	}

	@Override
	public int getCount() {
		return definitionArray.length;
	}

	@Override
	public Object getItem(int position) {
		return definitionArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.definition_adapter, null);
			holder.definition_text = (TextView) convertView
					.findViewById(R.id.definition_text);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// Both branches set a color because a recycled row keeps its previous color; an index
		// outside the array, such as -1, leaves every row white.
		if(currentDefinition == position){
			holder.definition_text.setTextColor(context.getResources().getColor(R.color.color_ffa500));
		}else{
			holder.definition_text.setTextColor(context.getResources().getColor(R.color.bgWhite));
		}
		holder.definition_text.setText(definitionArray[position]);
		return convertView;
	}
	
	public void setcurrentDefinition(int currentDefinition){
		this.currentDefinition = currentDefinition;
	}
	
	class viewHolder {
		TextView definition_text;
	}
}
