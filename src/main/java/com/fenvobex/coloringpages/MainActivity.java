/*
 * Shows one full-screen RecyclerView whose adapter the options menu swaps between a single
 * category chooser, reset to the picked category, and a gallery of saved pages built on first use.
 * Both adapters report a click to onPageSelected, which only toasts the page's drawable name. Menu
 * item ids carry the choice: a category's ordinal, or one past the last ordinal for the gallery.
 * Because the gallery reads saved thumbnails when it is built or refreshed, onResume and each
 * reopening refresh it so pages saved meanwhile appear.
 */
package com.fenvobex.coloringpages;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import coloringpages.coloringgames.adultcoloringpages.R;

import com.fenvobex.coloringpages.adapter.CollectionChooserAdapter;
import com.fenvobex.coloringpages.adapter.GalleryAdapter;
import com.fenvobex.coloringpages.model.ColoringPage;
import com.fenvobex.coloringpages.model.PageCategory;
import com.fenvobex.coloringpages.model.PageLookup;

/**
 * The launcher: one list that shows a category's pages, or the gallery of saved pages, as the
 * options menu picks.
 */
public class MainActivity extends Activity
        implements CollectionChooserAdapter.OnPageSelectedListener, GalleryAdapter.GalleryPageListener {

    /**
     * The gallery's menu id; a category's is its ordinal.
     */
    private static final int MENU_GALLERY = PageCategory.values().length;

    private RecyclerView recyclerView;
    private CollectionChooserAdapter chooserAdapter;
    private GalleryAdapter galleryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chooserAdapter = new CollectionChooserAdapter(this, this, PageCategory.ANIMALS);
        recyclerView.setAdapter(chooserAdapter);
        setContentView(recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only while the gallery is showing; the chooser is reset when its category is
        // picked instead.
        if (galleryAdapter != null && recyclerView.getAdapter() == galleryAdapter) {
            galleryAdapter.refresh(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (PageCategory category : PageCategory.values()) {
            menu.add(Menu.NONE, category.ordinal(), Menu.NONE, category.name());
        }
        menu.add(Menu.NONE, MENU_GALLERY, Menu.NONE, R.string.gallery);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_GALLERY) {
            if (galleryAdapter == null) {
                galleryAdapter = new GalleryAdapter(this, this);
            } else {
                galleryAdapter.refresh(this);
            }
            recyclerView.setAdapter(galleryAdapter);
        } else {
            // The id indexes values() directly, so it must be an ordinal; with six categories they
            // are 0 to 5 and the gallery's is 6.
            chooserAdapter.reset(this, this, PageCategory.values()[item.getItemId()]);
            recyclerView.setAdapter(chooserAdapter);
        }
        return true;
    }

    @Override
    public void onPageSelected(ColoringPage page) {
        Toast.makeText(this, PageLookup.drawableName(page), Toast.LENGTH_SHORT).show();
    }
}
