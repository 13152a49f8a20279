/*
 * Previews a picture whose file path arrives as the "KEY" intent extra and uploads that file when
 * the button is pressed. The preview is decoded at a reduced sample size to fit the screen. While
 * the upload runs, the image and button are hidden and a progress bar and status text are shown.
 * Success keeps the button hidden and shows a thank-you, while failure restores the image and
 * button and shows a toast. The toolbar's back icon finishes the activity.
 */
package com.calvenix.screen.fragements;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvenix.screen.R;
import com.calvenix.screen.retrofit.ApiService;

import java.io.File;
import java.lang.reflect.Field;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class UploadActivity extends ActionBarActivity {
    String imagepath;
    ProgressBar progressBar;
    TextView textView;
    Toolbar toolbar;
    Button button;
    long totalSize = 0;
    ApiService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_pic_activity);


        toolbar = (Toolbar)findViewById(R.id.my_aweseome_toolbar);
        toolbar.setTitle("Upload Sketch");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(), "Lato-Regular.ttf");
        // getActionBarTextView needs the toolbar field assigned above, and it returns null if the
        // reflection fails.
        getActionBarTextView().setTypeface(typeFace);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://upload-host.example/nata/fileupload.php")
                .build();
        service = restAdapter.create(ApiService.class);

        imagepath  = getIntent().getStringExtra("KEY");
        progressBar = (ProgressBar)findViewById(R.id.upload_progressbar);
        textView=(TextView)findViewById(R.id.text_percentage);
        final ImageView imageView = (ImageView)findViewById(R.id.pic_after_upload);

        imageView.setImageBitmap(setFullImageFromFilePath(imagepath));
        button = (Button)findViewById(R.id.uploadButton);
        button.setTypeface(typeFace);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File photo = new File(imagepath);
                // The file is sent with a generic binary MIME type whatever its image format.
                TypedFile typedImage = new TypedFile("application/octet-stream", photo);
                long size = photo.length();
                Log.d("Upload", "Size" + size);
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
                // Hiding the button during the upload keeps a second upload from starting until
                // the failure path shows it again.
                button.setVisibility(View.INVISIBLE);
                textView.setText("Uploading....Please wait ");
                service.uploadImage(typedImage, new retrofit.Callback<Object>() {
                    @Override
                    public void success(Object photo, Response response) {
                        Log.d("SUCCESS ", "SUCCESS RETURN " + response);
                        progressBar.setVisibility(View.INVISIBLE);
                        // The button stays hidden after success, so the same image cannot be sent
                        // twice from this screen.
                        textView.setText("Done!!Thanks for uploading image");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("errpr", error.toString());
                        Toast.makeText(getApplicationContext(),"Upload failed",Toast.LENGTH_SHORT).show();
                        imageView.setVisibility(View.VISIBLE);
                        button.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        textView.setVisibility(View.INVISIBLE);
                    }
                });

            }
        });
    }
    /**
     * Decodes the file twice: first only for its size, then for its pixels at a sample size chosen
     * from the width and height ratios to the screen.
     */
    private Bitmap setFullImageFromFilePath(String imagePath) {
// Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

// Decode the image file into a Bitmap, sampled down to about the screen's size
        bmOptions.inJustDecodeBounds = false;
        // Uses integer ratios, takes the smaller and never goes below 1: a 3240x3840 photo on a
        // 1080x1920 screen gives min(3, 2) = 2, while a photo smaller than the screen gives 0,
        // which is clamped to 1.
        bmOptions.inSampleSize = Math.max(1, Math.min(photoW / getResources().getDisplayMetrics().widthPixels, photoH / getResources().getDisplayMetrics().heightPixels));
        bmOptions.inPurgeable = true;

        return BitmapFactory.decodeFile(imagePath, bmOptions);
    }
    /**
     * Returns the Toolbar's private title view found by reflection, or null when the field is
     * missing or inaccessible.
     */
    public TextView getActionBarTextView () {
        TextView titleTextView = null;

        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
        } catch (NoSuchFieldException e) {} catch (IllegalAccessException e) {}

        return titleTextView;
    }
}
