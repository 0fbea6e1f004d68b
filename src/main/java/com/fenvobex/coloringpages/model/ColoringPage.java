/*
 * Immutable value pairing a category with a page index and the time its colouring was saved, 0 for
 * a page not read from a saved thumbnail; PageLookup and PageIndex build names and saved copies
 * from it.
 */
package com.fenvobex.coloringpages.model;

/**
 * One page of a category, numbered from 0 within it.
 */
public class ColoringPage {

    private int index;

    private PageCategory category;

    private long savedAt;

    /**
     * A page as a category lists it: its colouring has no save time, so getSavedAt() is 0.
     */
    public ColoringPage(int index, PageCategory category) {
        this(index, category, 0);
    }

    public ColoringPage(int index, PageCategory category, long savedAt) {
        this.index = index;
        this.category = category;
        this.savedAt = savedAt;
    }

    public int getIndex() {
        return index;
    }

    public PageCategory getCategory() {
        return category;
    }

    /**
     * The time, in milliseconds, at which this page's colouring was last saved.
     */
    public long getSavedAt() {
        return savedAt;
    }
}
