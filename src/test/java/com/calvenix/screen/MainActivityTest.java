/*
 * Drives MainActivity in Robolectric after AppRun.boot. It checks the toolbar title, then clicks
 * the first three sections in reverse order to see each put its fragment in the content frame.
 * Finally it clicks the fourth section, returns a MediaStore image as the picker result and checks
 * that UploadActivity starts with that image's file path.
 */
package com.calvenix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.calvenix.screen.fragements.GalleryFragment;
import com.calvenix.screen.fragements.NataCenterFragment;
import com.calvenix.screen.fragements.UploadActivity;
import com.calvenix.screen.test.TakeTestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsEachSectionAndUploadsAPickedImage() throws Exception {
        AppRun.boot("home");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("NATA Screen", ((Toolbar) home.findViewById(R.id.my_aweseome_toolbar)).getTitle());
        ListView sections = (ListView) home.findViewById(R.id.sections);
        Class<?>[] fragments = {TakeTestFragment.class, NataCenterFragment.class, GalleryFragment.class};
        // Going from 2 down to 0 makes each click replace a different fragment, and the last one,
        // 0, matches the TakeTestFragment that onCreate already showed.
        for (int i = 2; i >= 0; i--) {
            shadowOf(sections).performItemClick(i);
            // commit only queues the replace; running it now lets findFragmentById see the new
            // fragment.
            home.getFragmentManager().executePendingTransactions();
            assertTrue(fragments[i].isInstance(home.getFragmentManager().findFragmentById(R.id.content_frame)));
        }

        shadowOf(sections).performItemClick(3);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "sketch.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting into the shadow media store yields a real content URI whose DATA path
        // MainActivity can query; that path is what the last assertion matches.
        Uri picked = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent upload = shadowOf(home).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        // The path must be absolute, lie under Pictures and keep the display name's stem and
        // extension; the pattern allows a suffix the store may add.
        assertTrue(upload.getStringExtra("KEY").matches("/.*/Pictures/sketch.*\\.jpg"));
    }
}
