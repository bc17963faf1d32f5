/*
 * Holds preference keys and the PDF quality range used by the quality dialog: 10 to 100, in steps
 * of 10, default 70.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

public class PdfConfig {
    public static String prefName = "imageatopdf_pref";
    public static String qualityKey = "setting_quality_pdf_file";
    public static int maxQuality = 100;
    public static int minQuality = 10;
    public static int qualityStep = 10;
    public static int defaultQuality = 70;
    public static String qualityFlagKey = "setting_quality_pdf_file_flag";
}
