/*
 * Reacts on the UI side to the two messages that background tasks post to the activity's
 * uiHandler: what 3 after PdfConvertTask finishes and what 1 after RotatePhotoTask finishes. For 3
 * it closes the progress dialog, drops the worker, and either shows a result dialog with the PDF's
 * location and size or a failure toast, depending on whether savedPdfName was set. For 1 it clears
 * the busy flag and shows the new preview bitmap. Every message, whichever branch ran, ends with
 * activity.onSetup().
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import java.io.File;

class ConvertResultHandler extends Handler {

    final EditPDFActivity activity;

    ConvertResultHandler(EditPDFActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                try {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    activity.worker = null;
                    // PdfConvertTask sets savedPdfName only after the merged PDF is written and
                    // sets it to null when conversion throws, so this test is how success or
                    // failure reaches the UI.
                    if (activity.savedPdfName != null && activity.savedPdfName != "") {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.successful));
                        String pdfSize = "";
                        // The name is rebuilt from docName and is not read from savedPdfName.
                        String pdfFileName = activity.docName + ".pdf";
                        File file = new File(AppUtils.rootDir + pdfFileName);
                        try {
                            if (file.exists()) {
                                long fileSize = file.length();
                                // The size is read from the file on disk. For example, 2,621,440
                                // bytes gives 2621440 / 1048576 = 2.5, times 100 is 250, rounded
                                // and divided by 100 shows "(2.5 MB)"; 1536 bytes shows "(1.5
                                // KB)"; 1024 bytes or fewer is shown as a plain byte count.
                                if (fileSize > 1024 * 1024) {
                                    // Math.round returns a long, so it is cast back to double
                                    // before dividing by 100; this keeps up to two decimals.
                                    double realSize = (double) Math.round((double) fileSize / (1024.0 * 1024.0) * 100) / 100;
                                    pdfSize = "(" + realSize + " MB)";
                                } else if (fileSize > 1024) {
                                    double realSize = (double) Math.round((double) fileSize / (1024.0) * 100) / 100;
                                    pdfSize = "(" + realSize + " KB)";
                                } else {
                                    pdfSize = "(" + fileSize + " B)";
                                }
                            }
                        } catch (Exception e) {
                            // A failure here leaves pdfSize empty, and the dialog is still shown
                            // without the size.
                            e.printStackTrace();
                        }
                        // The JPEG folder shown is the PDF name with ".pdf" removed, under the
                        // Documents subfolder of rootDir.
                        builder.setMessage("PDF file saved in: /SDCard/" + (new File(AppUtils.rootDir)).getName() + "/" + pdfFileName + " " + pdfSize + "\n\nJPEG files saved in: /SDCard/" + (new File(AppUtils.rootDir)).getName() + "/Documents/" + pdfFileName.replace(".pdf", "") + "/");
                        builder.setCancelable(true);
                        // Each button listener gets this handler and reaches the activity through
                        // its activity field.
                        builder.setPositiveButton(R.string.ok_button, new DismissProgressDialogListener(this));
                        builder.setNegativeButton(R.string.share, new SharePdfListener(this));
                        builder.setNeutralButton("Open PDF", new OpenPdfListener(this, file));
                        activity.dialog = builder.create();
                        activity.dialog.show();
                    } else {
                        Toast.makeText(activity.context, "Error convert file to PDF!", Toast.LENGTH_LONG).show();
                    }
                    // This runs after both success and failure; RotatePhotoTask sets the same key
                    // to false.
                    activity.settings.putBoolean(activity.docName, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.isBusy = false;
                activity.photoView.setImageBitmap(activity.previewBitmap);
                break;
            default:
                break;
        }
        // This runs for every message, including codes that no case handles.
        activity.onSetup();
        super.handleMessage(msg);
    }

}
