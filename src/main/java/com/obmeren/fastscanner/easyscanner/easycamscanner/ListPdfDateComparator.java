/*
 * Comparator for the PDF list that casts both objects to File and delegates to
 * compareModifiedTimes.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.io.File;
import java.util.Comparator;

 /**
  * Orders files by their last-modified time, newest first.
  */
 class ListPdfDateComparator implements Comparator {
    final ListPdfActivity activity;

    ListPdfDateComparator(ListPdfActivity activity) {
        this.activity = activity;
    }

    public int compareModifiedTimes(final File left, final File right) {
        // The operands are swapped: left modified at 200 ms and right at 100 give
        // Long.compare(100, 200) = -1, so left sorts first; equal times give 0.
        return Long.compare(right.lastModified(), left.lastModified());
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return compareModifiedTimes((File) o1, (File) o2);
    }
}
