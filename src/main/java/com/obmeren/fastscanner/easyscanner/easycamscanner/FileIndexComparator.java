/*
 * Orders file names by the three characters just before a four-character extension, so page JPEGs
 * and their one-page PDFs sort the same way.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.util.Comparator;

class FileIndexComparator implements Comparator {

    final EditPDFActivity activity;

    FileIndexComparator(EditPDFActivity activity) {
        this.activity = activity;
    }

    // Compares the three characters in front of the four-character extension
    public int compareByFileIndex(String left, String right) {
        // For a 22-character name this compares characters at indexes 15 to 17; a name shorter
        // than seven characters throws.
        return left.substring(left.length() - 7, left.length() - 4).compareTo(right.substring(right.length() - 7, right.length() - 4));
    }

    public int compare(Object o1, Object o2) {
        return compareByFileIndex((String) o1, (String) o2);
    }

}
