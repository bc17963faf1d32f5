/*
 * Lists PDF files, showing each file's name, size and page count, with delete, share and view
 * icons. The constructor creates one listener per action, and every row shares it. Each icon's tag
 * carries its row position so the listener can find the file in files. PdfDeleteClickListener sets
 * deleteDialog, and the cancel and confirm listeners dismiss it.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.obmeren.fastscanner.easyscanner.easycamscanner.R;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PdfListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Raw list cast to File. Icon tags index into it, so after a removal notifyDataSetChanged must
	 * run to rebind the tags to the shifted positions.
	 */
	ArrayList files;
	AlertDialog deleteDialog;
	private LayoutInflater inflater;

	public PdfListAdapter(Context context, ArrayList files) {
		// The listeners are built before files and context are assigned; they keep the adapter and
		// read its fields only when clicked.
		deleteClickListener = new PdfDeleteClickListener(this, context);
		viewClickListener = new PdfViewClickListener(this);
		shareClickListener = new PdfShareClickListener(this);
		this.files = files;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PdfViewHolder pdfViewHolder;
		if (convertView == null) {
			pdfViewHolder = new PdfViewHolder();
			convertView = inflater.inflate(R.layout.raw_pdf, parent, false);
			pdfViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tvPdfname);
			pdfViewHolder.pageCountView = (TextView) convertView
					.findViewById(R.id.tvNoOfPage);
			pdfViewHolder.sizeView = (TextView) convertView
					.findViewById(R.id.tvPdfSize);
			pdfViewHolder.deleteView = (ImageView) convertView
					.findViewById(R.id.imgDeletePdf);
			pdfViewHolder.shareView = (ImageView) convertView
					.findViewById(R.id.imgSharepdf);
			pdfViewHolder.pdfView = (ImageView) convertView
					.findViewById(R.id.imgPdfView);
			convertView.setTag(pdfViewHolder);
		} else {
			pdfViewHolder = (PdfViewHolder) convertView.getTag();
		}
		pdfViewHolder.nameView.setText(((File)files.get(position)).getName());
		pdfViewHolder.deleteView.setOnClickListener(deleteClickListener);
		pdfViewHolder.shareView.setOnClickListener(shareClickListener);
		pdfViewHolder.pdfView.setOnClickListener(viewClickListener);
		// Tags are rewritten on every bind because a recycled row still carries the position of
		// its previous file.
		pdfViewHolder.deleteView.setTag(position);
		pdfViewHolder.shareView.setTag(position);
		pdfViewHolder.pdfView.setTag(position);
		pdfViewHolder.sizeView.setText(Formatter.formatShortFileSize(context,
				((File) files.get(position)).length()));

		try {
			// Each bind opens the file to count its pages. Any failure, such as an unreadable or
			// non-PDF file, leaves the count blank.
			PdfReader pdfReader = new PdfReader(((File) files.get(position))
					.getAbsolutePath());
			pdfViewHolder.pageCountView.setText(pdfReader.getNumberOfPages()
					+ "  Page");
		} catch (Exception e) {
			pdfViewHolder.pageCountView.setText("");
			e.printStackTrace();
		}

		return convertView;
	}

	// Click listener after click delete pdf icon
	View.OnClickListener deleteClickListener;
	
	View.OnClickListener shareClickListener;
	
	// Click listener after click view pdf icon
	View.OnClickListener viewClickListener;
}
