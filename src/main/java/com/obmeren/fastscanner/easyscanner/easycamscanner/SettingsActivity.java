/*
 * Reads the stored page size and processing mode, builds a selectable row map for each option, and
 * opens a list dialog for either setting on click, handing the adapter and the dialog to the item
 * click listener. Quality goes through AppUtils.showQualityDialog, with this activity as the
 * listener that refreshes its label. The static page-size names and row builder are also used by
 * DetectPDFActivity and SavePhotoActivity.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.PageSizeAdapter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.ProcessListAdapter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.PreferenceStore;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * PDF settings: the page size ("pagesize", read by DetectPDFActivity), the processing mode
 * ("process", read by EffectPDFActivity) and the PDF quality (PdfConfig.qualityKey, read by
 * PdfConvertTask).
 */
public class SettingsActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {
	// In the order of the page-size digit: Letter, A4, Legal, A3, A5 and a 241 x 156 point card.
	static final int[] pageSizeImages = { R.drawable.pagesize_letter, R.drawable.pagesize_a4, R.drawable.pagesize_legal,
			R.drawable.pagesize_a3, R.drawable.pagesize_a5, R.drawable.pagesize_card };
	/**
	 * Indexed with the same number as pageSizeImages, so both arrays must keep the same length and
	 * order.
	 */
	static final String[] pageSizeNames = { "Letter", "A4", "Legal", "A3", "A5", "Business card" };
	// Mode 0 keeps the colours, 1 is black and white, 2 is gray (see EffectPdfProcessTask).
	String[] processNames = { "Color", "Black and white", "Gray" };
	/**
	 * One map per page size, holding "image" and "selected".
	 */
	ArrayList pageSizeItems;
	ArrayList processItems = new ArrayList();
	TextView pageSizeText;
	TextView processText;
	TextView qualityText;
	PreferenceStore prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		prefs = new PreferenceStore(this, PdfConfig.prefName, Context.MODE_PRIVATE);
		pageSizeText = (TextView) findViewById(R.id.settings_pagesize_text);
		processText = (TextView) findViewById(R.id.settings_process_text);
		qualityText = (TextView) findViewById(R.id.settings_quality_text);
		findViewById(R.id.settings_pagesize).setOnClickListener(this);
		findViewById(R.id.settings_process).setOnClickListener(this);
		findViewById(R.id.settings_quality).setOnClickListener(this);
		findViewById(R.id.settings_close).setOnClickListener(new SettingsCloseListener(this));

		int pageSize = prefs.getInt("pagesize", 0);
		pageSizeItems = newPageSizeItems(pageSize);
		// Mode 1 is the default when nothing is stored, while the page size defaults to 0.
		int process = prefs.getInt("process", 1);
		for (int i = 0; i < processNames.length; i++) {
			HashMap item = new HashMap();
			item.put("name", processNames[i]);
			// Same shape as the page-size rows, with "name" in place of "image".
			item.put("selected", i == process);
			processItems.add(item);
		}
		// A stored value outside the arrays' range throws ArrayIndexOutOfBoundsException here.
		pageSizeText.setText(pageSizeNames[pageSize]);
		processText.setText(processNames[process]);
		// Called only to fill in the quality label at start; the method uses neither argument.
		onClick(null, 0);
	}

	// The rows of a page-size list (PageSizeAdapter), the given one selected.
	static ArrayList newPageSizeItems(int selected) {
		// One row per entry of pageSizeImages; an index outside 0 to 5, such as -1 or 6, leaves
		// every row unselected.
		ArrayList items = new ArrayList();
		for (int i = 0; i < pageSizeImages.length; i++) {
			HashMap item = new HashMap();
			item.put("image", pageSizeImages[i]);
			item.put("selected", i == selected);
			items.add(item);
		}
		return items;
	}

	@Override
	public void onClick(View v) {
		// A new list and dialog are built on each click; the adapter chosen below supplies the
		// rows.
		ListView list = new ListView(this);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(list)
				.setNegativeButton(getString(R.string.cancel), null).create();
		switch (v.getId()) {
		case R.id.settings_pagesize:
			PageSizeAdapter pageSizeAdapter = new PageSizeAdapter(this, pageSizeItems);
			list.setAdapter(pageSizeAdapter);
			list.setOnItemClickListener(new PageSizeItemClickListener(this, pageSizeAdapter, dialog));
			break;
		case R.id.settings_process:
			ProcessListAdapter processAdapter = new ProcessListAdapter(this, processItems);
			list.setAdapter(processAdapter);
			list.setOnItemClickListener(new ProcessItemClickListener(this, processAdapter, dialog));
			break;
		case R.id.settings_quality:
			// Returns before dialog.show(), because quality uses AppUtils's own dialog with this
			// activity passed as its listener.
			AppUtils.showQualityDialog(this, this);
			return;
		}
		dialog.show();
	}

	// OK of the quality dialog: shows the stored quality.
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A stored 80 shows as "80%"; with nothing stored, PdfConfig.defaultQuality is shown.
		qualityText.setText(prefs.getInt(PdfConfig.qualityKey, PdfConfig.defaultQuality) + "%");
	}
}
