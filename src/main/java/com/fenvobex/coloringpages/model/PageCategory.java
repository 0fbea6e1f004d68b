/*
 * Menu titles and drawable names both come from these constant names.
 */
package com.fenvobex.coloringpages.model;

/**
 * The categories a page belongs to. A page's drawable name starts with its category in lower case.
 */
public enum PageCategory {
    ANIMALS, LOVE, FLORAS, FOOD, MANDALAS, PATTERN
}
