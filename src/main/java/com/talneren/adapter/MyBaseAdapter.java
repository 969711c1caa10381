/*
 * Lists an array of strings as rows, recycling each row through a holder kept in the view tag, and
 * colors the row at position currentDefinition differently from all others. setcurrentDefinition
 * only stores the new index, so the highlight moves when the list next redraws its rows.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talneren.myapp_android.R;

public class MyBaseAdapter extends BaseAdapter {
	private Context context;
	private int currentDefinition;
	private String[] definitionMapValues;

	public MyBaseAdapter(Context context,String[] definitionMapValues,int currentDefinition) {
		this.context = context;
		this.definitionMapValues = definitionMapValues;
		this.currentDefinition=currentDefinition;
	}

	@Override
	public int getCount() {
		return definitionMapValues.length;
	}

	@Override
	public Object getItem(int position) {
		return definitionMapValues[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		if (convertView==null) {
			holder=new viewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.my_base_adapter, null);
			holder.id_text=(TextView) convertView.findViewById(R.id.id_text);
			convertView.setTag(holder);
		}else {
			holder=(viewHolder) convertView.getTag();
		}
		// Both branches set a color because a recycled row may still carry the highlight color
		// from the position it showed before.
		if (currentDefinition==position) {
			holder.id_text.setTextColor(context.getResources().getColor(R.color.color_FF0000));
		}else {
			holder.id_text.setTextColor(context.getResources().getColor(R.color.color_66));
		}
		holder.id_text.setText(definitionMapValues[position]);
		return convertView;
	}
	public void setcurrentDefinition(int currentDefinition){
		this.currentDefinition=currentDefinition;
	}

	class viewHolder {
		TextView id_text;  
	}
}
