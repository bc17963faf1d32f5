package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.util.Comparator;

/**
 * Orders names like "New Document(12)" by their number and all other names case-insensitively.
 */
class NewDocumentNameComparator implements Comparator {

    final EditPDFActivity activity;

    NewDocumentNameComparator(EditPDFActivity activity) {
        this.activity = activity;
    }

    public int compareNewDocumentNames(String strObj1, String strObj2) {
        if (strObj1.matches("New Document\\(\\d{1,5}\\)") && strObj2.matches("New Document\\(\\d{1,5}\\)")) {
            // Index 13 is the first digit after "New Document(", and the last character is ")" and
            // is dropped.
            int leng1 = Integer.parseInt(strObj1.substring(13, strObj1.length() - 1));
            int leng2 = Integer.parseInt(strObj2.substring(13, strObj2.length() - 1));
            // The numbers have at most 5 digits, so the subtraction cannot overflow.
            return leng1 - leng2;
        } else {
            return strObj1.toLowerCase().compareTo(strObj2.toLowerCase());
        }
    }

    public int compare(Object obj1, Object obj2) {
        String strObj1 = (String) obj1;
        String strObj2 = (String) obj2;
        return compareNewDocumentNames(strObj1, strObj2);
    }

}
