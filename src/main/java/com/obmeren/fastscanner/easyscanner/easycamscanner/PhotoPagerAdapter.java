/*
 * Supplies the pager with one page per path in the static EditPDFActivity.photoPaths list. Each
 * page inflates the photo layout, adds it to the pager, and has ImageLoader load the file into a
 * zoomable ImageViewTouch, with a PhotoLoadListener that updates the activity's bitmaps once
 * loading finishes. The inflated layout itself is the page key, so isViewFromObject compares by
 * identity.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

class PhotoPagerAdapter extends PagerAdapter {

    final EditPDFActivity activity;

    PhotoPagerAdapter(EditPDFActivity editPDFActivity) {
        this.activity = editPDFActivity;
    }

    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    public int getCount() {
        // The count is read live from the shared static list, so a change to that list alters the
        // page count.
        return EditPDFActivity.photoPaths.size();
    }

    public Object instantiateItem(View view, int position) {
        View imageLayout = null;
        try {
            imageLayout = LayoutInflater.from(activity.context).inflate(R.layout.photo, null);
            imageLayout.setTag(EditPDFActivity.photoPaths.get(position));
            ((ViewPager) view).addView(imageLayout);
            ImageViewTouch mPhoto = (ImageViewTouch) imageLayout.findViewById(R.id.photo);
            // FIT_IF_BIGGER shrinks images larger than the view but does not enlarge smaller ones.
            mPhoto.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
            // This URI string has to match the one RotatePhotoTask removes from ImageLoader's
            // caches, or a rotated page would keep showing the cached image.
            String imageUri = "file://" + EditPDFActivity.photoPaths.get(position);
            ImageLoader.getInstance().displayImage(imageUri, mPhoto, AppUtils.imageOptions, new PhotoLoadListener(this));
            mPhoto.setBackgroundColor(Color.rgb(192, 192, 192));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If inflating or adding the view throws, this returns null or a view that is not fully
        // set up.
        return imageLayout;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
