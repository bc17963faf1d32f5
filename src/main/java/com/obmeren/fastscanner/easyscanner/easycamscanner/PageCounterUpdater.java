/*
 * Runnable that DeletePageListener posts to the UI thread to rewrite the page counter as
 * currentPage over the photoPaths count.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

class PageCounterUpdater implements Runnable {
    final DeletePageListener owner;

    PageCounterUpdater(DeletePageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.pageNumView.setText(this.owner.activity.currentPage + "/" + EditPDFActivity.photoPaths.size());
    }
}
