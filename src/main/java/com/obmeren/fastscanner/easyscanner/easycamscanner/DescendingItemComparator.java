package com.obmeren.fastscanner.easyscanner.easycamscanner;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;

import java.util.Comparator;

/**
 * Orders entries by name in reverse (Z before A) by swapping the compare operands.
 */
final class DescendingItemComparator implements Comparator {
    public int compareDescending(final DocumentEntry left, final DocumentEntry right) {
        return right.getName().compareTo(left.getName());
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return compareDescending((DocumentEntry) o1, (DocumentEntry) o2);
    }
}
