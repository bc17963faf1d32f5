/*
 * Sorts document names so that two "New Document(n)" names are ordered by n as a number, and any
 * other pair is compared as text without regard to case.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.util.Comparator;

class NewDocumentNameComparator implements Comparator {

    final EditPDFActivity activity;

    NewDocumentNameComparator(EditPDFActivity activity) {
        this.activity = activity;
    }

    public int compareNewDocumentNames(String left, String right) {
        if (left.matches("New Document\\(\\d{1,5}\\)") && right.matches("New Document\\(\\d{1,5}\\)")) {
            // The number starts after the 13-character prefix "New Document(", so "New
            // Document(12)" gives 12 and sorts after "New Document(9)". With at most five digits,
            // the subtraction cannot overflow.
            int leftNumber = Integer.parseInt(left.substring(13, left.length() - 1));
            int rightNumber = Integer.parseInt(right.substring(13, right.length() - 1));
            return leftNumber - rightNumber;
        } else {
            return left.toLowerCase().compareTo(right.toLowerCase());
        }
    }

    public int compare(Object o1, Object o2) {
        return compareNewDocumentNames((String) o1, (String) o2);
    }

}
