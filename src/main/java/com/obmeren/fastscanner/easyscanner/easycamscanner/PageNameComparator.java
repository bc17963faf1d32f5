/*
 * Orders file names by the three characters just before a four-character extension, compared as
 * text, so "page012.jpg" sorts before "page103.jpg". Names shorter than seven characters throw
 * StringIndexOutOfBoundsException.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.util.Comparator;

class PageNameComparator implements Comparator {
    final EditPDFActivity activity;

    PageNameComparator(EditPDFActivity activity) {
        this.activity = activity;
    }

    public int comparePageNames(String file1, String file2) {
        return file1.substring(file1.length() - 7, file1.length() - 4)
                .compareTo(file2.substring(file2.length() - 7, file2.length() - 4));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePageNames((String) o1, (String) o2);
    }
}
