/*
 * Binds DocumentEntry objects to grid cells that show a thumbnail, name, date and page count.
 * getView reuses cells through a FolderGridViewHolder kept in the view tag. It picks the cell
 * background from the entry's selection flag and page count. Thumbnails load asynchronously from
 * disk through the shared ImageLoader, using AppUtils.imageOptions and a listener whose callbacks
 * do nothing.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obmeren.fastscanner.easyscanner.easycamscanner.R;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class FolderGridAdapter extends BaseAdapter{
	
	Context context;
	LayoutInflater inflater;
	/**
	 * Raw list; each non-null element is cast to DocumentEntry in getView.
	 */
	List items;
	
	public FolderGridAdapter(Context context, List items) {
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
		// Returns null for every position, so callers must read entries from the list itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderGridViewHolder viewHolder;
		// Child views are looked up only when a cell is first inflated; recycled cells get them
		// back from the holder in the tag.
		if(convertView==null){
			viewHolder = new FolderGridViewHolder(this);
			convertView = inflater.inflate(R.layout.griditem_main,null);
			
			viewHolder.thumbView =(ImageView)convertView.findViewById(R.id.ivGriditemImageThumb);
			viewHolder.nameView =(TextView)convertView.findViewById(R.id.tvGriditemFolderName);
			viewHolder.timeView =(TextView)convertView.findViewById(R.id.tvGriditem_time);
			viewHolder.pagesView = (TextView)convertView.findViewById(R.id.tvGriditemNumerOfPage);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FolderGridViewHolder)convertView.getTag();
		}
		
		// A null entry skips binding, so a recycled cell keeps whatever it showed before.
		if(this.items.get(position) != null){
			DocumentEntry document = (DocumentEntry) this.items.get(position);
			String url = AppUtils.documentsDir + document.getName() + "/" + document.getThumbnail();	
			int currPages = document.getPageCount();
			
			//Select cho gridview
			if(document.isSelected()) {
				viewHolder.thumbView.setBackgroundResource(R.drawable.paper_shadow4);
			}
			else {
				// When not selected: exactly 1 page and exactly 2 pages get their own stacked
				// shadows, and any other count, including 0, gets the generic one.
				if(currPages == 1)
					viewHolder.thumbView.setBackgroundResource(R.drawable.paper1_shadow);
				else if(currPages == 2) 
					viewHolder.thumbView.setBackgroundResource(R.drawable.paper2_shadow);
				else viewHolder.thumbView.setBackgroundResource(R.drawable.paper_shadow);
			}
			String name = document.getName();

			ImageLoader.getInstance().displayImage("file://"+url, viewHolder.thumbView, AppUtils.imageOptions,new FolderGridImageLoadListener(this));
			// Only exactly one page is singular, so 0 shows "0 pages".
			if(currPages == 1) {
				viewHolder.pagesView.setText(currPages + " page");
			} else {
				viewHolder.pagesView.setText(currPages +" pages");
			}
			viewHolder.nameView.setText(name);
			viewHolder.timeView.setText(document.getDate());
		}
		
		return convertView;
	}
}
