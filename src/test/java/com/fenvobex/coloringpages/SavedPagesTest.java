/*
 * Checks that saved thumbnails reach both lists: the chooser draws a saved page's thumbnail over
 * its picture, and the gallery lists only valid saved pages, newest first, with a footer last.
 * Rebinding tests show that a row rebound while its thumbnail is still loading ends up showing its
 * new page, not the late result. Clicks in the gallery go to the listener without raising
 * openedPages, and refresh, on resume, or reset with a new listener re-read files/images.
 */
package com.fenvobex.coloringpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;

import com.fenvobex.coloringpages.adapter.CollectionChooserAdapter;
import com.fenvobex.coloringpages.adapter.GalleryAdapter;
import com.fenvobex.coloringpages.model.ColoringPage;
import com.fenvobex.coloringpages.model.PageLookup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedPagesTest extends AppTest {

    @Test
    public void aSavedPageShowsItsThumbnailOverItsPicture() throws Exception {
        // Saved before start() so the list sees it at first bind.
        saveThumbnail("animals_0.png", 1000);
        RecyclerView list = list(start());

        CollectionChooserAdapter.ItemViewHolder saved = (CollectionChooserAdapter.ItemViewHolder) holderAt(list, 1);
        assertEquals(Color.BLACK, centreColour(loaded(saved.bitmapView)));
        CollectionChooserAdapter.ItemViewHolder unsaved = (CollectionChooserAdapter.ItemViewHolder) holderAt(list, 2);
        loaded(unsaved.imageView);
        // An unsaved row is expected to hold a BitmapDrawable with no bitmap rather than a
        // thumbnail.
        assertNull(((BitmapDrawable) unsaved.bitmapView.getDrawable()).getBitmap());
    }

    @Test
    public void aReboundRowDropsTheThumbnailStillLoadingForItsLastPage() throws Exception {
        saveThumbnail("animals_9.png", 9000);
        saveThumbnail("love_9.png", 8000);
        saveThumbnail("floras_9.png", 7000);
        MainActivity activity = start();
        CollectionChooserAdapter chooser = (CollectionChooserAdapter) list(activity).getAdapter();
        CollectionChooserAdapter.ItemViewHolder row = laidOutRow(list(activity));
        CollectionChooserAdapter.ItemViewHolder sameRow = laidOutRow(list(activity));
        // animals_9's thumbnail is still loading when the row is rebound to unsaved animals_10.
        chooser.onBindViewHolder(row, 10);
        chooser.onBindViewHolder(row, 11);
        // sameRow loads animals_9 too; once it is black, the first request for row has had its
        // chance to land.
        chooser.onBindViewHolder(sameRow, 10);
        assertEquals(Color.BLACK, centreColour(loaded(sameRow.bitmapView)));
        // A centre value of 0 is fully transparent, so row shows no thumbnail at all.
        assertEquals(0, centreColour(row.bitmapView.getDrawable()));

        choose(activity, "Gallery");
        GalleryAdapter gallery = (GalleryAdapter) list(activity).getAdapter();
        GalleryAdapter.GalleryItemViewHolder galleryRow = laidOutRow(list(activity));
        GalleryAdapter.GalleryItemViewHolder sameGalleryRow = laidOutRow(list(activity));
        // love_9's thumbnail is still loading when the row is rebound to floras_9, deleted since.
        gallery.onBindViewHolder(galleryRow, 1);
        new File(activity.getFilesDir(), "images/floras_9.png").delete();
        // Gallery rows run newest first, animals_9, love_9, floras_9, so position 2 is floras_9,
        // still listed though its file is gone.
        gallery.onBindViewHolder(galleryRow, 2);
        gallery.onBindViewHolder(sameGalleryRow, 1);
        assertEquals(Color.BLACK, centreColour(loaded(sameGalleryRow.bitmapView)));
        // With its file deleted, floras_9 is expected to leave the row with no drawable.
        assertNull(galleryRow.bitmapView.getDrawable());
    }

    @Test
    public void theGalleryListsSavedPagesNewestFirst() throws Exception {
        saveThumbnail("love_2.png", 1000);
        saveThumbnail("animals_5.png", 3000);
        saveThumbnail("food_1.png", 2000);
        saveThumbnail("animals_46.png", 4000);
        // The last three files and animals_46 are no pages: no '_', a capitalised category, a
        // non-numeric index, and an index past ANIMALS's 46 pages, 0 to 45, which has no drawable.
        saveThumbnail("notes.png", 5000);
        saveThumbnail("Food_1.png", 6000);
        saveThumbnail("love_x.png", 7000);
        MainActivity activity = start();
        choose(activity, "Gallery");
        RecyclerView list = list(activity);

        assertTrue(list.getAdapter() instanceof GalleryAdapter);
        // Three pages plus the footer.
        assertEquals(4, list.getAdapter().getItemCount());
        // Save times 3000, 2000 and 1000 give this order.
        String[] newestFirst = {"animals_5", "food_1", "love_2"};
        for (int position = 0; position < newestFirst.length; position++) {
            GalleryAdapter.GalleryItemViewHolder item = (GalleryAdapter.GalleryItemViewHolder) holderAt(list, position);
            assertEquals(newestFirst[position], pageColour(activity, newestFirst[position]),
                    centreColour(loaded(item.imageView)));
            assertEquals(Color.BLACK, centreColour(loaded(item.bitmapView)));
        }
        assertTrue(holderAt(list, 3) instanceof GalleryAdapter.GalleryFooterViewHolder);
    }

    @Test
    public void anEmptyGalleryShowsTheFooterAlone() throws Exception {
        MainActivity activity = start();
        choose(activity, "Gallery");
        RecyclerView list = list(activity);

        // With no saved pages only the footer remains.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(holderAt(list, 0) instanceof GalleryAdapter.GalleryFooterViewHolder);
    }

    @Test
    public void pickingAGalleryPageTellsTheListener() throws Exception {
        saveThumbnail("mandalas_3.png", 1000);
        MainActivity activity = start();
        choose(activity, "Gallery");
        int opened = AdultColoringBookAplication.openedPages;

        holderAt(list(activity), 0).itemView.performClick();

        assertEquals("mandalas_3", ShadowToast.getTextOfLatestToast());
        // Gallery clicks are not counted, unlike category clicks.
        assertEquals(opened, AdultColoringBookAplication.openedPages);
    }

    @Test
    public void refreshAndResetPickUpPagesSavedSince() throws Exception {
        // Built directly, not through start(), so its controller can pause and resume it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        choose(activity, "Gallery");
        RecyclerView list = list(activity);
        GalleryAdapter gallery = (GalleryAdapter) list.getAdapter();

        saveThumbnail("pattern_7.png", 1000);
        // onResume refreshes the showing gallery, picking up pattern_7.
        controller.pause().resume();
        assertEquals(2, gallery.getItemCount());
        holderAt(list, 0).itemView.performClick();
        assertEquals("pattern_7", ShadowToast.getTextOfLatestToast());

        saveThumbnail("floras_0.png", 2000);
        final List<ColoringPage> picked = new ArrayList<ColoringPage>();
        gallery.reset(activity, new GalleryAdapter.GalleryPageListener() {
            @Override
            public void onPageSelected(ColoringPage page) {
                picked.add(page);
            }
        });
        // floras_0 at 2000 now comes first, ahead of pattern_7 at 1000, before the footer.
        assertEquals(3, gallery.getItemCount());
        holderAt(list, 0).itemView.performClick();
        assertEquals("floras_0", PageLookup.drawableName(picked.get(0)));
        // The single toast is the earlier one, so after reset the activity's listener is no longer
        // told.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
