/*
 * Tests UploadActivity with a real PNG file passed under "KEY". A successful upload hides the
 * button and progress bar, shows the thanks text and adds one image to the gallery. A failed one
 * toasts "Upload failed" and shows the picture and button again.
 */
package com.calvenix.screen.fragements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenix.screen.AppRun;
import com.calvenix.screen.MainActivity;
import com.calvenix.screen.R;
import com.calvenix.screen.gallery.GalleryTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppServers;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Writes a 2000 by 1500 PNG to a temporary file that is deleted when the JVM exits, then opens
     * UploadActivity with its path, as MainActivity does.
     */
    static UploadActivity openWithPicture() throws Exception {
        File picture = File.createTempFile("sketch", ".png");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Large enough that showing it requires sampling down, which the width check relies
            // on.
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, new Intent().putExtra("KEY", picture.getPath())).setup().get();
        // A camera-sized photo is shown sampled down to about the screen's size.
        assertTrue(((BitmapDrawable) ((ImageView) upload.findViewById(R.id.pic_after_upload)).getDrawable()).getBitmap().getWidth() < 1000);
        return upload;
    }

    /**
     * Opens a new MainActivity's gallery section and reads the static list it filled, so each call
     * reflects the stub's current sketches.
     */
    static int sketchCount() throws Exception {
        GalleryTest.openSketches(Robolectric.buildActivity(MainActivity.class).setup().get());
        return GalleryFragment.list.size();
    }

    @Test
    public void anUploadedSketchJoinsTheGallery() throws Exception {
        AppRun.boot("upload");
        int before = sketchCount();
        UploadActivity upload = openWithPicture();
        // The button must hide at once on the click, before any reply.
        upload.findViewById(R.id.uploadButton).performClick();
        TextView status = (TextView) upload.findViewById(R.id.text_percentage);
        assertEquals(View.INVISIBLE, upload.findViewById(R.id.uploadButton).getVisibility());
        AppRun.waitFor("the upload", () -> "Done!!Thanks for uploading image".equals(status.getText().toString()));
        assertEquals(View.INVISIBLE, upload.findViewById(R.id.upload_progressbar).getVisibility());
        // The stub adds the upload to the gallery it serves, so a fresh load has one more image.
        assertEquals(before + 1, sketchCount());
    }

    @Test
    public void aFailedUploadBringsThePictureAndTheButtonBack() throws Exception {
        AppRun.boot("upload-down");
        // Servers are down from the start, so the only request fails.
        AppServers.down = true;
        UploadActivity upload = openWithPicture();
        upload.findViewById(R.id.uploadButton).performClick();
        AppRun.waitFor("the failure", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.pic_after_upload).getVisibility());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.uploadButton).getVisibility());
        // The progress bar may be invisible or gone; only "not visible" is required.
        assertTrue(upload.findViewById(R.id.upload_progressbar).getVisibility() != View.VISIBLE);
    }
}
