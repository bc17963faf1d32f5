/*
 * Shows the PDF files found directly in AppUtils.rootDir as a list, sorted by name or by date,
 * with a search mode that narrows the list by keyword. pdfFiles is the list passed to
 * PdfListAdapter. Each refresh clears and refills it, sorts it with the comparator chosen by
 * sortType, then calls notifyDataSetChanged. Search mode swaps the toolbar icons for a text field
 * with ListPdfSearchWatcher attached, and the back key or back button restores the full list. The
 * options popup is rebuilt on each tap, and its rows are wired to the sort and settings listeners.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.PdfListAdapter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.PreferenceStore;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint({"DefaultLocale", "InflateParams", "ClickableViewAccessibility"})
public class ListPdfActivity extends Activity implements View.OnClickListener {

    // Created once in initData and given to the adapter; later code only clears and refills this
    // same object before notifying the adapter.
    ArrayList pdfFiles;
    PdfListAdapter adapter;
    static Comparator nameComparator = new PdfPageComparator();
    Comparator nameOrderComparator = new NameAscComparator(this);
    Comparator dateOrderComparator = new ListPdfDateComparator(this);
    PopupWindow menuPopup;
    PreferenceStore prefs;
    ImageView searchDeleteButton;
    private ListView pdfListView;
    private EditText searchEditText;
    private RelativeLayout searchLayout;
    private ImageView logoImage;
    private ImageView backButton;
    private ImageView setListButton;
    private ImageView searchButton;
    private boolean searchMode;
    // Zero until the first back press, so that press always falls outside the 2.5 s window and
    // only shows the toast.
    private long lastBackPressTime;
    // Read from the "sort_type" preference, default 0; 0 sorts with nameOrderComparator, any other
    // value with dateOrderComparator.
    int sortType;

    private void bindClickListeners() {
        this.setListButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.searchDeleteButton.setOnClickListener(this);
    }

    private void findViews() {
        this.pdfListView = (ListView) findViewById(R.id.lvPdflist);
        this.searchEditText = (EditText) findViewById(R.id.search_text);
        this.searchDeleteButton = (ImageView) findViewById(R.id.search_text_delete);
        this.searchLayout = (RelativeLayout) findViewById(R.id.search_relative);
        this.setListButton = (ImageView) findViewById(R.id.main_setlist);
        this.searchButton = (ImageView) findViewById(R.id.main_search);
        this.backButton = (ImageView) findViewById(R.id.mainback);
        this.logoImage = (ImageView) findViewById(R.id.mainlogo);
    }

    // Rebuilds pdfFiles from the files in rootDir that AppUtils.isPdfFile accepts, without
    // sorting; callers sort afterwards. If the folder is missing, it is created and the list is
    // left empty.
    private void loadPdfFiles() {
        File rootDirectory = new File(AppUtils.rootDir);
        this.pdfFiles.clear();
        if (!rootDirectory.exists()) {
            rootDirectory.mkdirs();
            return;
        }
        File[] lsFiles = rootDirectory.listFiles();
        if (lsFiles != null) {
            for (File file : lsFiles) {
                if (AppUtils.isPdfFile(file)) {
                    this.pdfFiles.add(file);
                }
            }
        }
    }

    private void initData() {
        this.pdfFiles = new ArrayList();
        this.adapter = new PdfListAdapter(this, this.pdfFiles);
        this.prefs = new PreferenceStore(this, PdfConfig.prefName, Context.MODE_PRIVATE);
        this.sortType = this.prefs.getInt("sort_type", 0);
    }

    // Inflates a new popup on each call, half the screen width wide, and attaches a listener to
    // each row; onClick then shows it.
    private void showMenuPopup() {
        if (this.menuPopup != null) {
            this.menuPopup = null;
        }

        LinearLayout popupLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.main_menu_popup, null, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // True makes the popup focusable so it can take key events.
        this.menuPopup = new PopupWindow(popupLayout, displayMetrics.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupLayout.setOnTouchListener(new ListPdfPopupTouchListener(this));
        LinearLayout popupContainer = (LinearLayout) popupLayout.findViewById(R.id.main_pop_linear);
        // Hides the "view as" row.
        popupLayout.findViewById(R.id.llViewas).setVisibility(View.GONE);
        popupContainer.setOnKeyListener(new ListPdfPopupKeyListener(this));

        ((TextView) popupLayout.findViewById(R.id.mainviewas)).setOnClickListener(new ListPdfViewAsHeaderClickListener(this));
        ((TextView) popupLayout.findViewById(R.id.mainviewsort)).setOnClickListener(new ListPdfSortByHeaderClickListener(this));
        ((TextView) popupLayout.findViewById(R.id.mainorder1)).setOnClickListener(new ListPdfSortByNameListener(this));
        ((TextView) popupLayout.findViewById(R.id.mainorder2)).setOnClickListener(new ListPdfSortByDateListener(this));
        ((TextView) popupLayout.findViewById(R.id.mainset)).setOnClickListener(new ListPdfSettingsClickListener(this));
    }

    // Restores the normal toolbar and reloads the full list, sorted by sortType.
    public void exitSearchMode() {
        this.logoImage.setVisibility(View.VISIBLE);
        this.setListButton.setVisibility(View.VISIBLE);
        this.searchButton.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.GONE);
        this.searchEditText.setText("");
        this.searchLayout.setVisibility(View.GONE);
        // getCurrentFocus is null when no view has focus, and then there is no window token to
        // hide the keyboard from.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        this.pdfFiles.clear();
        loadPdfFiles();
        Collections.sort(this.pdfFiles, this.sortType == 0 ? this.nameOrderComparator : this.dateOrderComparator);
        this.adapter.notifyDataSetChanged();
        this.searchMode = false;
    }

    // Lists rootDir through a ListPdfKeywordFilter built from keyword, keeps the PDFs, and sorts
    // them the same way onCreate does; unlike loadPdfFiles, it never creates a missing folder.
    public void filterPdfFiles(String keyword) {
        this.pdfFiles.clear();
        File[] filteredFiles = new File(AppUtils.rootDir).listFiles(new ListPdfKeywordFilter(this, keyword));
        // listFiles returns null if the directory is missing or unreadable; the list then stays
        // empty.
        for (int fileIndex = 0; filteredFiles != null && fileIndex < filteredFiles.length; fileIndex++) {
            if (AppUtils.isPdfFile(filteredFiles[fileIndex])) {
                this.pdfFiles.add(filteredFiles[fileIndex]);
            }
        }
        if (this.sortType == 0) {
            Collections.sort(this.pdfFiles, this.nameOrderComparator);
        } else {
            Collections.sort(this.pdfFiles, this.dateOrderComparator);
        }
        this.adapter.notifyDataSetChanged();
    }

    public void enterSearchMode() {
        // Set first so that the back key and the back button route to exitSearchMode.
        this.searchMode = true;
        this.logoImage.setVisibility(View.GONE);
        this.setListButton.setVisibility(View.GONE);
        this.searchButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.VISIBLE);
        this.searchLayout.setVisibility(View.VISIBLE);
        this.searchEditText.requestFocus();
        ((InputMethodManager) this.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        this.searchEditText.addTextChangedListener(new ListPdfSearchWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_search:
                enterSearchMode();
                break;

            case R.id.main_setlist:
                // Must run first, because it creates the menuPopup that is shown next, anchored
                // below the tapped view.
                showMenuPopup();
                this.menuPopup.showAsDropDown(view, 0, 0);
                break;

            case R.id.mainback:
                // The same button leaves search mode when it is active and closes the screen
                // otherwise.
                if (this.searchMode) {
                    exitSearchMode();
                } else {
                    finish();
                }
                break;

            case R.id.search_text_delete:
                // Only empties the field; search mode stays on.
                this.searchEditText.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pdflist);
        AppUtils.setupBannerAd(this);
        // findViews must come before bindClickListeners, and initData before loadPdfFiles, which
        // fills the list that initData creates.
        findViews();
        initData();
        bindClickListeners();
        loadPdfFiles();
        if (this.sortType == 0) {
            Collections.sort(this.pdfFiles, this.nameOrderComparator);
        } else {
            Collections.sort(this.pdfFiles, this.dateOrderComparator);
        }
        this.pdfListView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    // Back leaves search mode; otherwise a second press within 2.5 s closes the screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // All keys but back go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (this.searchMode) {
            exitSearchMode();
        } else if (System.currentTimeMillis() - this.lastBackPressTime > 2500L) {
            Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_LONG).show();
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
        // Returning true consumes the back key so the default handling does not also run.
        return true;
    }
}
