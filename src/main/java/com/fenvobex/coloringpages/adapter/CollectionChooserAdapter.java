/*
 * Feeds a RecyclerView with one category's coloring pages: loadRows builds a list holding one
 * section header followed by the category's pages, and the adapter adds one footer after that
 * list. getItemViewType maps each adapter position to header, item or footer, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. Item rows show the page's drawable
 * and, when a saved thumbnail file exists, that thumbnail in a second image view. Taps go to
 * OnPageSelectedListener, except at a few fixed positions per category, which open an external
 * store page instead. The constructor and reset both call loadRows before the list is used, since
 * every other method reads rows and category.
 */
package com.fenvobex.coloringpages.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.fenvobex.coloringpages.AdultColoringBookAplication;
import com.fenvobex.coloringpages.model.ColoringPage;
import com.fenvobex.coloringpages.model.PageCategory;
import com.fenvobex.coloringpages.model.PageLookup;

import java.io.File;
import java.util.ArrayList;

public class CollectionChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the page of a tapped item row; it is only called for taps outside the store slots
     * handled in onBindViewHolder.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(ColoringPage page);
    }

    /**
     * Marks a ChooserRow as a page or a section header; getItemViewType turns SECTION into
     * TYPE_SECTION and ITEM into TYPE_ITEM.
     */
    private enum RowType {
        ITEM, SECTION;
    }

    /**
     * One entry of rows: either a page, with page set and sectionIndex -1, or a header, with
     * sectionIndex set and page left null.
     */
    private class ChooserRow {

        private RowType kind;

        /**
         * Number shown at the end of a header's title; item rows hold -1.
         */
        private int sectionIndex;

        /**
         * Null for section rows, so getPage is only meaningful on ITEM rows.
         */
        private ColoringPage page;

        /**
         * Builds an item row for page pageIndex of category; the ColoringPage is created here, so
         * each row has its own instance.
         */
        public ChooserRow(int pageIndex, PageCategory category) {
            this.page = new ColoringPage(pageIndex, category);
            this.sectionIndex = -1;
            kind = RowType.ITEM;
        }

        /**
         * Builds a section header whose title will end with index.
         */
        public ChooserRow(int index) {
            this.kind = RowType.SECTION;
            sectionIndex = index;
        }

        public int getSectionIndex() {
            return sectionIndex;
        }

        public ColoringPage getPage() {
            return page;
        }

        public RowType getKind() {
            return kind;
        }

    }

    /**
     * May be null; then taps on item rows do nothing at all, store slots included.
     */
    private OnPageSelectedListener listener;

    /**
     * Used for Glide requests, resource lookups, the files directory and starting activities;
     * reset can replace it.
     */
    private Context context;
    /**
     * Built by loadRows; adapter position p shows rows.get(p) for p below rows.size(), and
     * position rows.size() is the footer.
     */
    private ArrayList<ChooserRow> rows;
    /**
     * View type ids; the values only need to differ from each other, and TYPE_FOOTER is picked by
     * position rather than by a row.
     */
    private static final int TYPE_SECTION = 2;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Decides which pages loadRows adds and which positions open store pages when tapped.
     */
    private PageCategory category;

    /**
     * Builds rows right away so getItemCount is valid as soon as the adapter exists; pageCategory
     * must not be null, because switching on a null enum in loadRows throws NullPointerException.
     */
    public CollectionChooserAdapter(Context context, OnPageSelectedListener listener, PageCategory pageCategory) {
        this.context = context;
        this.listener = listener;
        this.category = pageCategory;
        loadRows();
    }

    /**
     * The last position is always the footer; the others are SECTION or ITEM by their row's kind,
     * and the size check keeps rows.get in range. With ANIMALS, 47 rows give 48 positions:
     * position 0 is the header, 1 to 46 are items and 47 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ITEM;
        if (position == getItemCount() - 1) {
            viewType = TYPE_FOOTER;
        } else if (rows != null && rows.size() > position && rows.get(position).getKind() == RowType.SECTION) {
            viewType = TYPE_SECTION;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // One more than rows for the footer; 0 only while rows is null, which cannot happen once
        // the constructor has run loadRows.
        return rows == null ? 0 : rows.size() + 1;
    }

    /**
     * Inflates the layout for the type from getItemViewType, with attachToRoot false as
     * RecyclerView expects; an unknown type yields null, which onBindViewHolder skips.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View item = LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.adapter_main_collections_chooser_item, parent, false);
            return new ItemViewHolder(item);
        } else if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.adapter_main_collections_chooser_footer, parent, false);
            return new FooterViewHolder(footer);
        } else if (viewType == TYPE_SECTION) {
            View section = LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.adapter_main_collections_chooser_section, parent, false);
            return new SectionViewHolder(section);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder == null) {
            return;
        }

        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Cancels any thumbnail load still pending on a recycled holder and blanks the view,
            // so a previous page's thumbnail cannot stay on a row whose page has none.
            Glide.clear(itemHolder.bitmapView);
            itemHolder.bitmapView.setImageResource(0);
            itemHolder.bitmapView.setImageBitmap(null);
            // Resolves the page's drawable by name at bind time, looking the name up among this
            // package's drawable resources.
            Glide
                    .with(context)
                    .load(context.getResources()
                            .getIdentifier(PageLookup.drawableName(rows.get(position).getPage()),
                                    "drawable", context.getPackageName()))
                    .dontAnimate().into(itemHolder.imageView);

            // position is the final bind-time argument, so the click handler decides by the
            // position the row had when it was bound.
            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Positions count the header, so position 3 is page index 2, position 5 page
                    // index 4 and position 8 page index 7 of the category. Each of the six
                    // categories named here has two such slots: ANIMALS and PATTERN at 3 and 5,
                    // LOVE and MANDALAS at 5 and 8, FLORAS and FOOD at 3 and 8.
                    if (listener != null) {
                        // Some fixed slots in certain categories open other apps on the Play Store
                        if (position == 3 && (category == PageCategory.ANIMALS
                                || category == PageCategory.FLORAS
                                || category == PageCategory.PATTERN
                                || category == PageCategory.FOOD)) {
                            // A slot that opens the store never reaches the listener or
                            // AdultColoringBookAplication.countOpenedPage().
                            Intent myIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=coloringbooks.coloringpages.adultcoloringpages"));
                            context.startActivity(myIntent);
                        } else if (position == 5 && (category == PageCategory.LOVE
                                || category == PageCategory.ANIMALS
                                || category == PageCategory.MANDALAS
                                || category == PageCategory.PATTERN)) {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=colormaster.coloringbooks.mandala"));
                            context.startActivity(myIntent);
                        } else if (position == 8 && (category == PageCategory.FOOD
                                || category == PageCategory.MANDALAS
                                || category == PageCategory.FLORAS
                                || category == PageCategory.LOVE)) {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.fenvobex.coloringbooks"));
                            context.startActivity(myIntent);
                        } else {
                            // Every other item position, including 3, 5 and 8 in categories not
                            // named for them, reaches the listener with that row's own
                            // ColoringPage.
                            listener.onPageSelected(rows.get(position).getPage());
                            // Counted after the listener returns, and only on this branch.
                            AdultColoringBookAplication.countOpenedPage();
                        }
                    }
                }
            });

            // A null result means no saved state, and the thumbnail view stays blank as cleared
            // above. The saved page only supplies getSavedAt for the cache key, while the file
            // name comes from the row's page.
            ColoringPage page = PageLookup.savedPage(context, rows.get(position).getPage());
            if (page != null) {
                String thumbnailName = PageLookup.thumbnailName(rows.get(position).getPage());
                // Thumbnails are read from an images folder under the app's internal files
                // directory; the folder is created on first bind if missing, and a missing
                // thumbnail file skips the load.
                File rootDir = new File(context.getFilesDir(), "images");

                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
                File image = new File(rootDir, thumbnailName);
                if (image != null && image.exists()) {
                    // The key is the thumbnail name with the page's getSavedAt() value appended
                    // as text. For example, a name "a.png" and getSavedAt() = 42 give "a.png42".
                    // A different getSavedAt() for the same file name produces a different key.
                    String uniqueKey = thumbnailName + String.valueOf(page.getSavedAt());
                    Glide.with(context)
                            .load(image).signature(new StringSignature(uniqueKey)).dontAnimate().into(itemHolder.bitmapView);
                }
            }
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).titleView.setText(context.getString(R.string.collection) + " " + String.valueOf(rows.get(position).getSectionIndex()));
        }
    }

    /**
     * Rebuilds rows from scratch: one header with index 1, then one item row per page index from 0
     * up to the category's last index. ANIMALS gets pages 0 to 45 (46 pages), LOVE 0 to 29 (30),
     * FLORAS 0 to 26 (27), FOOD 0 to 28 (29), MANDALAS 0 to 46 (47) and PATTERN 0 to 38 (39). Any
     * other category leaves rows empty, so only the footer shows.
     */
    private void loadRows() {
        rows = new ArrayList<ChooserRow>();
        switch (category) {
            case ANIMALS:
                // The header goes first, which shifts every page by one: page index i sits at
                // adapter position i + 1.
                rows.add(new ChooserRow(1));
                rows.add(new ChooserRow(0, category));
                rows.add(new ChooserRow(1, category));
                rows.add(new ChooserRow(2, category));
                rows.add(new ChooserRow(3, category));
                rows.add(new ChooserRow(4, category));
                rows.add(new ChooserRow(5, category));
                rows.add(new ChooserRow(6, category));
                rows.add(new ChooserRow(7, category));
                rows.add(new ChooserRow(8, category));
                rows.add(new ChooserRow(9, category));
                rows.add(new ChooserRow(10, category));
                rows.add(new ChooserRow(11, category));
                rows.add(new ChooserRow(12, category));
                rows.add(new ChooserRow(13, category));
                rows.add(new ChooserRow(14, category));
                rows.add(new ChooserRow(15, category));
                rows.add(new ChooserRow(16, category));
                rows.add(new ChooserRow(17, category));
                rows.add(new ChooserRow(18, category));
                rows.add(new ChooserRow(19, category));
                rows.add(new ChooserRow(20, category));
                rows.add(new ChooserRow(21, category));
                rows.add(new ChooserRow(22, category));
                rows.add(new ChooserRow(23, category));
                rows.add(new ChooserRow(24, category));
                rows.add(new ChooserRow(25, category));
                rows.add(new ChooserRow(26, category));
                rows.add(new ChooserRow(27, category));
                rows.add(new ChooserRow(28, category));
                rows.add(new ChooserRow(29, category));
                rows.add(new ChooserRow(30, category));
                rows.add(new ChooserRow(31, category));
                rows.add(new ChooserRow(32, category));
                rows.add(new ChooserRow(33, category));
                rows.add(new ChooserRow(34, category));
                rows.add(new ChooserRow(35, category));
                rows.add(new ChooserRow(36, category));
                rows.add(new ChooserRow(37, category));
                rows.add(new ChooserRow(38, category));
                rows.add(new ChooserRow(39, category));
                rows.add(new ChooserRow(40, category));
                rows.add(new ChooserRow(41, category));
                rows.add(new ChooserRow(42, category));
                rows.add(new ChooserRow(43, category));
                rows.add(new ChooserRow(44, category));
                rows.add(new ChooserRow(45, category));
                break;
            case LOVE:
                rows.add(new ChooserRow(1));
                rows.add(new ChooserRow(0, category));
                rows.add(new ChooserRow(1, category));
                rows.add(new ChooserRow(2, category));
                rows.add(new ChooserRow(3, category));
                rows.add(new ChooserRow(4, category));
                rows.add(new ChooserRow(5, category));
                rows.add(new ChooserRow(6, category));
                rows.add(new ChooserRow(7, category));
                rows.add(new ChooserRow(8, category));
                rows.add(new ChooserRow(9, category));
                rows.add(new ChooserRow(10, category));
                rows.add(new ChooserRow(11, category));
                rows.add(new ChooserRow(12, category));
                rows.add(new ChooserRow(13, category));
                rows.add(new ChooserRow(14, category));
                rows.add(new ChooserRow(15, category));
                rows.add(new ChooserRow(16, category));
                rows.add(new ChooserRow(17, category));
                rows.add(new ChooserRow(18, category));
                rows.add(new ChooserRow(19, category));
                rows.add(new ChooserRow(20, category));
                rows.add(new ChooserRow(21, category));
                rows.add(new ChooserRow(22, category));
                rows.add(new ChooserRow(23, category));
                rows.add(new ChooserRow(24, category));
                rows.add(new ChooserRow(25, category));
                rows.add(new ChooserRow(26, category));
                rows.add(new ChooserRow(27, category));
                rows.add(new ChooserRow(28, category));
                rows.add(new ChooserRow(29, category));
                break;
            case FLORAS:
                rows.add(new ChooserRow(1));
                rows.add(new ChooserRow(0, category));
                rows.add(new ChooserRow(1, category));
                rows.add(new ChooserRow(2, category));
                rows.add(new ChooserRow(3, category));
                rows.add(new ChooserRow(4, category));
                rows.add(new ChooserRow(5, category));
                rows.add(new ChooserRow(6, category));
                rows.add(new ChooserRow(7, category));
                rows.add(new ChooserRow(8, category));
                rows.add(new ChooserRow(9, category));
                rows.add(new ChooserRow(10, category));
                rows.add(new ChooserRow(11, category));
                rows.add(new ChooserRow(12, category));
                rows.add(new ChooserRow(13, category));
                rows.add(new ChooserRow(14, category));
                rows.add(new ChooserRow(15, category));
                rows.add(new ChooserRow(16, category));
                rows.add(new ChooserRow(17, category));
                rows.add(new ChooserRow(18, category));
                rows.add(new ChooserRow(19, category));
                rows.add(new ChooserRow(20, category));
                rows.add(new ChooserRow(21, category));
                rows.add(new ChooserRow(22, category));
                rows.add(new ChooserRow(23, category));
                rows.add(new ChooserRow(24, category));
                rows.add(new ChooserRow(25, category));
                rows.add(new ChooserRow(26, category));
                break;
            case FOOD:
                rows.add(new ChooserRow(1));
                rows.add(new ChooserRow(0, category));
                rows.add(new ChooserRow(1, category));
                rows.add(new ChooserRow(2, category));
                rows.add(new ChooserRow(3, category));
                rows.add(new ChooserRow(4, category));
                rows.add(new ChooserRow(5, category));
                rows.add(new ChooserRow(6, category));
                rows.add(new ChooserRow(7, category));
                rows.add(new ChooserRow(8, category));
                rows.add(new ChooserRow(9, category));
                rows.add(new ChooserRow(10, category));
                rows.add(new ChooserRow(11, category));
                rows.add(new ChooserRow(12, category));
                rows.add(new ChooserRow(13, category));
                rows.add(new ChooserRow(14, category));
                rows.add(new ChooserRow(15, category));
                rows.add(new ChooserRow(16, category));
                rows.add(new ChooserRow(17, category));
                rows.add(new ChooserRow(18, category));
                rows.add(new ChooserRow(19, category));
                rows.add(new ChooserRow(20, category));
                rows.add(new ChooserRow(21, category));
                rows.add(new ChooserRow(22, category));
                rows.add(new ChooserRow(23, category));
                rows.add(new ChooserRow(24, category));
                rows.add(new ChooserRow(25, category));
                rows.add(new ChooserRow(26, category));
                rows.add(new ChooserRow(27, category));
                rows.add(new ChooserRow(28, category));
                break;
            case MANDALAS:
                rows.add(new ChooserRow(1));
                rows.add(new ChooserRow(0, category));
                rows.add(new ChooserRow(1, category));
                rows.add(new ChooserRow(2, category));
                rows.add(new ChooserRow(3, category));
                rows.add(new ChooserRow(4, category));
                rows.add(new ChooserRow(5, category));
                rows.add(new ChooserRow(6, category));
                rows.add(new ChooserRow(7, category));
                rows.add(new ChooserRow(8, category));
                rows.add(new ChooserRow(9, category));
                rows.add(new ChooserRow(10, category));
                rows.add(new ChooserRow(11, category));
                rows.add(new ChooserRow(12, category));
                rows.add(new ChooserRow(13, category));
                rows.add(new ChooserRow(14, category));
                rows.add(new ChooserRow(15, category));
                rows.add(new ChooserRow(16, category));
                rows.add(new ChooserRow(17, category));
                rows.add(new ChooserRow(18, category));
                rows.add(new ChooserRow(19, category));
                rows.add(new ChooserRow(20, category));
                rows.add(new ChooserRow(21, category));
                rows.add(new ChooserRow(22, category));
                rows.add(new ChooserRow(23, category));
                rows.add(new ChooserRow(24, category));
                rows.add(new ChooserRow(25, category));
                rows.add(new ChooserRow(26, category));
                rows.add(new ChooserRow(27, category));
                rows.add(new ChooserRow(28, category));
                rows.add(new ChooserRow(29, category));
                rows.add(new ChooserRow(30, category));
                rows.add(new ChooserRow(31, category));
                rows.add(new ChooserRow(32, category));
                rows.add(new ChooserRow(33, category));
                rows.add(new ChooserRow(34, category));
                rows.add(new ChooserRow(35, category));
                rows.add(new ChooserRow(36, category));
                rows.add(new ChooserRow(37, category));
                rows.add(new ChooserRow(38, category));
                rows.add(new ChooserRow(39, category));
                rows.add(new ChooserRow(40, category));
                rows.add(new ChooserRow(41, category));
                rows.add(new ChooserRow(42, category));
                rows.add(new ChooserRow(43, category));
                rows.add(new ChooserRow(44, category));
                rows.add(new ChooserRow(45, category));
                rows.add(new ChooserRow(46, category));
                break;
            case PATTERN:
                rows.add(new ChooserRow(1));
                rows.add(new ChooserRow(0, category));
                rows.add(new ChooserRow(1, category));
                rows.add(new ChooserRow(2, category));
                rows.add(new ChooserRow(3, category));
                rows.add(new ChooserRow(4, category));
                rows.add(new ChooserRow(5, category));
                rows.add(new ChooserRow(6, category));
                rows.add(new ChooserRow(7, category));
                rows.add(new ChooserRow(8, category));
                rows.add(new ChooserRow(9, category));
                rows.add(new ChooserRow(10, category));
                rows.add(new ChooserRow(11, category));
                rows.add(new ChooserRow(12, category));
                rows.add(new ChooserRow(13, category));
                rows.add(new ChooserRow(14, category));
                rows.add(new ChooserRow(15, category));
                rows.add(new ChooserRow(16, category));
                rows.add(new ChooserRow(17, category));
                rows.add(new ChooserRow(18, category));
                rows.add(new ChooserRow(19, category));
                rows.add(new ChooserRow(20, category));
                rows.add(new ChooserRow(21, category));
                rows.add(new ChooserRow(22, category));
                rows.add(new ChooserRow(23, category));
                rows.add(new ChooserRow(24, category));
                rows.add(new ChooserRow(25, category));
                rows.add(new ChooserRow(26, category));
                rows.add(new ChooserRow(27, category));
                rows.add(new ChooserRow(28, category));
                rows.add(new ChooserRow(29, category));
                rows.add(new ChooserRow(30, category));
                rows.add(new ChooserRow(31, category));
                rows.add(new ChooserRow(32, category));
                rows.add(new ChooserRow(33, category));
                rows.add(new ChooserRow(34, category));
                rows.add(new ChooserRow(35, category));
                rows.add(new ChooserRow(36, category));
                rows.add(new ChooserRow(37, category));
                rows.add(new ChooserRow(38, category));
                break;
        }
    }

    /**
     * Replaces the context, listener and category, then rebuilds rows before notifyDataSetChanged
     * so the RecyclerView re-reads counts and types from the new list.
     */
    public void reset(Context context, OnPageSelectedListener listener, PageCategory pageCategory) {
        this.context = context;
        this.listener = listener;
        this.category = pageCategory;
        loadRows();
        notifyDataSetChanged();
    }

    /**
     * Looks up the item views once per holder; onBindViewHolder loads the page drawable into
     * imageView and the saved thumbnail into bitmapView.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootView;
        public TextView textView;
        public ImageView imageView;
        public ImageView viewSelector;
        public ImageView bitmapView;

        public ItemViewHolder(View v) {
            super(v);

            rootView = v.findViewById(R.id.root_view);
            textView = v.findViewById(R.id.text_view);
            imageView = v.findViewById(R.id.image_view);
            viewSelector = v.findViewById(R.id.view_selector);
            bitmapView = v.findViewById(R.id.image_view_bitmap);
        }
    }

    /**
     * Holds the footer view only; nothing is bound to it.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Keeps the header's TextView; onBindViewHolder sets it to the collection string, a space and
     * sectionIndex, which loadRows always sets to 1.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public SectionViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.title);
        }
    }
}
