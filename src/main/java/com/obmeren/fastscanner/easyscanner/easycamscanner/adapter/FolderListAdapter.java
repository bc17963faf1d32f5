/*
 * Binds DocumentEntry objects to list rows that show a thumbnail, the name, and one line with the
 * page count and date. Rows are recycled through a FolderListViewHolder stored in the view tag.
 * Selection is shown by tinting the row's root layout. Thumbnails load asynchronously through the
 * shared ImageLoader from a file path under AppUtils.documentsDir.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obmeren.fastscanner.easyscanner.easycamscanner.R;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class FolderListAdapter extends BaseAdapter{
	
	Context context;
	LayoutInflater inflater;
	List items;
	
	public FolderListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderListViewHolder mHolder;
		// Lookups run only on fresh inflation; after that the holder travels with the view through
		// setTag.
		if(convertView==null){
			mHolder = new FolderListViewHolder(this);
			convertView = inflater.inflate(R.layout.listitem_main, null);
			
			mHolder.thumbView = (ImageView)convertView.findViewById(R.id.listitem_image);
			mHolder.nameView = (TextView)convertView.findViewById(R.id.listitem_name);
			mHolder.countView = (TextView)convertView.findViewById(R.id.listitem_other);
			mHolder.rootLayout = (LinearLayout)convertView.findViewById(R.id.listitemlinear);

			convertView.setTag(mHolder);
		}else{
			mHolder = (FolderListViewHolder)convertView.getTag();
		}
		// A null entry skips binding, so a recycled row keeps its previous content.
		if(this.items.get(position)!= null){
			DocumentEntry document =(DocumentEntry)items.get(position);
			String url = AppUtils.documentsDir + document.getName() + "/" + document.getThumbnail();
			int currPages = document.getPageCount();
			//Select cho listview
			if( document.isSelected() ){
				// Unselected rows are set to transparent, which also clears a tint left on a
				// recycled row.
				mHolder.rootLayout.setBackgroundColor(Color.rgb(165, 230, 255));
			}
			else
				mHolder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
			String name = document.getName();
			ImageLoader.getInstance().displayImage("file://"+url, mHolder.thumbView, AppUtils.imageOptions,new FolderListImageLoadListener(this));
			
			if(currPages == 1){ // Nếu nó có 1 trang
				// For 3 pages dated d this shows "3 pages  d", with two spaces; only exactly 1
				// page is singular.
				mHolder.countView.setText(currPages + " page" + "  " + document.getDate());
			}
			else // Có nhiều trang
				mHolder.countView.setText(currPages + " pages" + "  " + document.getDate());
			
			mHolder.nameView.setText(name);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; entries must be read from the list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
