/*
 * Assigns each listed name a fixed int id, counting up by one from 0 in the names' sorted order,
 * so other code can refer to a name by a small number instead of by its text.
 */
package com.zoho.zanalytics;

public class BR {
    /**
     * _all holds 0, the lowest id, and sorts ahead of every other name.
     */
    public static final int _all = 0;

    public static final int arrowIcon = 1;

    public static final int attachVar = 2;

    public static final int attachmentsTitle = 3;

    public static final int backgroundRes = 4;

    public static final int blurIcon = 5;

    public static final int buttonColor = 6;

    public static final int defaultImpl = 7;

    public static final int diagnosisVar = 8;

    public static final int dialogVar = 9;

    public static final int fileSize = 10;

    public static final int maskIcon = 11;

    public static final int portalsViewModel = 12;

    public static final int scribbleIcon = 13;

    public static final int separatorColor = 14;

    public static final int textColor = 15;

    public static final int title = 16;

    public static final int url = 17;
}
