/*
 * Comparator built for ListPhotoDragDropActivity that casts both objects to String and delegates
 * to comparePageIndex.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.util.Comparator;

 class PhotoPageComparator implements Comparator {
    final ListPhotoDragDropActivity activity;

    PhotoPageComparator(ListPhotoDragDropActivity activity) {
        this.activity = activity;
    }

    // Compares the three-digit page index that precedes the file extension
    public int comparePageIndex(final String left, final String right) {
        // For "scan005.jpg" (length 11) the slice runs from character 4 to 6, giving "005", which
        // sorts before "010" as text just as 5 comes before 10.
        return left.substring(left.length() - 7, left.length() - 4).compareTo(right.substring(right.length() - 7, right.length() - 4));
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return comparePageIndex((String) o1, (String) o2);
    }
}
