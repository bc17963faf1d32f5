/*
 * Holds the text and radio button of one processing-option row, so ProcessListAdapter can rebind
 * recycled rows without new lookups.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

public final class ProcessViewHolder {
	final ProcessListAdapter adapter;
	public TextView nameView;
	public RadioButton radio;
	
	public ProcessViewHolder(ProcessListAdapter processListAdapter) {
		adapter=processListAdapter;
	}
}
