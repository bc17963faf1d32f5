/*
 * Orders DocumentEntry items by name when folderList is sorted.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;

import java.util.Comparator;

final class FolderNameComparator implements Comparator<DocumentEntry> {
    FolderNameComparator() {
    }

    // default "New Document(n)" names are ordered by their number, all others alphabetically
    @Override
    public int compare(DocumentEntry oneItem, DocumentEntry theOtherItem) {
        if (oneItem.getName().matches("New Document\\(\\d{1,5}\\)") && theOtherItem.getName().matches("New Document\\(\\d{1,5}\\)")) {
            // Index 13 skips the 13 characters "New Document(" and the closing ")" is dropped, so
            // "New Document(12)" yields 12. With at most five digits, the subtraction cannot
            // overflow.
            return Integer.parseInt(oneItem.getName().substring(13, oneItem.getName().length() - 1)) - Integer.parseInt(theOtherItem.getName().substring(13, theOtherItem.getName().length() - 1));
        }
        // A default name paired with any other name falls back to this case-insensitive order, so
        // "(9)" sorts before "(10)" only when both names are default ones.
        return oneItem.getName().toLowerCase().compareTo(theOtherItem.getName().toLowerCase());
    }
}
