/*
 * Drives the home screen of a document scanner. It lists subfolders of the documents directory
 * that hold page images named as 18 digits followed by a character and jpg, builds one
 * DocumentEntry per folder dated from its first page, sorts the list and shows it in a grid or a
 * list chosen from stored preferences. Header buttons switch between normal, search and selection
 * modes by toggling view visibility, and search rebuilds folderList from a name filter. Helper
 * listener and task classes receive this activity and act on its shared fields such as folderList,
 * selectedFolders and dialog. A picked gallery image is put in MyApplication.currentBitmap before
 * the detection screen opens.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.FolderGridAdapter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.FolderListAdapter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.PreferenceStore;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppRater;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility", "InflateParams" })
public class MainActivity extends Activity implements View.OnClickListener{

	// Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	// the first press always shows the toast, and a second press within 2500 ms finishes the
	// activity.
	private long lastBackPressTime;
    // folder order when sortType is 0.
    static Comparator folderNameComparator = new FolderNameComparator();
    // folder order for any other sortType.
    static Comparator folderDateComparator = new DescendingItemComparator();
    // for page file name comparison inside a folder.
    static Comparator fileNameComparator = new PageIndexComparator();
    
    public static int SORT_ASC = 0;
    public static int SORT_DESC = 1;
    
    // Read from the "sort_type" preference in loadFolders. Every rebuild of folderList checks
    // whether it equals 0 to pick the comparator. It is static, so every instance of this class
    // shares it.
    public static int sortType;
    
    // 0: grid view, 1: list view.
    public int listType;
    
    // constant for picking image from gallery.
    public static int REQUEST_PICK_IMAGE = 101;

    // Set to this in onCreate; the inflater, toasts, dialogs and adapters are all built from it.
    Context context;
    public FolderGridAdapter gridAdapter;
    public FolderListAdapter listAdapter;
    // Static and shared with both adapters, which are built on this same list instance. The
    // loaders and the search only clear and refill it in place and then notify the adapter, so the
    // adapters stay bound to the current contents.
    public static List folderList;
    
    // to show search bar. true after press search button.
    public boolean inSearchMode = false;
    
    // Created in initState; loadFolders and showUpdateDialog read from it, so initState must run
    // first.
    PreferenceStore prefs;
    
    public RelativeLayout mainLayout;
    
    public LinearLayout selectLine;
    public LinearLayout selectLine2;
    
    // for popup menu.
    PopupWindow menuPopup;
    
    public TextView headerText;

    private LayoutInflater inflater;

    // selection mode controls.
    public TextView selectCountText;
    public ImageView backButton2;
    public ImageView editButton;
    public ImageView shareButton;
    public ImageView deleteButton;
    
    // camera and gallery buttons layout.
    RelativeLayout cameraGalleryLayout;
    ImageView cameraButton;
    ImageView galleryButton;
    
    // back, search and set list button
    private ImageView pdfButton;
    public ImageView searchButton;
    private ImageView backButton;
    public ImageView logoImage;
    public ImageView listSetButton;
    private LinearLayout contentLayout;
    
    // search folder layout.
    private RelativeLayout searchLayout;
    private EditText searchText;
    public ImageView clearSearchButton;
    
    File exportFolder;
    Thread shareThread;

    // Scratch fields reused by loadFolders and searchFolders for the directory listing and for
    // each folder's file names.
    private File folderFiles[];
    private String fileNames[];

    AlertDialog dialog;
    // Holds the Uri of the last picked image so getImageOrientation can query its orientation.
    Uri pickedUri;
    ProgressDialog progressDialog;
    // Replaced by a new empty list on each share before the export thread starts.
    ArrayList pdfUris;
    public boolean inSelectMode = false;
    // Static list of the DocumentEntry objects currently selected. They are the same objects held
    // in folderList, and exitSelectMode relies on that when it finds them with indexOf.
    public static List selectedFolders;
    // Reset to false each time selection mode ends.
    boolean pendingSelection = false;
    
    
    @SuppressLint("HandlerLeak")
	Handler handler = new MainMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
         
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        context = this;
		
		AppUtils.setupBannerAd(this);
		doit();
        // The order matters. Directories are created before loadFolders lists documentsDir. Views
        // are bound before the listeners and adapters use them, and initState creates prefs and
        // the lists that loadFolders reads. Any exception is only printed, so the screen can be
        // left partly set up.
        try 
        {
        	createAppDirs();        
            bindViews();
            initState();
            setClickListeners();
            loadFolders();
            // The list was just loaded, so a pending refresh flag would only cause a redundant
            // redraw in onResume.
            MyApplication.needsRefresh = false;
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
		}

        
        AppRater.checkRatePrompt(this);
        
        showUpdateDialog();
    }
    // Compares the package name against a copy assembled from pieces.
    private void doit()
    {
    	final String packagename="com.obmeren.fastscanner.easyscanner.easycamscanner";
		final String doit1="er.fastscan";
        final String doit2="ner.easyscanner.easyca";
        final String packregex="com.scann"+doit1+doit2+"mscanner";

        if(!packregex.equals(packagename)){
        	throw new RuntimeException();
        }
    }
    // Kept in the dialog field so that onDestroy dismisses it if it is still showing.
    final void BuyPro()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
     	
     	builder.setTitle(getString(R.string.buy_pro));
    	builder.setMessage(getString(R.string.buy_pro_content)); 		
     			
		builder.setCancelable(true);
		
		builder.setPositiveButton(getString(R.string.ok), new BuyProConfirmListener(this));
		
		builder.setNegativeButton(getString(R.string.later), new DismissDialogClickListener(this));
		
		dialog = builder.create();
		
		dialog.show();
		
    }

    // Every button goes to this activity's onClick, which dispatches on the view id.
    private void setClickListeners() {
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        listSetButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        editButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        pdfButton.setOnClickListener(this);
    }

    // Also creates the inflater that showGridView, showListView and showRenameDialog later use.
    private void bindViews() {
        headerText = (TextView)findViewById(R.id.tvHeader);
        inflater = LayoutInflater.from(context);
        deleteButton = (ImageView)findViewById(R.id.maindelete);
        shareButton = (ImageView)findViewById(R.id.mainshare);
        editButton = (ImageView)findViewById(R.id.mainedit);
        mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
        selectLine = (LinearLayout)findViewById(R.id.selectline);
        selectLine2 = (LinearLayout)findViewById(R.id.selectline2);
        searchText = (EditText)findViewById(R.id.search_text);
        selectCountText = (TextView)findViewById(R.id.selecttext);
        clearSearchButton = (ImageView)findViewById(R.id.search_text_delete);
        searchLayout = (RelativeLayout)findViewById(R.id.search_relative);
        listSetButton = (ImageView)findViewById(R.id.main_setlist);
        searchButton = (ImageView)findViewById(R.id.main_search);
        backButton = (ImageView)findViewById(R.id.mainback);
        logoImage = (ImageView)findViewById(R.id.mainlogo);
        contentLayout = (LinearLayout)findViewById(R.id.main_linear);
        backButton2 = (ImageView)findViewById(R.id.mainback2);
        cameraGalleryLayout = (RelativeLayout)findViewById(R.id.rlCameraGallery);
        cameraButton = (ImageView)findViewById(R.id.ivMainCamera);
        galleryButton = (ImageView)findViewById(R.id.ivMainGallery);
        pdfButton = (ImageView)findViewById(R.id.ivPdf);
    }

    // The positive button carries the cancel label and only dismisses. The deletion runs from the
    // negative button, which is labelled ok.
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage(getString(R.string.dialog_delete_titel));
        builder.setPositiveButton(R.string.cancel_button, new SafeDismissClickListener(this));
        builder.setNegativeButton(R.string.ok_button, new DeleteConfirmClickListener(this));
        dialog = builder.create();
        dialog.show();
    }

    // Gives folderList and selectedFolders new empty lists. Because both are static, this replaces
    // whatever a previous instance had left in them.
    private void initState() {        
        prefs = new PreferenceStore(this, PdfConfig.prefName, Context.MODE_PRIVATE);
        folderList = new ArrayList();
        selectedFolders = new ArrayList();
    }

    // Renaming works on a single folder. When more than one is selected only a toast appears.
    // Otherwise the first selected entry's name is placed in the field, and it is fully selected
    // on focus so typing replaces it.
    private void showRenameDialog() {
        if(selectedFolders.size() > 1)
        {
            Toast.makeText(context, getString(R.string.only_one_rename), Toast.LENGTH_LONG).show();
        }
        else
        {
            View view = inflater.inflate(R.layout.rename2, null);
            final EditText folderRenameText = (EditText) view.findViewById(R.id.rename_edittext);
            folderRenameText.setSelectAllOnFocus(true);
            folderRenameText.setText((((DocumentEntry)selectedFolders.get(0)).getName()));
            dialog = new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.rename))
                    .setView(view)
                    .setPositiveButton(getString(R.string.save), new RenameFileClickListener(this, view))
                    .setNegativeButton(getString(R.string.cancel), new DialogDismissClickListener(this))
                    .create();
            dialog.show();
            // ShowKeyboardTask runs once on a Timer thread 100 ms later, after dialog.show() has
            // returned.
            new Timer().schedule(new ShowKeyboardTask(this), 100L);
        }
    }

    // Runs PdfExportTask on a new thread so the conversion does not block the UI. The progress
    // dialog stays visible meanwhile but can be cancelled by the user.
    private void shareAsPdf() {
        progressDialog = ProgressDialog.show(context, null, getString(R.string.converting_pdf));
        progressDialog.setCancelable(true);
        pdfUris = new ArrayList();
        shareThread = new Thread(new PdfExportTask(this));
        shareThread.start();
    }

    // The dialog shows while the stored flag is true, or when it was never stored, since the
    // default is true.
    private void showUpdateDialog()
    {
        if(prefs.getBoolean("first_time_running_version_1.0.0", true))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.update_information_title) + "2.0.8");
            builder.setMessage(getString(R.string.update_information_content));
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.ok_button, new FirstRunClickListener(this));
            builder.setNegativeButton(R.string.rate_5star_button, new FirstRunRateListener(this));
            dialog = builder.create();
            dialog.show();
        }
    }

    // Public and taking a View, the form that a layout's onClick attribute can call. It only
    // forwards to the dialog builder above.
    public void BuyPro(View v)
    {
    	BuyPro();
    }
    
    // Tries the store app's market scheme first. If starting it throws, it retries with the
    // equivalent web address, and a second failure is only printed.
    public void MoreApp(View v)
    {
    	try{
    		Intent intent = new Intent(Intent.ACTION_VIEW);
	    	intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
	    	startActivity(intent);
	    }catch(Exception e)
	    {
	    	try{
	    		Intent intent = new Intent(Intent.ACTION_VIEW);
		    	intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:Sample+Studio"));
		    	startActivity(intent);
		    }catch(Exception e2)
		    {
		    	e2.printStackTrace();
		    }
	    }
    }
    
    // Returns the ORIENTATION column of the image in degrees. The result is 0 when the query gives
    // no cursor or a row count other than one. The cursor is closed in every case where one was
    // returned.
    protected int getImageOrientation(Uri imageUri) 
    {
    	int rotation=0;
    	
        Cursor cursor = getContentResolver().query(imageUri, 
					                           new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
					                           null, null, null);

        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();            
            rotation =  cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        
        return rotation;
    }
    
    // Restores the normal header, clears the search text and hides the keyboard when a view has
    // focus. It then rescans every folder, so the full list replaces the filtered one.
    public void exitSearchMode()
    {
    	logoImage.setVisibility(View.VISIBLE);
    	
    	headerText.setVisibility(View.VISIBLE);
        listSetButton.setVisibility(View.VISIBLE);
        pdfButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        searchText.setText("");
        searchLayout.setVisibility(View.GONE);
        
        if (((Activity) context).getCurrentFocus() != null)  
            ((InputMethodManager) ((Activity) context).getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        
        // The same scan as loadFolders: only folders with at least one matching page become
        // entries.
        folderList.clear();
        // get folder names data.
        File[] mFolderFiles = new File(AppUtils.documentsDir).listFiles();
        if (mFolderFiles != null) {
            for (int i=0; i<mFolderFiles.length; i++) {
                        
                    String[] mFileNames = mFolderFiles[i].list();
                    ArrayList<String> mPages = new ArrayList<String>();
                    if (mFileNames.length > 0) {
                            for (int j = 0; j < mFileNames.length; j ++) {
                                    // The pattern needs exactly 18 digits, then any single
                                    // character (the dot is unescaped), then jpg, and the whole
                                    // name must match.
                                    if (mFileNames[j].matches("[0-9]{18}.jpg")) {
                                            mPages.add(mFileNames[j]);
                                    }
                            }
                            if (mPages.size() > 0) {
                                    // The first page after sorting supplies both the entry's date
                                    // and its thumbnail name. For a first page named
                                    // 123456789012345678.jpg, characters 0-3, 4-5 and 6-7 give the
                                    // date text 1234-56-78.
                                    Collections.sort(mPages, fileNameComparator);
                                    DocumentEntry mInfo = new DocumentEntry(mFolderFiles[i].getName(), mPages.get(0).substring(0, 4)
                                                            + "-" + mPages.get(0).substring(4, 6) + "-" + mPages.get(0).substring(6, 8), mPages.size(), mPages.get(0), false);
                                    folderList.add(mInfo );
                            }
                    }
            }
        }   
        
        // sortType 0 uses folderNameComparator; any other value uses folderDateComparator.
        if (sortType == 0) {
            Collections.sort(folderList, folderNameComparator);
        }
        else{
            Collections.sort(folderList, folderDateComparator);
        }
        
        // Only the adapter for the current layout is notified; the other one may never have been
        // created.
        if(listType == 0){
            gridAdapter.notifyDataSetChanged();
        }
        else
        {
            listAdapter.notifyDataSetChanged();
        }

        inSearchMode = false;
    }

    // Opens this package's store page. If no app handles the market scheme, startActivity throws
    // ActivityNotFoundException and the web address is used instead.
    public static void rateApp(Context context)
	{
		String packageName = context.getPackageName();
		try{
			    context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));	
		}catch(ActivityNotFoundException ex){
			    context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));	
		}
	}
        
    // Rebuilds folderList from only the folders accepted by NameContainsFilter for searchName.
    // Each accepted folder goes through the same page matching, dating and sorting as the full
    // scan, and the current adapter is notified in place.
    public void searchFolders(String searchName)
    {
        folderList.clear();
        folderFiles = new File(AppUtils.documentsDir).listFiles(new NameContainsFilter(this, searchName));
        for(int i=0; i<folderFiles.length; i++)
        {
                fileNames = folderFiles[i].list();
                ArrayList mPages = new ArrayList();
                if(fileNames.length > 0)
                {
                        for(int j = 0; j < fileNames.length; j++)
                                if(fileNames[j].matches("[0-9]{18}.jpg"))
                                        mPages.add(fileNames[j]);

                        if(mPages.size() > 0)
                        {
                                Collections.sort(mPages, fileNameComparator);
                                DocumentEntry mInfo = new DocumentEntry(folderFiles[i].getName(), ((String)mPages.get(0)).substring(0, 4) + "-" + ((String)mPages.get(0)).substring(4, 6) + "-" + ((String)mPages.get(0)).substring(6, 8), mPages.size(), (String)mPages.get(0), false);
                                folderList.add(mInfo);
                        }
                }
        }

        if(sortType == 0)
                Collections.sort(folderList, folderNameComparator);
        else
                Collections.sort(folderList, folderDateComparator);
        
        if(listType == 0)
        {
                gridAdapter.notifyDataSetChanged();
        } else
        {
                listAdapter.notifyDataSetChanged();
        }
    }

    // Builds a new popup and wires every menu item to its own listener, but does not show it.
    // onClick shows it right after this returns, so the field must be set before that call.
    public void showMenuPopup()
    {        
        if(menuPopup != null)
        {
                menuPopup = null;
        }
        View popupView = getLayoutInflater().inflate(R.layout.main_menu_popup, null, false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The popup is half the screen width and as tall as its content. True makes the popup
        // focusable so it can receive the back key.
        menuPopup = new PopupWindow(popupView, displaymetrics.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touches on the popup content go to PopupDismissTouchListener, and key events on the
        // inner layout go to PopupBackKeyListener.
        popupView.setOnTouchListener(new PopupDismissTouchListener(this));
        ((LinearLayout)popupView.findViewById(R.id.main_pop_linear)).setOnKeyListener(new PopupBackKeyListener(this));
        ((TextView)popupView.findViewById(R.id.mainviewas)).setOnClickListener(new ViewAsHeaderClickListener(this));
        ((TextView)popupView.findViewById(R.id.mainviewsort)).setOnClickListener(new SortByHeaderClickListener(this));
        ((TextView)popupView.findViewById(R.id.mainviewgrid)).setOnClickListener(new GridViewModeListener(this));
        ((TextView)popupView.findViewById(R.id.mainviewlist)).setOnClickListener(new ListViewModeListener(this));
        ((TextView)popupView.findViewById(R.id.mainorder1)).setOnClickListener(new SortByNameListener(this));
        ((TextView)popupView.findViewById(R.id.mainorder2)).setOnClickListener(new SortByTimeListener(this));
        ((TextView)popupView.findViewById(R.id.mainset)).setOnClickListener(new OpenSettingsClickListener(this));
        ((TextView)popupView.findViewById(R.id.about_btn)).setOnClickListener(new AboutListener(this));
        ((TextView)popupView.findViewById(R.id.more_app_btn)).setOnClickListener(new MoreAppListener(this));
        ((TextView)popupView.findViewById(R.id.buy_pro_btn)).setOnClickListener(new BuyProClickListener(this));
    }
    
    // Replaces the content area with a new grid and a new adapter over the shared folderList.
    // Nothing has to be notified after a switch, because the new adapter reads the list as it is.
    public void showGridView()
    {
        contentLayout.removeAllViews();
        View child = inflater.inflate(R.layout.list_gridview, null);
        contentLayout.addView(child);
        GridView gridview = (GridView) child.findViewById(R.id.main_grid);
        gridview.setBackgroundResource(R.drawable.main_bg);
        // A fixed two-column grid. The transparent selector hides the default
        // press highlight.
        gridview.setNumColumns(2);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridAdapter = new FolderGridAdapter(context, folderList);
        gridview.setAdapter(gridAdapter);     
        gridview.setOnItemClickListener(new FolderGridItemClickListener(this));
        gridview.setOnItemLongClickListener(new FolderGridItemLongClickListener(this));
    }
    
    // Unlike the grid, it also empties selectedFolders when it rebuilds. The header view inside
    // the inflated list layout is hidden.
    public void showListView()
    {
        contentLayout.removeAllViews();
        selectedFolders.clear();
        View child = inflater.inflate(R.layout.list_listview, null);
        contentLayout.addView(child);
        ListView listView = (ListView) child.findViewById(R.id.main_list);
        View header = child.findViewById(R.id.main_layout);
        header.setVisibility(View.GONE);
        listView.setBackgroundResource(R.drawable.main_bg);
        listAdapter = new FolderListAdapter(context, folderList);
        listView.setAdapter(listAdapter);  
        listView.setOnItemClickListener(new FolderListItemClickListener(this));
        listView.setOnItemLongClickListener(new FolderListItemLongClickListener(this));
    }
    
    // Reads the layout and sort preferences, rescans the documents directory and sorts the result.
    // It then builds the chosen view, which creates a new adapter rather than notifying the old
    // one. A missing or unreadable directory leaves the list empty.
    public void loadFolders()
    {
        folderList.clear();
        listType = prefs.getInt("list_type", 0);
        sortType = prefs.getInt("sort_type", 0);
        folderFiles = (new File(AppUtils.documentsDir)).listFiles();
        
        if(folderFiles != null)
        {
	        for(int i=0; i<folderFiles.length; i++)
	        {
	                fileNames = folderFiles[i].list();
	                ArrayList mPages = new ArrayList();
	                if(fileNames.length > 0)
	                {
	                        for(int j = 0; j < fileNames.length; j++)
	                                if(fileNames[j].matches("[0-9]{18}.jpg"))
	                                        mPages.add(fileNames[j]);
	
	                        if(mPages.size() > 0)
	                        {
	                                Collections.sort(mPages, fileNameComparator);
	                                DocumentEntry mInfo = new DocumentEntry(folderFiles[i].getName(), ((String)mPages.get(0)).substring(0, 4) + "-" + ((String)mPages.get(0)).substring(4, 6) + "-" + ((String)mPages.get(0)).substring(6, 8), mPages.size(), (String)mPages.get(0), false);
	                                folderList.add(mInfo);
	                        }
	                }
	        }
        }

        if(sortType == 0)
                Collections.sort(folderList, folderNameComparator);
        else
                Collections.sort(folderList, folderDateComparator);
        
        if(listType == 0)
            showGridView();
        else
            showListView();
    }
    
    // Creates the root, documents and temp directories if they are missing. Nothing checks the
    // results of mkdirs.
    public void createAppDirs()
    {
    	File rootDir = new File(AppUtils.rootDir);
        if(!rootDir.exists())
            rootDir.mkdirs();
        File documentDir = new File(AppUtils.documentsDir);
        if(!documentDir.exists())
            documentDir.mkdirs();
        File tempDir = new File(AppUtils.tempDir);
        if(!tempDir.exists())
            tempDir.mkdirs();
    }
    
    // for search folder to call search layout
    public void enterSearchMode()    
    {        
        // Only hides the header controls and shows the search bar. The list is filtered when text
        // changes go through the SearchTextWatcher attached at the end.
        inSearchMode = true;    	
    	logoImage.setVisibility(View.GONE);
    	listSetButton.setVisibility(View.GONE);
    	pdfButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        searchText.requestFocus();
        InputMethodManager imm = (InputMethodManager)searchText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With these flags, toggleSoftInput shows the keyboard if it is hidden, so the user can
        // type into the focused field at once.
        imm.toggleSoftInput(0, 
                                            InputMethodManager.HIDE_NOT_ALWAYS);
        
        searchText.addTextChangedListener(new SearchTextWatcher(this));
    }
    
    // Swaps the header for the selection controls. The count shows the size of selectedFolders at
    // the moment of entry, so callers should add the first selection before calling this.
    public void enterSelectMode()    
    {        
        inSelectMode = true;    	
    	logoImage.setVisibility(View.GONE);
        listSetButton.setVisibility(View.GONE);
        pdfButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
        backButton2.setVisibility(View.VISIBLE);
        selectCountText.setVisibility(View.VISIBLE);
        selectCountText.setText(selectedFolders.size()+"");
        cameraGalleryLayout.setVisibility(View.GONE);    
        editButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        selectLine.setVisibility(View.VISIBLE);
        selectLine2.setVisibility(View.VISIBLE);
    }
    
    // Clears the selected flag on each selected entry through its index in folderList, notifying
    // the current adapter after each one. It then empties selectedFolders and restores the normal
    // header and the camera and gallery buttons.
    public void exitSelectMode()    
    {        
        inSelectMode = false;
        pendingSelection = false;
        for(int i=0; i<selectedFolders.size(); i++)
        {
        	((DocumentEntry)folderList.get(folderList.indexOf(selectedFolders.get(i)))).setSelected(false);
        	if(listType == 0)
                gridAdapter.notifyDataSetChanged();
            else
                listAdapter.notifyDataSetChanged();
        }
        
        selectedFolders.clear();
    	logoImage.setVisibility(View.VISIBLE);
        listSetButton.setVisibility(View.VISIBLE);
        pdfButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        headerText.setVisibility(View.VISIBLE);
        backButton2.setVisibility(View.GONE);
        selectCountText.setText("");
        selectCountText.setVisibility(View.GONE);
        selectLine.setVisibility(View.GONE);
        selectLine2.setVisibility(View.GONE);
        cameraGalleryLayout.setVisibility(View.VISIBLE);        
        editButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
    }    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
        // Stays 0 when the orientation cannot be read, and rotating by 0 leaves the image
        // unchanged.
        int rotation = 0;
        
        // Acts on any result that carries an Intent, whatever the request code or result code.
        if (data != null)
        {
            pickedUri = data.getData();

            // The previous shared bitmap is recycled and cleared before a new one is decoded, so
            // two full images are not held at once.
            if(MyApplication.currentBitmap != null)
            {
                if(!MyApplication.currentBitmap.isRecycled())
                    MyApplication.currentBitmap.recycle();
                MyApplication.currentBitmap = null;
            }

            MyApplication.currentBitmap = BitmapUtils.loadScaledBitmap(context, data.getData());
            try 
            {
                rotation = getImageOrientation(pickedUri);
                
                // Rotation is applied only to landscape images; portrait ones pass through
                // unrotated. For example, a 4000x3000 image whose orientation is 90 becomes a
                // 3000x4000 bitmap.
                if (MyApplication.currentBitmap.getWidth()>MyApplication.currentBitmap.getHeight())
                {
                	Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);

            		MyApplication.currentBitmap = Bitmap.createBitmap(MyApplication.currentBitmap, 0, 0,
            			MyApplication.currentBitmap.getWidth(), MyApplication.currentBitmap.getHeight(), matrix, true);
                }
                
                // The next screen opens only after currentBitmap holds the final image. An
                // exception anywhere above skips it, and the exception is only printed.
                startActivity(new Intent(context, DetectPDFActivity.class));
            } 
            catch (Exception e) 
            {                
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch(v.getId())
        {
        case R.id.ivMainCamera:
            // Cleared before both the camera and the gallery paths.
            MyApplication.isAddingPage = false;
            intent = new Intent(context, CameraPreviewActivity.class);
            startActivity(intent);
            break;
        case R.id.ivMainGallery:
                MyApplication.isAddingPage = false;
        	
        	try 
            {	
            	Intent pickIntent = new Intent(Intent.ACTION_PICK);
            	pickIntent.setType("image/*");
            	startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
			}
			catch (Exception e2) 
			{
				Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
				getIntent.setType("image/*");
				startActivityForResult(getIntent, REQUEST_PICK_IMAGE);
			}
            break;
        case R.id.ivPdf:
            startActivity(new Intent(this, ListPdfActivity.class));
            break;
        case R.id.main_search:
                enterSearchMode();
                break;
        case R.id.main_setlist:
                // showMenuPopup only builds the popup. Showing it anchored under the pressed
                // button must follow the build.
                showMenuPopup();
                menuPopup.showAsDropDown(v, 0, 0);
                break;
        case R.id.mainback:
            exitSearchMode();
            break;
        case R.id.mainback2:
            exitSelectMode();
            break;
        case R.id.maindelete:
            showDeleteDialog();
            break;
        case R.id.mainedit:
            showRenameDialog();
            break;
        case R.id.mainshare:
            shareAsPdf();
            break;
        case R.id.search_text_delete:
            // Empties the search field; any text watchers attached in search mode are told of the
            // change.
            searchText.setText("");
            break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismisses a dialog still showing, because Android reports a leaked window when an
        // activity is destroyed while its dialog is on screen.
        if(dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
   {
		// Back first leaves search mode, then selection mode, and only then counts toward exiting.
		// For example, presses at 0 ms and 2000 ms after a toast finish the activity, while a
		// press 3000 ms later shows the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(inSearchMode)
            {
				exitSearchMode();
            }
            else if(inSelectMode)
            {
            	exitSelectMode();
            }
            else
            {            	
            	if((System.currentTimeMillis() - lastBackPressTime) > 2500L)
            	{
                    Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_LONG).show();
                    lastBackPressTime = System.currentTimeMillis();
                }
                else
                {
                	finish();
                }
            }
		}
		else return super.onKeyDown(keyCode, event);
		
		// The back key is always consumed here, so the default back handling never runs.
		return true;
   }
        
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	// MyApplication.needsRefresh is set outside this activity. Outside search mode, only the
    	// current adapter is notified, with no rescan of the directory. In search mode,
    	// exitSearchMode rescans the folders.
    	if(MyApplication.needsRefresh){
            if(inSearchMode)
            {
                exitSearchMode();
                inSearchMode = false;
            }
            if(listType == 0)
            {
                // The adapters can be null if setup in onCreate failed before a view was built.
                if(gridAdapter != null)
                    gridAdapter.notifyDataSetChanged();
            }
            else
            if(listAdapter != null)
                listAdapter.notifyDataSetChanged();
            MyApplication.needsRefresh = false;
        }
    }
}
