/*
 * Filename filter that accepts names containing the keyword regardless of case; the keyword is
 * lowercased once in the constructor, and an empty keyword accepts every name.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import java.io.File;
import java.io.FilenameFilter;

public class ListPdfKeywordFilter implements FilenameFilter {

    private String keyword;
    final ListPdfActivity activity;
    public ListPdfKeywordFilter(ListPdfActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword.toLowerCase();
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.toLowerCase().contains(keyword);
    }
}
