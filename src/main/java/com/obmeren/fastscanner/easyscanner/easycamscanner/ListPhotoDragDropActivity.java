/*
 * The page paths from the intent are copied into the static imagePaths list and sorted with
 * PhotoPageComparator before the handler builds the grid. Both static lists are cleared on every
 * onCreate, so a new screen starts without the previous one's pages. Save runs
 * PhotoDragDropSaveTask on a background thread behind a progress dialog.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.PhotoDragDropAdapter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.customviews.DragGridView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of a document's pages ("mlist", folder "photo_path") to reorder by dragging and to delete;
 * save writes the new order to disk and returns result 1 to EditPDFActivity.
 */
public class ListPhotoDragDropActivity extends Activity implements View.OnClickListener {
	public static ArrayList<String> imagePaths = new ArrayList<String>();
	public static ArrayList<String> deletedPaths = new ArrayList<String>();
	Context context;
	String folderPath;
	/**
	 * Only read here, so a second tap cannot start a second save once the flag is set.
	 */
	boolean isSaving = false;
	ProgressDialog progressDialog;
	PhotoDragDropAdapter adapter;
	DragGridView gridView;
	Handler handler = new PhotoDragDropHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photodragdrop);
		context = this;
		gridView = (DragGridView) findViewById(R.id.dragdrop_grid);
		findViewById(R.id.dragdrop_back).setOnClickListener(this);
		findViewById(R.id.dragdrop_save).setOnClickListener(this);
		folderPath = getIntent().getStringExtra("photo_path");
		deletedPaths.clear();
		imagePaths.clear();
		// getStringArrayListExtra returns null when "mlist" is absent, and addAll(null) then
		// throws a NullPointerException.
		imagePaths.addAll(getIntent().getStringArrayListExtra("mlist"));
		// Sorting happens before message 1, so the grid is first shown in sorted order.
		Collections.sort(imagePaths, new PhotoPageComparator(this));
		// Message 1 builds the grid's adapter over imagePaths.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dragdrop_back:
			finish();
			break;
		case R.id.dragdrop_save:
			if (!isSaving) {
				progressDialog = ProgressDialog.show(context, null, getString(R.string.saving));
				new Thread(new PhotoDragDropSaveTask(this)).start();
			}
			break;
		}
	}
}
