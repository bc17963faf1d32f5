package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.util.Comparator;

/**
 * Orders file names by a three-character index just before the extension.
 */
class FileIndexComparator implements Comparator {

    final EditPDFActivity activity;

    FileIndexComparator(EditPDFActivity activity) {
        this.activity = activity;
    }

    // Compares the three characters in front of the four-character extension
    public int compareByFileIndex(String strObj1, String strObj2) {
        // The comparison is plain text, so indexes must be zero-padded: "009" sorts before "010".
        return strObj1.substring(strObj1.length() - 7, strObj1.length() - 4).compareTo(strObj2.substring(strObj2.length() - 7, strObj2.length() - 4));
    }

    public int compare(Object obj1, Object obj2) {
        String strObj1 = (String) obj1;
        String strObj2 = (String) obj2;
        return compareByFileIndex(strObj1, strObj2);
    }

}
