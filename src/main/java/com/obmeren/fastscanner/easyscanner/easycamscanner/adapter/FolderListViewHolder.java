/*
 * Caches the root layout, thumbnail, name and count views of one list row, so FolderListAdapter
 * can retint and rebind a recycled row without new lookups.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FolderListViewHolder {
	final FolderListAdapter adapter;
	public LinearLayout rootLayout;
	public ImageView thumbView;
	public TextView nameView;
	public TextView countView;
	public FolderListViewHolder(FolderListAdapter folderListAdapter) {
		adapter = folderListAdapter;
	}
	
}
