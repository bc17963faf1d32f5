/*
 * Shows page-size choices as rows with an image and a radio button. Each item is a HashMap with an
 * "image" drawable resource id and a "selected" Boolean. getView copies that flag onto the radio
 * and never writes it back, so the list's owner must change the flags and refresh. Rows are
 * recycled through PageSizeViewHolder.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.obmeren.fastscanner.easyscanner.easycamscanner.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class PageSizeAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList items;

	public PageSizeAdapter(Context context, ArrayList items) {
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
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PageSizeViewHolder holder;
		try{
			
			if (convertView == null) {
				holder = new PageSizeViewHolder(this);
				// Passing the parent with attachToRoot false gives the row the parent's layout
				// params without attaching it.
				convertView = inflater.inflate(R.layout.pagesize_item, parent,
						false);
	
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.pagesize_item_image);
				holder.radio = (RadioButton) convertView
						.findViewById(R.id.pagesize_item_rb);
	
				convertView.setTag(holder);
			} else {
				holder = (PageSizeViewHolder) convertView.getTag();
			}
	
			// "image" must hold an Integer and "selected" a Boolean; a missing key or wrong type
			// throws and lands in the catch.
			holder.imageView.setImageResource((Integer)((HashMap) items.get(position)).get("image"));
			if((Boolean)((HashMap) items.get(position)).get("selected")){
				holder.radio.setChecked(true);
			}
			else{
				holder.radio.setChecked(false);
			}
		}catch (Exception e) {
			e.printStackTrace();
			// On any failure the method returns null instead of a row view.
			convertView = null;
		}

		return convertView;
	}
}
