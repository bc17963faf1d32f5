/*
 * Compares File objects by name without regard to case; as a raw Comparator, any element that is
 * not a File fails with ClassCastException.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.io.File;
import java.util.Comparator;

 /**
  * Orders files by name A to Z, ignoring case.
  */
 class NameAscComparator implements Comparator {
    final ListPdfActivity activity;

    NameAscComparator(ListPdfActivity activity) {
        this.activity = activity;
    }

    public int compareFileNames(final File left, final File right) {
        // Names that differ only in case, such as "Scan.pdf" and "scan.pdf", compare as 0.
        return left.getName().compareToIgnoreCase(right.getName());
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return compareFileNames((File) o1, (File) o2);
    }
}
