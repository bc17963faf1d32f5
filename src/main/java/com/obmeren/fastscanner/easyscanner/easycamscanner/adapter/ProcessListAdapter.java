/*
 * Lists processing options as rows of text and a radio button. Each item is a HashMap whose "name"
 * is shown as text and whose "selected" Boolean sets the radio. The adapter only reflects those
 * values; the list's owner changes them and refreshes. Rows are recycled through
 * ProcessViewHolder.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProcessListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	@SuppressWarnings("rawtypes")
	ArrayList items;
	
	@SuppressWarnings("rawtypes")
	public ProcessListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return  this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProcessViewHolder holder;
		
		if(convertView==null){
			holder=new ProcessViewHolder(this);
			
			convertView=inflater.inflate(R.layout.process_item, null);
			holder.nameView=(TextView)convertView.findViewById(R.id.process_item_text);
			holder.radio=(RadioButton)convertView.findViewById(R.id.process_item_rb);
			
			convertView.setTag(holder);
		}else {
			holder=(ProcessViewHolder)convertView.getTag();
		}
		
		// Adding "" turns any name value into text, and a missing key shows "null".
		holder.nameView.setText(((HashMap)items.get(position)).get("name") + "");
		// "selected" must hold a Boolean; a missing value throws when it is unboxed.
		holder.radio.setChecked((Boolean)((HashMap)items.get(position)).get("selected"));
		
		return convertView;
	}

}
