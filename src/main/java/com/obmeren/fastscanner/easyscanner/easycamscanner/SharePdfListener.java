/*
 * Handles the Share button of the conversion result dialog by calling activity.shareDocument.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;

class SharePdfListener implements DialogInterface.OnClickListener {

    final ConvertResultHandler handler;

    SharePdfListener(ConvertResultHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        handler.activity.shareDocument();
    }

}
