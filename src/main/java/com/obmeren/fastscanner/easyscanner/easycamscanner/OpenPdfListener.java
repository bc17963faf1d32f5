/*
 * Handles the "Open PDF" button of the result dialog by asking the system to view the file as
 * application/pdf through a file URI.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

class OpenPdfListener implements DialogInterface.OnClickListener {

    final ConvertResultHandler handler;
    final File file;

    OpenPdfListener(ConvertResultHandler handler, File file) {
        this.handler = handler;
        this.file = file;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            handler.activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception from building or starting the intent, such as no app handling PDFs,
            // ends here with a toast.
            Toast.makeText(handler.activity, "Please install PDF Reader application!", Toast.LENGTH_SHORT).show();
        }
    }

}
