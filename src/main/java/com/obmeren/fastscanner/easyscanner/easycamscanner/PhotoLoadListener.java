package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.b;

import com.obmeren.fastscanner.easyscanner.easycamscanner.util.BitmapUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.DebugLog;

/**
 * Image load callbacks for pager pages. The loading start callback does nothing.
 */
class PhotoLoadListener extends com.b.a.b.f.c {

    final PhotoPagerAdapter adapter;

    PhotoLoadListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void a(String imageUri, View view) {

    }

    public void a(String imageUri, View view, b failReason) {
        DebugLog.error("Erorr", "ImageLoadingFailsActivity_EditPhoto", failReason.a());
    }

    /**
     * Every page that loads overwrites the activity's bitmaps, so they reflect the most recent
     * load and not necessarily the visible page.
     */
    public void a(String imageUri, View view, Bitmap loadedImage) {
        adapter.activity.originalBitmap = loadedImage;
        adapter.activity.previewBitmap = BitmapUtils.scaleToFit(adapter.activity.originalBitmap, adapter.activity.screenWidth - 80, adapter.activity.screenHeight - 120);
    }

}
