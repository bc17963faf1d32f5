package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.util.Comparator;

/**
 * Orders by the three characters just before a four-character extension, such as "007" in
 * "page007.pdf"; names shorter than 7 characters throw.
 */
final class PageIndexComparator implements Comparator<String> {
    PageIndexComparator() {
    }

    // compares the three characters just before the four-character file extension
    @Override
    public int compare(String oneFileName, String theOtherFileName) {
        // For example, "page007.pdf" has length 11, so substring(4, 7) gives "007". Indexes
        // compare as text, so they must have the same width.
        return oneFileName.substring(oneFileName.length() - 7, oneFileName.length() - 4).compareTo(theOtherFileName.substring(theOtherFileName.length() - 7, theOtherFileName.length() - 4));
    }
}
