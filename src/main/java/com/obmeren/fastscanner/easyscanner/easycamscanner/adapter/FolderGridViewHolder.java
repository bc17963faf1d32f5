/*
 * Caches the thumbnail, name, time and page-count views of one grid cell, so FolderGridAdapter can
 * rebind a recycled cell without new lookups.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class FolderGridViewHolder {
	
	final FolderGridAdapter adapter;
	
	public FolderGridViewHolder(FolderGridAdapter folderGridAdapter) {
		adapter = folderGridAdapter;
	}
	public ImageView thumbView;
	public TextView nameView;
	public TextView pagesView;
	public TextView timeView;
	
}
