/*
 * Only afterTextChanged acts: after each edit it sets the clear button's visibility and passes the
 * whole current text to MainActivity.searchFolders.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

 /**
  * Filters the folder list as the search text changes and shows the clear button only while the
  * text is not empty.
  */
 class SearchTextWatcher implements TextWatcher {
    final MainActivity activity;

    SearchTextWatcher(MainActivity activity) {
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
        // Exceptions from the activity's views or from the search are logged and dropped, so an
        // edit never crashes here.
        try {
            if (s != null ) {
                if (s.toString().equals("")) {
                    // INVISIBLE keeps the button's space in the layout, so the field does not
                    // shift when it hides.
                    activity.clearSearchButton.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearSearchButton.setVisibility(View.VISIBLE);

                }
                // Also runs when the text is cleared, so emptying the field repeats the search.
                activity.searchFolders(s.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
