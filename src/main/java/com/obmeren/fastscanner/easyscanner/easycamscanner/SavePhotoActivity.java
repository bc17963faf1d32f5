/*
 * Takes a document name and a page size, then savePhoto creates the document's folder under
 * AppUtils.documentsDir and starts SaveBitmapRunnable on a background thread behind a progress
 * dialog. The chosen size goes straight into the static MyApplication.pageSizeIndex, which other
 * screens read as well. The clear and save buttons are handled by their own listener classes.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.PageSizeAdapter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.PreferenceStore;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Names a finished page and saves it as the first page of a new document folder.
 */
public class SavePhotoActivity extends Activity implements AdapterView.OnItemClickListener {
	Context context;
	EditText inputField;
	PreferenceStore prefs;
	ProgressDialog progressDialog;
	Handler handler = new SavePhotoHandler(this);
	ArrayList sizeItems;
	PageSizeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_savephoto);
		context = this;
		prefs = new PreferenceStore(this, PdfConfig.prefName, Context.MODE_PRIVATE);
		inputField = (EditText) findViewById(R.id.save_name_edit);
		findViewById(R.id.save_name_clear).setOnClickListener(new ClearTextListener(this));
		findViewById(R.id.save_button).setOnClickListener(new SavePhotoButtonListener(this));
		// The list opens with the size already in MyApplication.pageSizeIndex marked as selected.
		sizeItems = SettingsActivity.newPageSizeItems(MyApplication.pageSizeIndex);
		ListView sizeList = (ListView) findViewById(R.id.save_pagesize_list);
		adapter = new PageSizeAdapter(this, sizeItems);
		sizeList.setAdapter(adapter);
		sizeList.setOnItemClickListener(this);
	}

	// The chosen index becomes the page-size digit of the saved page's name.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyApplication.pageSizeIndex = position;
		// Every row's "selected" flag is rewritten, so after a click only the clicked row is
		// marked; the adapter redraws from these maps.
		for (int i = 0; i < sizeItems.size(); i++) {
			((HashMap) sizeItems.get(i)).put("selected", i == position);
		}
		adapter.notifyDataSetChanged();
	}

	// A name that an existing document already has is refused, as in RenameFileClickListener.
	void savePhoto() {
		// The typed text is used as it stands, without trimming.
		File directory = new File(AppUtils.documentsDir + inputField.getText().toString());
		if (directory.exists()) {
			Toast.makeText(context, getString(R.string.file_exists), Toast.LENGTH_LONG).show();
			return;
		}
		// Created on the UI thread, before the save thread starts.
		directory.mkdirs();
		progressDialog = ProgressDialog.show(context, null, getString(R.string.saving));
		new Thread(new SaveBitmapRunnable(this, directory)).start();
	}
}
