/*
 * Caches one PDF row's name, page-count and size texts and its three action icons, for
 * PdfListAdapter to reuse.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PdfViewHolder {

	TextView nameView;
	TextView pageCountView;
	TextView sizeView;
	ImageView deleteView;
	ImageView shareView;
	ImageView pdfView;

	PdfViewHolder() {
		
	}
}
