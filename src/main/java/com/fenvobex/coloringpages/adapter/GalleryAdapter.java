/*
 * Shows the saved coloring pages plus a trailing footer in a RecyclerView. loadPages copies the
 * values of PageIndex.savedPages into pages and sorts them with PageComparator; the constructor,
 * reset and refresh each call it, and the latter two then notify the RecyclerView.
 * onBindViewHolder draws each page's drawable, then its thumbnail file when one exists, and passes
 * taps to GalleryPageListener.
 */
package com.fenvobex.coloringpages.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import coloringpages.coloringgames.adultcoloringpages.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.fenvobex.coloringpages.model.ColoringPage;
import com.fenvobex.coloringpages.model.PageIndex;
import com.fenvobex.coloringpages.model.PageLookup;
import com.fenvobex.coloringpages.view.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists every page returned by PageIndex.savedPages(context), sorted by getSavedAt() from largest
 * to smallest, followed by one footer.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface GalleryPageListener {
        void onPageSelected(ColoringPage page);
    }

    private Context context;
    private GalleryPageListener listener;
    /**
     * Adapter position p shows pages.get(p) directly, with no header; position pages.size() is the
     * footer.
     */
    private ArrayList<ColoringPage> pages;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public GalleryAdapter(Context context, GalleryPageListener listener) {
        this.context = context;
        this.listener = listener;
        loadPages();
    }

    /**
     * With no saved pages the count is 1 and position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ITEM;
        if (position == getItemCount() - 1) {
            viewType = TYPE_FOOTER;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return pages == null ? 0 : pages.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View item = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.adapter_main_gallery_item, parent, false);
            return new GalleryItemViewHolder(item);
        } else if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.adapter_main_gallery_footer, parent, false);
            return new GalleryFooterViewHolder(footer);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The footer holder, the only other type, and a null holder from onCreateViewHolder return
        // early.
        if (holder == null || !(holder instanceof GalleryItemViewHolder)) {
            return;
        }

        final GalleryItemViewHolder itemHolder = (GalleryItemViewHolder) holder;
        // Blanks the drawable view before the load, so a recycled holder does not keep showing the
        // previous page.
        itemHolder.imageView.setImageResource(0);

        Glide
                .with(context)
                .load(context.getResources().getIdentifier(PageLookup.drawableName(pages.get(position)),
                        "drawable", context.getPackageName()))
                .dontAnimate().into(
                itemHolder.imageView);

        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads pages at tap time with the position captured when the row was bound.
                    listener.onPageSelected(pages.get(position));
                }
            }
        });

        // Every listed page comes from savedPages, so no saved-state lookup is made here; only the
        // thumbnail file's existence decides whether a second load starts.
        Glide.clear(itemHolder.bitmapView);
        itemHolder.bitmapView.setImageResource(0);
        String thumbnailName = PageLookup.thumbnailName(pages.get(position));
        File rootDir = new File(context.getFilesDir(), "images");

        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        File image = new File(rootDir, thumbnailName);
        if (image != null && image.exists()) {
            // The thumbnail name with getSavedAt() appended as text, e.g. "a.png" and 7 give
            // "a.png7".
            String uniqueKey = thumbnailName + String.valueOf(pages.get(position).getSavedAt());
            Glide
                    .with(context)
                    .load(image).signature(new StringSignature(uniqueKey)).dontAnimate().into(itemHolder.bitmapView);
        }

    }

    private void loadPages() {
        pages = new ArrayList<ColoringPage>(PageIndex.savedPages(context).values());
        sortPages();
    }

    /**
     * Replaces both context and listener, then reloads and re-sorts pages before notifying.
     */
    public void reset(Context context, GalleryPageListener listener) {
        this.context = context;
        this.listener = listener;
        loadPages();
        notifyDataSetChanged();
    }

    /**
     * Keeps the current listener and only reloads and re-sorts pages from PageIndex before
     * notifying.
     */
    public void refresh(Context context) {
        this.context = context;
        loadPages();
        notifyDataSetChanged();
    }

    /**
     * Collections.sort is stable, so pages with equal getSavedAt() keep the order in which
     * values() returned them.
     */
    private void sortPages() {
        if (pages != null) {
            Collections.sort(pages, new PageComparator());
        }
    }

    /**
     * Raw Comparator; the casts hold because pages only ever receives ColoringPage values from
     * savedPages.
     */
    class PageComparator implements Comparator {
        @Override
        public int compare(Object leftObject, Object rightObject) {
            return comparePages((ColoringPage) leftObject,
                    (ColoringPage) rightObject);
        }

        /**
         * Descending order: a larger getSavedAt() sorts first. Values 5, 9 and 2 end up as 9, 5, 2.
         */
        public int comparePages(ColoringPage left, ColoringPage right) {
            if (left.getSavedAt() == right.getSavedAt()) {
                return 0;
            } else if (left.getSavedAt() > right.getSavedAt()) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    public static class GalleryItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootView;
        public TextView textView;
        public ImageView imageView;
        public SquareImageView selectorView;
        public ImageView bitmapView;

        public GalleryItemViewHolder(View v) {
            super(v);

            rootView = v.findViewById(R.id.root_view);
            textView = v.findViewById(R.id.text_view);
            imageView = v.findViewById(R.id.image_view);
            selectorView = v.findViewById(R.id.view_selector);
            bitmapView = v.findViewById(R.id.image_view_bitmap);
        }
    }

    public static class GalleryFooterViewHolder extends RecyclerView.ViewHolder {

        public GalleryFooterViewHolder(View v) {
            super(v);
        }
    }
}
