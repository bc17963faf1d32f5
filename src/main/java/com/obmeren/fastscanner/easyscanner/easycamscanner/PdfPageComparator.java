/*
 * Stateless comparator that casts both objects to String and orders them by the slice that
 * comparePageIndex takes.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.util.Comparator;

final class PdfPageComparator implements Comparator {
    // Compares the three-digit page index that precedes the file extension
    public int comparePageIndex(final String left, final String right) {
        // For "p012.jpg" the slice runs from character 1 to 3, giving "012".
        return left.substring(left.length() - 7, left.length() - 4).compareTo(right.substring(right.length() - 7, right.length() - 4));
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return comparePageIndex((String) o1, (String) o2);
    }
}
