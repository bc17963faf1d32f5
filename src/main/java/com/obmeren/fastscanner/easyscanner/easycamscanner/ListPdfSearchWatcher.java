/*
 * Text watcher for the PDF list search field that acts only after each edit: it shows the clear
 * button while text is present and refilters the list with the full current text.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

 class ListPdfSearchWatcher implements TextWatcher {
    final ListPdfActivity activity;

    ListPdfSearchWatcher(ListPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (s != null ) {
                if (s.toString().equals("")) {
                    activity.searchDeleteButton.setVisibility(View.INVISIBLE);
                } else {
                    activity.searchDeleteButton.setVisibility(View.VISIBLE);

                }
                // An emptied field is still passed on as an empty keyword, and exceptions from
                // filtering are only logged.
                activity.filterPdfFiles(s.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
