package com.obmeren.fastscanner.easyscanner.easycamscanner;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;

import java.util.Comparator;

/**
 * Orders entries by date, newest first: loadFolders keeps each entry's yyyy-MM-dd date,
 * and the compare operands are swapped.
 */
final class DescendingItemComparator implements Comparator {
    public int compareDescending(final DocumentEntry left, final DocumentEntry right) {
        return right.getDate().compareTo(left.getDate());
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return compareDescending((DocumentEntry) o1, (DocumentEntry) o2);
    }
}
