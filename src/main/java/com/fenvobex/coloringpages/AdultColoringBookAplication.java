/*
 * Holds a process-wide, static count of pages opened from a category; it starts at zero and only
 * countOpenedPage() raises it.
 */
package com.fenvobex.coloringpages;

import android.app.Application;

/**
 * The app's Application, named in the manifest.
 */
public class AdultColoringBookAplication extends Application {

    /**
     * The pages opened from a category since the app started.
     */
    static int openedPages;

    /**
     * Called each time a page is opened from a category.
     */
    public static void countOpenedPage() {
        openedPages++;
    }
}
