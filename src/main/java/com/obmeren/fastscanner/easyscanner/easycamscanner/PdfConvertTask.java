/*
 * Builds the document's PDF in the background in two stages: each page JPEG is re-encoded and
 * written as a one-page PDF in the temp folder, then those PDFs are merged in page order into
 * rootDir/docName.pdf. It reads the activity's settings, docName and fileIndexComparator, records
 * the outcome in savedPdfName, and posts message 3 to uiHandler so ConvertResultHandler can report
 * it. An exception before the page stage, such as a missing folder, is only printed, and no
 * message is sent.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PdfConvertTask implements Runnable {

    final EditPDFActivity activity;

    PdfConvertTask(EditPDFActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            int quality = activity.settings.getInt(PdfConfig.qualityKey, PdfConfig.defaultQuality);
            // An out-of-range stored quality falls back to the maximum, not to the default.
            if (quality > PdfConfig.maxQuality || quality < PdfConfig.minQuality) {
                quality = PdfConfig.maxQuality;
            }
            File tempDir = new File(AppUtils.tempDir);
            // The temp folder is emptied first because the merge stage takes every file it finds
            // there, so leftovers from an earlier run would otherwise become extra pages.
            File[] childFiles = tempDir.listFiles();
            for (File childFile : childFiles) {
                childFile.delete();
            }
            String docPath = AppUtils.documentsDir + activity.docName;
            File docDir = new File(docPath);
            String[] photos = docDir.list();
            ArrayList<String> filterPhotos = new ArrayList<String>();
            for (String photo : photos) {
                // Only file names of eighteen digits followed by the jpg extension count as pages;
                // other files in the folder are ignored.
                if (photo.matches("[0-9]{18}.jpg")) {
                    filterPhotos.add(photo);
                }
            }
            // Pages are sorted by the three characters before the extension, so list order becomes
            // page order.
            Collections.sort(filterPhotos, activity.fileIndexComparator);
            try {
                for (int i = 0; i < filterPhotos.size(); i++) {
                    // The 15th character of the file name encodes the page size
                    Rectangle pageSize = PageSize.A4;
                    // Digit values 6 to 9 match no case and keep the A4 default.
                    switch (Integer.parseInt(filterPhotos.get(i).substring(14, 15))) {
                        case 0:
                            pageSize = PageSize.LETTER;
                            break;
                        case 1:
                            pageSize = PageSize.A4;
                            break;
                        case 2:
                            pageSize = PageSize.LEGAL;
                            break;
                        case 3:
                            pageSize = PageSize.A3;
                            break;
                        case 4:
                            pageSize = PageSize.A5;
                            break;
                        case 5:
                            pageSize = new Rectangle(241f, 156f);
                            break;
                    }
                    Document document = new Document(pageSize);
                    String imagePath = docPath + "/" + filterPhotos.get(i);
                    // The one-page PDF keeps the JPEG's stem, so "X.jpg" becomes "X.pdf" and sorts
                    // into the same place in the merge stage.
                    String pdfPath = AppUtils.tempDir + filterPhotos.get(i).substring(0, filterPhotos.get(i).length() - 4) + ".pdf";
                    // If the image cannot be decoded, bmp is null and compress throws; the inner
                    // catch then marks the whole conversion as failed.
                    Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
                    Image img = Image.getInstance(stream.toByteArray());
                    if (img != null) {
                        // The image is scaled to fit the area inside the page margins, keeping its
                        // aspect ratio.
                        img.scaleToFit(document.getPageSize().getWidth() - document.leftMargin()
                                - document.rightMargin(), document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin());
                        document.open();
                        document.add(img);
                        document.close();
                    }
                }
                File dir = new File(AppUtils.tempDir);
                String[] pdfFiles = dir.list();
                List<String> sortPdfFiles = new ArrayList<String>();
                for (String pdfFile : pdfFiles) {
                    sortPdfFiles.add(pdfFile);
                }
                // Sorting again matters because dir.list() makes no promise about order.
                Collections.sort(sortPdfFiles, activity.fileIndexComparator);
                // With no pages, no PDF is written and savedPdfName is left unchanged.
                if (sortPdfFiles.size() > 0) {
                    Document document = new Document();
                    PdfCopy copy = new PdfCopy(document, new FileOutputStream(AppUtils.rootDir + activity.docName + ".pdf"));
                    document.open();
                    PdfReader reader;
                    for (int i = 0; i < sortPdfFiles.size(); i++) {
                        reader = new PdfReader(AppUtils.tempDir + sortPdfFiles.get(i));
                        // OpenPDF's PdfCopy has no addDocument: every page of the reader is copied in order.
                        for (int p = 1; p <= reader.getNumberOfPages(); p++) copy.addPage(copy.getImportedPage(reader, p));
                    }
                    copy.close();
                    document.close();
                    // The name is recorded only once the merged file is closed, so the handler
                    // never reports a half-written PDF.
                    activity.savedPdfName = activity.docName + ".pdf";
                }
            } catch (Exception e) {
                // Any failure in either stage clears the name, which makes ConvertResultHandler
                // show its error toast.
                activity.savedPdfName = null;
                e.printStackTrace();
            }
            Message message = new Message();
            message.what = 3;
            activity.uiHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
