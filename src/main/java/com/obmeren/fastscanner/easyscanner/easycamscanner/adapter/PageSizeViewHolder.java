/*
 * Holds the image and radio button of one page-size row, so PageSizeAdapter can rebind a recycled
 * row without new lookups.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;

public final class PageSizeViewHolder {
	final PageSizeAdapter adapter; 
	
	public ImageView imageView;
	public RadioButton radio;
	
	public PageSizeViewHolder(PageSizeAdapter pageSizeAdapter) {
		adapter = pageSizeAdapter;	
	}
}
