/*
 * Keeps EditPDFActivity's 1-based currentPage and its "n/total" counter in step with the pager.
 * onPageSelected adds 1 to the 0-based position, so position 2 of 5 pages shows "3/5"; the scroll
 * callbacks do nothing.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final EditPDFActivity activity;

    PageChangeListener(EditPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentPage = position + 1;
        this.activity.pageNumView.setText(this.activity.currentPage + "/" + EditPDFActivity.photoPaths.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
