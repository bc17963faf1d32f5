/*
 * Image-loader callback for pager pages. When a page image has loaded, it stores the bitmap as the
 * activity's originalBitmap and derives a scaled previewBitmap from it, the same pair that
 * RotatePhotoTask refreshes after a rotation. A failed load is only logged, and the activity's
 * bitmaps stay unchanged.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.obmeren.fastscanner.easyscanner.easycamscanner.util.BitmapUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.DebugLog;

class PhotoLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final PhotoPagerAdapter adapter;

    PhotoLoadListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void onLoadingStarted(String imageUri, View view) {

    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        DebugLog.error("Erorr", "ImageLoadingFailsActivity_EditPhoto", failReason.getCause());
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        adapter.activity.originalBitmap = loadedImage;
        // The preview is fitted inside the screen size minus 80 pixels of width and 120 of height,
        // the same bounds RotatePhotoTask uses.
        adapter.activity.previewBitmap = BitmapUtils.scaleToFit(adapter.activity.originalBitmap, adapter.activity.screenWidth - 80, adapter.activity.screenHeight - 120);
    }

}
