/*
 * Rotates the current page's JPEG 90 degrees in the background and writes it back over the same
 * file at JPEG quality 85. It then rebuilds the activity's preview, purges that file's entries
 * from ImageLoader's memory and disk caches so the pager reloads it, sets the document's settings
 * key to false, and posts message 1, which ConvertResultHandler uses to show the preview and clear
 * the busy flag.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import com.obmeren.fastscanner.easyscanner.easycamscanner.util.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class RotatePhotoTask implements Runnable {

    final EditPDFActivity activity;

    RotatePhotoTask(EditPDFActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // Set before any work so other actions see the activity as busy. Only the message 1
            // branch of the handler clears it, so a failure below sends message 1 as well.
            activity.isBusy = true;
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // currentPage is 1-based, and photoPaths is indexed from 0.
            String path = (String) EditPDFActivity.photoPaths.get(activity.currentPage - 1);
            Bitmap bmp = BitmapFactory.decodeFile(path);
            // The rotated copy becomes the activity's original bitmap before the file is
            // overwritten, so the preview built below comes from the same pixels.
            activity.originalBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            File file = new File(path);

            try {
                if (file.exists()) {

                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                        activity.originalBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                        bos.flush();
                        bos.close();
                    }

                    // The decoded source is freed only after the rotated copy has been written.
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                    activity.previewBitmap = BitmapUtils.scaleToFit(activity.originalBitmap, activity.screenWidth - 80, activity.screenHeight - 120);

                    // Drop the cached copies so the rotated image is reloaded
                    String imageUri = "file://" + EditPDFActivity.photoPaths.get(activity.currentPage - 1);
                    // The disk-cached file is deleted directly, and the cache entry is removed
                    // again below through DiskCacheUtils.
                    File imageFile = ImageLoader.getInstance().getDiskCache().get(imageUri);
                    if (imageFile != null && imageFile.exists()) {
                        imageFile.delete();
                    }

                    MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
                    DiskCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiskCache());
                    // ConvertResultHandler sets this key to true after a conversion; this clears
                    // it after a rotation.
                    activity.settings.putBoolean(activity.docName, false);
                    Message message = new Message();
                    message.what = 1;
                    activity.uiHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.uiHandler.sendEmptyMessage(1);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(1);
        }
    }

}
