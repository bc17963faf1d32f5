/*
 * Accepts file names that contain the given text regardless of case, since both sides are
 * lowercased; "Scan" matches "myscan.pdf". A null text throws in the constructor.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.io.File;
import java.io.FilenameFilter;

public class NameContainsFilter implements FilenameFilter {

	final MainActivity activity;
	private String filterText;

	public NameContainsFilter(MainActivity activity, String text) {
		this.activity = activity;
		filterText = text.toLowerCase();
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.toLowerCase().contains(filterText);
	}
}
