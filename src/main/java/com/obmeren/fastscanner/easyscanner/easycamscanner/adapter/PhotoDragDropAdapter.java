/*
 * Shows page image paths as a grid of numbered thumbnails that can be opened, deleted or
 * reordered. moveItem shifts a path to a new position and sets MyApplication.pageOrderChanged.
 * getView inflates a new cell for every position and wires click, touch and delete listeners bound
 * to that position. It hides the cell at the move target until setDropped(true) is called.
 * Thumbnails load from their file paths through ImageLoader with this adapter's own options.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obmeren.fastscanner.easyscanner.easycamscanner.R;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

import java.util.List;

@SuppressLint({ "ViewHolder", "ClickableViewAccessibility", "InflateParams" })
public class PhotoDragDropAdapter extends ArrayAdapter {
	
	private boolean dropped = false;
	Context context;
	List items;
	int layoutStyle;
	int itemWidth;
	// Coordinates of the last ACTION_DOWN. PhotoTouchListener writes them and compares later moves
	// against them; all cells share them.
	int downX,downY;
	private int movedIndex;
	PhotoDragDropAdapter self=this;
	private DisplayImageOptions imageOptions;
	
	private boolean moved=false;

	@SuppressWarnings("unchecked")
	public PhotoDragDropAdapter(Context context, List items,int layoutStyle,int itemWidth) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		this.layoutStyle= layoutStyle;
		this.itemWidth=itemWidth;
		// Shows stub, empty and error drawables, caches in memory and on disk, honours EXIF
		// orientation, and decodes as RGB_565 to use half the memory of ARGB_8888.
		this.imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@SuppressWarnings("unchecked")
	public void moveItem(int startPos, int endPos) {
		MyApplication.pageOrderChanged = true;
		movedIndex = endPos;
		// Add first, then remove. For [A,B,C,D] moved 0→2: add at 3 gives [A,B,C,A,D], remove 0
		// gives [B,C,A,D]. Moved 3→1: add at 1 gives [A,D,B,C,D], remove 4 gives [A,D,B,C].
		String draggedItem = (String)items.get(startPos);
		if (startPos < endPos){
			items.add(endPos + 1, draggedItem);
			items.remove(startPos);
		}
		else{
			items.add(endPos, draggedItem);
			items.remove(startPos + 1);
		}
		moved = true;
		notifyDataSetChanged();
	}

	public void setDropped(boolean dropped) {
		this.dropped = dropped;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, so its tag, number and listeners always match the
		// current position.
		convertView = LayoutInflater.from(context).inflate(R.layout.griditem_drag_drop, null);
		convertView.setTag(position);

		String path = (String) items.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.listphoto_photo);
		
		imageView.setOnClickListener(new PhotoClickListener(this, position));
		
		imageView.setOnTouchListener(new PhotoTouchListener(this));

		TextView textView = (TextView) convertView.findViewById(R.id.listphoto_text);
		// Labels are 1-based.
		textView.setText(String.valueOf(position + 1));

		ImageView imageView2 = (ImageView) convertView.findViewById(R.id.listphoto_delete);
		imageView2.setOnClickListener(new PhotoDeleteListener(this, position));

		imageView.setImageResource(R.drawable.icon);
		ImageLoader.getInstance().displayImage("file://" + path, imageView, imageOptions, new PhotoImageLoadListener(this));

		// The row the dragged item has moved to stays hidden until the item is dropped.
		if (moved && position == movedIndex && dropped == false) {
			convertView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
