/*
 * Shows the score from the last test held in TakeTestActivity's static fields, picks a
 * motivational line by score band, and offers a retake. An interstitial ad is built and requested
 * on create, and its listener shows the ad once it has loaded. The retake button runs
 * LoadAllQuestion on the thread pool, which downloads a JSON array and rebuilds
 * TakeTestActivity.Questions in place. It then either opens TakeTestActivity and finishes this
 * screen or shows an error toast. The success field links the two halves: the background error
 * paths clear it on the UI thread and onPostExecute reads it.
 */
package com.calvenix.screen.Result;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calvenix.screen.R;
import com.calvenix.screen.test.Answer;
import com.calvenix.screen.test.JsonParser;
import com.calvenix.screen.test.Question;
import com.calvenix.screen.test.TakeTestActivity;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends ActionBarActivity {
    InterstitialAd mInterstitialAd;
    Button takeTestButton;
    JsonParser jsonParser ;
    TextView youscored,tx;
    Toolbar toolbar;
    SmoothProgressBar smoothProgressBar;
    /**
     * Set back to true before each load; only the two error handlers in doInBackground set it to
     * false.
     */
    boolean success = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);


        // Create an ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        requestNewInterstitial();
        mInterstitialAd.show();

        toolbar = (Toolbar) findViewById(R.id.my_aweseome_toolbar);
        toolbar.setTitle("Results");
        setSupportActionBar(toolbar);
        Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(), "Lato-Regular.ttf");
        Typeface typeFace1 = Typeface.createFromAsset(getResources().getAssets(), "Lato-Hairline.ttf");
        // Needs the toolbar field assigned above, since getActionBarTextView reads the title view
        // out of that instance.
        getActionBarTextView().setTypeface(typeFace);
        // Show the interstitial once it has loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            displayInterstitial();
            }
        });

        smoothProgressBar = (SmoothProgressBar) findViewById(R.id.progressBar);
        smoothProgressBar.setVisibility(View.INVISIBLE);
        jsonParser = new JsonParser();
        TextView    tv = (TextView)findViewById(R.id.results_text);
        youscored = (TextView)findViewById(R.id.youscored);
        youscored.setTypeface(typeFace);
        tx =(TextView)findViewById(R.id.quote);
        // Shows correct answers over loaded questions, e.g. 25 correct of 40 gives "25/40".
        tv.setText(TakeTestActivity.result_count+"/"+TakeTestActivity.Questions.size());
        takeTestButton=(Button)findViewById(R.id.retaketest);
        takeTestButton.setTypeface(typeFace);
        tv.setTypeface(typeFace1);
        tx.setTypeface(typeFace);
        takeTestButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the score first makes the next test count from zero, and disabling the
            // button keeps a second tap from starting a parallel download until the task
            // re-enables it.
            TakeTestActivity.result_count = 0 ;
            success = true;
            new LoadAllQuestion().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            takeTestButton.setEnabled(false);
            smoothProgressBar.setVisibility(View.VISIBLE);
        }
    });
        // Bands are checked from the top down and the first match wins: 40 gets the goal text, 35
        // gets "Super!", 25 gets " Good! ", 12 gets the hard-work line, 0 to 9 get the last line,
        // and a negative count sets no text.
        if (TakeTestActivity.result_count == 40){
        tx.setText("Congratualtions you achived the goal");
        }

        else if (TakeTestActivity.result_count >=30){
        tx.setText("Super!  ");
        }
        else if (TakeTestActivity.result_count >=20){
        tx.setText(" Good! ");
        }

        else if (TakeTestActivity.result_count >=10){
            tx.setText("Try hard ,Work hard");
        }
        else if (TakeTestActivity.result_count>=0) {
        tx.setText("Failure is the stepping stone to success");

        }

}
    /**
     * Reads the Toolbar's private mTitleTextView through reflection so its font can be changed,
     * and returns null if the field does not exist or cannot be read.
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
    /**
     * Builds a request that marks one device as a test device and starts an asynchronous load; the
     * AdListener set in onCreate receives the result.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Shows the ad only when a load has finished, so any earlier call does nothing.
     */
    public void displayInterstitial(){
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
    }
    /**
     * Loads the free question set into the shared question list and then hands control to
     * TakeTestActivity.
     */
    class LoadAllQuestion extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();


        }

        protected String doInBackground(String... args) {
            String url = "http://quiz-host.example/questions/free_questions.json";
            JSONArray json = null;


            try {

                //sending url and getting JSONArray
                json = jsonParser.getJSONfromURL(url);

                // A null result makes toString throw a NullPointerException, which the
                // RuntimeException handler absorbs; either way json stays null and the next block
                // fails on json.length().
                Log.d("All Products: ", json.toString());
            } catch (RuntimeException e) {
                System.out.println("connent error::" + e);
                Log.i("conn error::", e.toString());

            }

            try {
                //parsing JSONArray into json object and getting respectives values
                //Create a array for getting all the data from the parser
                TakeTestActivity.Questions.clear();
                for (int ff = 0; ff < json.length(); ff++) {
                    Question question = new Question();
                    // Each array item wraps its data under a "question" key; question_image is
                    // optional and stored as null when absent.
                    JSONObject que = json.getJSONObject(ff).getJSONObject("question");
                    question.setQuestion(que.getString("question"));
                    if (que.has("question_image")) {

                        question.setQuestion_img(que.getString("question_image"));
                    } else {
                        question.setQuestion_img(null);
                    }
                    JSONArray answer = que.getJSONArray("answers");
                    for (int ss = 0; ss < answer.length(); ss++) {
                        JSONObject ans = answer.getJSONObject(ss).getJSONObject("answer");
                        Answer answer1 = new Answer();

                        // An answer whose text is empty is treated as an image answer and takes
                        // answer_image instead.
                        if (!ans.getString("answer").equalsIgnoreCase("")) {
                            answer1.setAnswer(ans.getString("answer"));

                        } else {
                            answer1.setAnswer_image(ans.getString("answer_image"));
                        }
                        // Only a true is_answer is copied; false leaves the Answer's default
                        // value.
                        if (ans.getBoolean("is_answer")) {
                            answer1.setIs_answer(true);
                        }
                        question.addAnswer(answer1);
                    }
                    TakeTestActivity.Questions.add(question);

                }

            } catch (JSONException e) {
                // A malformed item stops the parse, and the UI reset is posted to the main thread
                // because doInBackground runs on a worker thread.
                Log.e("log_tag", "Error parsing data " + e.toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        smoothProgressBar.setVisibility(View.INVISIBLE);
                        takeTestButton.setEnabled(true);
                        success=false;
                    }
                });

            }catch (NullPointerException e){
                // A null json from a failed download lands here and is handled the same way as a
                // parse error.
                Log.e("log_tag", "Error parsing data " + e.toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        smoothProgressBar.setVisibility(View.INVISIBLE);
                        takeTestButton.setEnabled(true);
                        success=false;
                    }
                });
            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground; on success it opens a new TakeTestActivity
         * with the reloaded questions and finishes this screen.
         */
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (success) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        smoothProgressBar.setVisibility(View.INVISIBLE);
                        takeTestButton.setEnabled(true);
                        Intent intent = new Intent(getApplicationContext(), TakeTestActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"Error,check the internet connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    }
}
