/*
 * Exports each selected folder as a single PDF for sharing. For each folder, it empties the temp
 * directory and turns every 18-digit page image into its own one-page PDF there. It then sorts
 * those files and concatenates them with PdfCopy into a PDF in the root directory named after the
 * folder. Each merged file's URI goes into the activity's pdfUris, and message 3 then makes the
 * handler open the share chooser. Nothing is sent when no folder is selected.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.obmeren.fastscanner.easyscanner.easycamscanner.model.DocumentEntry;
import com.obmeren.fastscanner.easyscanner.easycamscanner.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class PdfExportTask implements Runnable {
    final MainActivity activity;

    PdfExportTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        // pdfUris is cleared first so that files from an earlier export are not shared again.
        this.activity.pdfUris.clear();
        if (MainActivity.selectedFolders.size() > 0) {
            Iterator it = MainActivity.selectedFolders.iterator();
            while (it.hasNext()) {
                DocumentEntry currentFolder = (DocumentEntry) it.next();
                // The temp directory is emptied for every folder because the merge step lists the
                // whole directory; otherwise one folder's page PDFs would be merged into the next.
                File dirPath = new File(AppUtils.tempDir);
                File[] tempFiles = dirPath.listFiles();
                if (tempFiles != null) {
                    for (File f : tempFiles) {
                        f.delete();
                    }
                }
                String docPath = AppUtils.documentsDir + currentFolder.getName();
                // exportFolder ends up pointing at the last folder processed.
                this.activity.exportFolder = new File(docPath);
                String[] files = new File(docPath).list();
                ArrayList<String> filenames = new ArrayList();
                for (String fileName : files) {
                    if (fileName.matches("[0-9]{18}.jpg")) {
                        filenames.add(fileName);
                    }
                }
                // The order after this sort is the page order of the merged PDF.
                Collections.sort(filenames, MainActivity.fileNameComparator);
                try {
                    for (int i = 0; i < filenames.size(); i++) {
                        Rectangle size;
                        // the page size is encoded in the 15th digit of the image file name
                        switch (Integer.parseInt(filenames.get(i).substring(14, 15))) {
                            // Digits 6 to 9 fall through to the default and get A4, the same as
                            // digit 1.
                            case 0:
                                size = PageSize.LETTER;
                                break;
                            case 1:
                                size = PageSize.A4;
                                break;
                            case 2:
                                size = PageSize.LEGAL;
                                break;
                            case 3:
                                size = PageSize.A3;
                                break;
                            case 4:
                                size = PageSize.A5;
                                break;
                            case 5:
                                // A custom page of 241 by 156 points, wider than it is tall.
                                size = new Rectangle(241.0f, 156.0f);
                                break;
                            default:
                                size = PageSize.A4;
                                break;
                        }
                        Document doc = new Document(size);
                        String imagePath = docPath + "/" + filenames.get(i);
                        // Each temp PDF keeps the image's stem, so a name of 18 digits plus .jpg
                        // becomes the same digits plus .pdf, and the later sort sees the same
                        // stems.
                        String outputPdfName = AppUtils.tempDir + filenames.get(i).substring(0, filenames.get(i).length() - 4) + ".pdf";
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The decoded bitmap is re-encoded as JPEG at quality 100, so
                        // Image.getInstance receives the bytes from memory.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        PdfWriter.getInstance(doc, new FileOutputStream(outputPdfName));
                        Image image = Image.getInstance(stream.toByteArray());
                        if (image != null) {
                            // scaleToFit keeps the image's aspect ratio while fitting it inside
                            // the page minus all four margins.
                            image.scaleToFit((doc.getPageSize().getWidth() - doc.leftMargin()) - doc.rightMargin(), (doc.getPageSize().getHeight() - doc.topMargin()) - doc.bottomMargin());
                            // The document is opened only after PdfWriter.getInstance has bound it
                            // to the output file; close then writes that single-page file.
                            doc.open();
                            doc.add(image);
                            doc.close();
                        }
                    }
                    // Every file in the temp directory is merged, and the clearing step above
                    // leaves only this folder's page PDFs there.
                    String[] pdfFiles = new File(AppUtils.tempDir).list();
                    List<String> pdfFileNames = new ArrayList();
                    for (String pdfFileName : pdfFiles) {
                        pdfFileNames.add(pdfFileName);
                    }
                    Collections.sort(pdfFileNames, MainActivity.fileNameComparator);
                    // With no temp PDFs no merged file is written, and nothing is added for this
                    // folder, not even an earlier export.
                    if (pdfFileNames.size() > 0) {
                        Document pdfDocument = new Document();
                        // FileOutputStream truncates, so an earlier export with the same folder
                        // name is overwritten.
                        PdfCopy pdfCopy = new PdfCopy(pdfDocument, new FileOutputStream(AppUtils.rootDir + currentFolder.getName() + ".pdf"));
                        pdfDocument.open();
                        for (int k = 0; k < pdfFileNames.size(); k++) {
                            // OpenPDF's PdfCopy has no addDocument: every page of the reader is copied in order.
                            PdfReader pdfReader = new PdfReader(AppUtils.tempDir + pdfFileNames.get(k));
                            for (int p = 1; p <= pdfReader.getNumberOfPages(); p++) pdfCopy.addPage(pdfCopy.getImportedPage(pdfReader, p));
                        }
                        pdfCopy.close();
                        pdfDocument.close();
                    }
                    File fileAvailable = new File(AppUtils.rootDir + currentFolder.getName() + ".pdf");
                    if (pdfFileNames.size() > 0 && fileAvailable.exists()) {
                        this.activity.pdfUris.add(Uri.fromFile(fileAvailable));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The message is sent once, after all folders, even if some failed, so the handler's
            // code 3 path always runs after a non-empty selection.
            Message msg = new Message();
            msg.what = 3;
            this.activity.handler.sendMessage(msg);
        }
    }
}
