/*
 * Finds saved pages by listing files/images and turning each file name back into a page, which is
 * kept only when PageLookup would give that exact name and the page's drawable exists. The name
 * check rejects case variants, so Food_1.png is passed over while food_1.png becomes FOOD page 1.
 */
package com.fenvobex.coloringpages.model;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The saved pages. A colouring is saved as its thumbnail in files/images, so the pages that have
 * a thumbnail there are the saved ones, and a thumbnail's last-modified time is its page's
 * getSavedAt().
 */
public class PageIndex {

    /**
     * Every saved page, keyed by its thumbnail name. Files that are no page's thumbnail are passed
     * over.
     */
    public static Map<String, ColoringPage> savedPages(Context context) {
        Map<String, ColoringPage> saved = new HashMap<String, ColoringPage>();
        File[] files = new File(context.getFilesDir(), "images").listFiles();
        // listFiles() gives null when the directory is missing, as before any save, so the result
        // is then empty.
        if (files == null) {
            return saved;
        }
        for (File file : files) {
            ColoringPage page = pageOf(context, file);
            if (page != null) {
                saved.put(file.getName(), page);
            }
        }
        return saved;
    }

    /**
     * The page whose thumbnail the file is, or null: the name must be the thumbnail name of a page
     * that has a drawable.
     */
    private static ColoringPage pageOf(Context context, File file) {
        String name = file.getName();
        int separator = name.lastIndexOf('_');
        // With a '_' present and a .png ending, the '_' lies before the suffix, so the substrings
        // below are always in range.
        if (separator < 0 || !name.endsWith(".png")) {
            return null;
        }
        try {
            // For animals_5.png the index is the text between '_' and .png, 5, and the category is
            // ANIMALS.
            ColoringPage page = new ColoringPage(
                    Integer.parseInt(name.substring(separator + 1, name.length() - ".png".length())),
                    PageCategory.valueOf(name.substring(0, separator).toUpperCase(Locale.US)),
                    file.lastModified());
            // getIdentifier returns 0 when no drawable has that name, so a well-formed name past a
            // category's last page is rejected.
            boolean isPage = PageLookup.thumbnailName(page).equals(name)
                    && context.getResources().getIdentifier(
                            PageLookup.drawableName(page), "drawable", context.getPackageName()) != 0;
            return isPage ? page : null;
        } catch (IllegalArgumentException notAPage) {
            // An unknown category, or an index that is no number.
            return null;
        }
    }
}
