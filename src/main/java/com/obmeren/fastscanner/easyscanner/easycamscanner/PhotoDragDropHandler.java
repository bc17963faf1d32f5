/*
 * Main-thread handler for the save job of the page reorder screen. Message 0 follows a save that
 * left pages in the folder and returns result 1 to the caller. Message 2 follows a save that
 * emptied the folder and goes back to MainActivity. Message 1 follows a failed save and rebuilds
 * the grid. Both success paths clear the static deletedPaths list and the image loader disk cache.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obmeren.fastscanner.easyscanner.easycamscanner.adapter.PhotoDragDropAdapter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.MyApplication;

 class PhotoDragDropHandler extends Handler {
    final ListPhotoDragDropActivity activity;

    PhotoDragDropHandler(ListPhotoDragDropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                // Pages may have been renamed during the save, so a cached image keyed by path
                // could show the wrong page.
                ImageLoader.getInstance().clearDiskCache();
                activity.isSaving = false;
                if(activity.progressDialog != null){
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, activity.getString(R.string.save_success), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, EditPDFActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ListPhotoDragDropActivity.deletedPaths.clear();
                // The intent carries no extras; the caller sees result code 1 when this screen
                // finishes.
                activity.setResult(1,intent);
                activity.finish();
                break;
            case 1:
                if(activity.progressDialog != null){
                    activity.progressDialog.dismiss();
                }

                DisplayMetrics dm=new DisplayMetrics();
                Display display=activity.getWindowManager().getDefaultDisplay();
                display.getMetrics(dm);
                // The grid is rebuilt from the static imagePaths list, using the current screen
                // width and height in pixels.
                activity.adapter = new PhotoDragDropAdapter(activity.context, ListPhotoDragDropActivity.imagePaths,
                        dm.widthPixels,dm.heightPixels);
                activity.gridView.setAdapter(activity.adapter);
                break;
            case 2 :
                ImageLoader.getInstance().clearDiskCache();
                activity.isSaving = false;

                if(activity.progressDialog != null){
                    activity.progressDialog.dismiss();
                }
                // Set because the save task removed this folder's entry from
                // MainActivity.folderList.
                MyApplication.needsRefresh = true;
                Toast.makeText(activity,activity.getString(R.string.save_success), Toast.LENGTH_LONG).show();
                Intent intent1 = new Intent(activity, MainActivity.class);
                // CLEAR_TOP returns to an existing MainActivity and closes the screens above it.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ListPhotoDragDropActivity.deletedPaths.clear();
                activity.startActivity(intent1);
                activity.finish();
                break;
        }

        super.handleMessage(msg);
    }

}
