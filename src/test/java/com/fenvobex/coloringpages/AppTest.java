/*
 * Shared helpers for Robolectric tests that drive the real MainActivity and inspect the
 * RecyclerView it shows. Native graphics mode makes bitmaps really draw, so pixel colours can be
 * compared. Tests use start() to launch, choose() to switch the list, holderAt() or laidOutRow()
 * to get rows, loaded() to wait for an image, and centreColour() against pageColour() or a plain
 * colour to check what loaded. saveThumbnail() sets up files/images before start() so that
 * PageIndex and PageLookup see saved pages.
 */
package com.fenvobex.coloringpages;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does and reads what its list shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    static MainActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolves the activity from the manifest's launch intent, so a test fails if MainActivity
        // or a subclass of it is not the launcher.
        Class<? extends MainActivity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    static RecyclerView list(MainActivity activity) {
        // The list is the only child of the content frame because onCreate passes it straight to
        // setContentView.
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Picks the options menu entry with this title. */
    static void choose(MainActivity activity, String title) {
        Menu menu = new RoboMenu(activity);
        // Building the menu through the activity itself gives the same item ids its
        // onOptionsItemSelected expects.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                activity.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper lets the scroll lay out, so a holder exists for the position.
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A new item row of the list's adapter, laid out off screen so that Glide loads into it at once. */
    static <T extends RecyclerView.ViewHolder> T laidOutRow(RecyclerView list) {
        @SuppressWarnings("unchecked")
        T row = (T) list.getAdapter().onCreateViewHolder(list, 0);
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.itemView.layout(0, 0, 200, 200);
        return row;
    }

    /** What the view shows once Glide has loaded into it, or null. */
    static Drawable loaded(ImageView view) throws InterruptedException {
        // Polls up to 400 times 10 ms, about four seconds, running the main looper so that load
        // results are delivered.
        for (int i = 0; i < 400 && view.getDrawable() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return view.getDrawable();
    }

    static int centreColour(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24);
    }

    static int pageColour(Context context, String drawableName) {
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        // Samples the resource at the same point, (24, 24), as centreColour.
        return BitmapFactory.decodeResource(context.getResources(), id).getPixel(24, 24);
    }

    /** Saves a black thumbnail under files/images, as a colouring's writer does. */
    static void saveThumbnail(String name, long savedAt) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // PageIndex and PageLookup read this as the page's save time.
        file.setLastModified(savedAt);
    }
}
