/*
 * Checks the category list: the launcher opens on ANIMALS, each menu entry resets the same chooser
 * to its category, a header at position 0 and a footer at the end surround the pages, and a page
 * row at position p is page p - 1. A click either toasts the page name and raises openedPages by
 * one, or, at a few store slots in some categories, starts a store view intent without counting.
 * openedPages is static, so each test compares against its value read beforehand.
 */
package com.fenvobex.coloringpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvobex.coloringpages.adapter.CollectionChooserAdapter;
import com.fenvobex.coloringpages.model.PageCategory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class CategoryListTest extends AppTest {

    /**
     * Expected page count per category, in declaration order; the list holds each count plus a
     * header and a footer.
     */
    private static final int[] PAGES = {46, 30, 27, 29, 47, 39};

    @Test
    public void startsFromTheLauncherIntentOnAnimals() throws Exception {
        RecyclerView list = list(start());

        assertTrue(list.getAdapter() instanceof CollectionChooserAdapter);
        // 46 ANIMALS pages plus header and footer.
        assertEquals(48, list.getAdapter().getItemCount());
        TextView header = ((CollectionChooserAdapter.SectionViewHolder) holderAt(list, 0)).titleView;
        assertEquals("Collection 1", header.getText().toString());
        CollectionChooserAdapter.ItemViewHolder first = (CollectionChooserAdapter.ItemViewHolder) holderAt(list, 1);
        // Row 1 is animals_0, so its centre pixel must match that drawable's.
        assertEquals(pageColour(list.getContext(), "animals_0"), centreColour(loaded(first.imageView)));
        assertTrue(holderAt(list, 47) instanceof CollectionChooserAdapter.FooterViewHolder);
    }

    @Test
    public void theMenuSwitchesToEachCategory() throws Exception {
        MainActivity activity = start();
        RecyclerView.Adapter chooser = list(activity).getAdapter();
        for (PageCategory category : PageCategory.values()) {
            choose(activity, category.name());
            RecyclerView list = list(activity);
            assertSame(chooser, list.getAdapter());
            int pages = PAGES[category.ordinal()];
            assertEquals(pages + 2, chooser.getItemCount());
            assertTrue(holderAt(list, 0) instanceof CollectionChooserAdapter.SectionViewHolder);
            // Position pages is the last page, just before the footer at pages + 1.
            assertTrue(holderAt(list, pages) instanceof CollectionChooserAdapter.ItemViewHolder);
            assertTrue(holderAt(list, pages + 1) instanceof CollectionChooserAdapter.FooterViewHolder);
            CollectionChooserAdapter.ItemViewHolder first = (CollectionChooserAdapter.ItemViewHolder) holderAt(list, 1);
            assertEquals(category.name(), pageColour(activity, category.name().toLowerCase() + "_0"),
                    centreColour(loaded(first.imageView)));
        }
    }

    @Test
    public void pickingAPageTellsTheListenerAndCountsIt() throws Exception {
        MainActivity activity = start();
        int opened = AdultColoringBookAplication.openedPages;

        // Position 2 is page index 1 because of the header.
        holderAt(list(activity), 2).itemView.performClick();

        assertEquals("animals_1", ShadowToast.getTextOfLatestToast());
        assertEquals(opened + 1, AdultColoringBookAplication.openedPages);
        // No activity may start for a page click outside a store slot.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storeSlotsOpenTheStoreOnlyInTheirCategories() throws Exception {
        List<EnumSet<PageCategory>> slots = Arrays.asList(
                EnumSet.of(PageCategory.ANIMALS, PageCategory.FLORAS, PageCategory.PATTERN, PageCategory.FOOD),
                EnumSet.of(PageCategory.LOVE, PageCategory.ANIMALS, PageCategory.MANDALAS, PageCategory.PATTERN),
                EnumSet.of(PageCategory.FOOD, PageCategory.MANDALAS, PageCategory.FLORAS, PageCategory.LOVE));
        // Slot i sits at positions[i] and is a store link only in the categories of slots.get(i).
        int[] positions = {3, 5, 8};
        MainActivity activity = start();
        for (PageCategory category : PageCategory.values()) {
            choose(activity, category.name());
            for (int slot = 0; slot < positions.length; slot++) {
                // Resetting toasts per click makes shownToastCount count only this click.
                ShadowToast.reset();
                int opened = AdultColoringBookAplication.openedPages;
                holderAt(list(activity), positions[slot]).itemView.performClick();

                // getNextStartedActivity consumes the intent, so each click reads only its own.
                Intent started = shadowOf(activity).getNextStartedActivity();
                String where = category + " at " + positions[slot];
                if (slots.get(slot).contains(category)) {
                    // A store slot opens the store instead of the page: no toast and no count.
                    assertEquals(where, Intent.ACTION_VIEW, started.getAction());
                    assertEquals(where, "play.google.com", started.getData().getHost());
                    assertEquals(where, 0, ShadowToast.shownToastCount());
                    assertEquals(where, opened, AdultColoringBookAplication.openedPages);
                } else {
                    assertNull(where, started);
                    // E.g. LOVE at 3 is no store slot and toasts love_2.
                    assertEquals(where, category.name().toLowerCase() + "_" + (positions[slot] - 1),
                            ShadowToast.getTextOfLatestToast());
                    assertEquals(where, opened + 1, AdultColoringBookAplication.openedPages);
                }
            }
        }
    }
}
