/*
 * Builds resource and file names from a page's category and index, the same scheme PageIndex
 * parses back, and looks up a page's thumbnail to recover its save time.
 */
package com.fenvobex.coloringpages.model;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Names of a page's resources.
 */
public class PageLookup {

    /**
     * The page's drawable name: its category in lower case, "_", its index, e.g. animals_0.
     */
    public static String drawableName(ColoringPage page) {
        return page.getCategory().name().toLowerCase(Locale.US) + "_" + page.getIndex();
    }

    /**
     * The file name of the page's saved thumbnail under files/images.
     */
    public static String thumbnailName(ColoringPage page) {
        return drawableName(page) + ".png";
    }

    /**
     * The page as it was saved, or null when its colouring was never saved.
     */
    public static ColoringPage savedPage(Context context, ColoringPage page) {
        File thumbnail = new File(new File(context.getFilesDir(), "images"), thumbnailName(page));
        // Only existence is checked; the save time is the thumbnail's last-modified time, as in
        // PageIndex.
        return thumbnail.exists()
                ? new ColoringPage(page.getIndex(), page.getCategory(), thumbnail.lastModified()) : null;
    }
}
