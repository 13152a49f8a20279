/*
 * Robolectric tests for the sketch gallery and the sketch viewer. openSketches reaches the grid
 * from MainActivity's section list and returns it once the adapter has items. The first test opens
 * the grid twice and checks that the static GalleryFragment.list gains no duplicate URLs, then
 * checks that a tap starts GalleryActivty with the tapped position. The second test saves the same
 * sketch several times and checks the numbered files and the toast each save leaves. It then
 * checks a save with no storage and the toolbar's back button.
 */
package com.calvenix.screen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvenix.screen.AppRun;
import com.calvenix.screen.MainActivity;
import com.calvenix.screen.R;
import com.calvenix.screen.fragements.GalleryFragment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Opens the sketches from the home screen and waits for the server's list. */
    public static GridView openSketches(MainActivity home) throws Exception {
        // Position 2 is the third row of the sections list, which is the row that shows the sketch
        // grid here.
        shadowOf((ListView) home.findViewById(R.id.sections)).performItemClick(2);
        // Runs the fragment transaction now, so that the grid is part of the view tree before
        // findViewById looks for it.
        home.getFragmentManager().executePendingTransactions();
        GridView grid = (GridView) home.findViewById(R.id.natasketchgridview);
        // The adapter is null until one is set, so the null check comes before getCount.
        AppRun.waitFor("the sketches", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    @Test
    public void theGridShowsTheSketchesOnceAndOpensTheTappedOne() throws Exception {
        AppRun.boot("gallery");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSketches(home);
        // The count is taken after the first open, and the grid is opened a second time. The next
        // two checks pass only if the second open adds nothing: the grid shows the same count, and
        // a HashSet of the list is the same size as the list.
        int sketches = GalleryFragment.list.size();
        GridView grid = openSketches(home);
        AppRun.idle(500);
        assertEquals(sketches, grid.getAdapter().getCount());
        assertEquals(sketches, new HashSet<>(GalleryFragment.list).size());
        assertTrue(GalleryFragment.list.contains("http://quiz-host.example/free_sketchlibraries/images/sketch-2.png"));
        AppRun.waitFor("the sketch in place of the placeholder", () -> ((ImageView) grid.getChildAt(1)).getDrawable().getIntrinsicWidth() == 240);

        shadowOf(grid).performItemClick(1);
        Intent open = AppRun.nextStarted();
        assertEquals(GalleryActivty.class.getName(), open.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than pass as 0.
        assertEquals(1, open.getIntExtra(GalleryFragment.KEY_POSTION, -1));
    }

    @Test
    public void theViewerSavesTheShownSketchUnderTheNextFreeName() throws Exception {
        AppRun.boot("viewer");
        openSketches(Robolectric.buildActivity(MainActivity.class).setup().get());
        GalleryActivty viewer = Robolectric.buildActivity(GalleryActivty.class, new Intent().putExtra(GalleryFragment.KEY_POSTION, 1)).setup().get();
        assertEquals(1, GalleryActivty.mViewPager.getCurrentItem());
        // Checking getChildCount() > 1 first keeps getChildAt(1) from giving null.
        AppRun.waitFor("the sketch", () -> GalleryActivty.mViewPager.getChildCount() > 1
                && ((ImageView) GalleryActivty.mViewPager.getChildAt(1).findViewById(R.id.imageView1)).getDrawable() != null);
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.my_aweseome_toolbar);
        File storage = Environment.getExternalStorageDirectory();

        // Each pass must write the next number: pic-1.jpg on the first save and pic-2.jpg on the
        // second.
        for (int saved = 1; saved <= 2; saved++) {
            // Fetched anew, and the collector runs while the save waits for the sketch.
            Picasso.with(viewer).invalidate(GalleryFragment.list.get(1));
            toolbar.getMenu().performIdentifierAction(R.id.save, 0);
            System.gc();
            File picture = new File(storage, "Nata/pic-" + saved + ".jpg");
            AppRun.waitFor(picture.getName(), picture::isFile);
            assertEquals("Image is saved to Nata Folder", ShadowToast.getTextOfLatestToast());
        }
        // clickMenuItem goes through the activity's own menu handling, not the toolbar's menu.
        // That path must write WFA/pic-1.jpg and show a different toast.
        shadowOf(viewer).clickMenuItem(R.id.save);
        AppRun.waitFor("WFA/pic-1.jpg", () -> new File(storage, "WFA/pic-1.jpg").isFile());
        assertEquals("Image is saved", ShadowToast.getTextOfLatestToast());

        // With the storage state set to MEDIA_REMOVED, the save must only toast, so pic-3.jpg must
        // not appear.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        toolbar.getMenu().performIdentifierAction(R.id.save, 0);
        assertEquals("Memory card not found", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(storage, "Nata/pic-3.jpg").exists());

        // Each ImageButton child of the toolbar is clicked; after that the viewer must be
        // finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(viewer.isFinishing());
    }
}
