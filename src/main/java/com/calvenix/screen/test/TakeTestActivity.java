/*
 * Runs a four-choice quiz over the static Questions list, which TakeTestFragment fills before this
 * activity starts. onCreate wires the four option buttons so that a click checks only that button
 * and records its index in selectedPosition, then shows the first question through updateUI. The
 * floating next button has two phases, tracked by checked. The first press grades the pick in
 * didFinishQuestion, locks the options and marks the right one. The second press advances
 * nextIndex and redraws. Correct picks raise the static result_count, and once nextIndex passes
 * the last question, updateUI opens ResultActivity and finishes.
 */
package com.calvenix.screen.test;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;
import com.calvenix.screen.R;
import com.calvenix.screen.Result.ResultActivity;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeTestActivity extends ActionBarActivity {
    /**
     * Correct answers in this run; static so it outlives the activity, and zeroed by
     * TakeTestFragment before the questions load.
     */
    public static int result_count = 0;
    /**
     * Each question needs at least four answers, since every loop here reads indexes 0 to 3.
     */
    public static List<Question> Questions = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> wrongAnswer = new ArrayList<>();
    public static int z = 0;
    int[] colors = {Color.BLACK, Color.RED, Color.GREEN, Color.BLUE};
    String answerText;
    ArrayList<ImageView> array1 = new ArrayList<>();
    ArrayList<TestRadioButton> btn_array = new ArrayList<>();
    Drawable background;
    /**
     * False while the user is choosing, true once the current question has been graded; it decides
     * what the next button does.
     */
    boolean checked;
    int counter = 0;
    ColorDrawable cd;
    Drawable check;
    Map<String, Drawable> drawableMap1;
    TextView freque;
    Drawable go_next;
    ImageView ivaAanswerImage1;
    ImageView ivaAanswerImage3;
    ImageView ivaAanswerImage4;
    ImageView ivaAnswerImage2;
    int loopIndex;
    ArrayList<String> mylist1 = new ArrayList<>();
    TestRadioButton opt1;
    TestRadioButton opt2;
    TestRadioButton opt3;
    TestRadioButton opt4;
    FloatingActionButton next;
    /**
     * Position in Questions of the question on screen; reaching Questions.size() ends the test.
     */
    int nextIndex;
    int questionNumber = 1;
    TextView queno;
    ImageView qusImage;
    ArrayList<String> quearraylist = new ArrayList<>();
    ArrayList<String> queidarraylist = new ArrayList<>();
    /**
     * -1 means nothing picked yet; otherwise 0 to 3, matching both the btn_array order and the
     * answer index.
     */
    int selectedPosition = -1;
    int[][] states = {new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
    ColorStateList myList = new ColorStateList(states, colors);
    Toolbar toolbar;
    private ProgressDialog pDialog;

    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taketestactivity);
        go_next = getResources().getDrawable(R.drawable.ic_front);
        check = getResources().getDrawable(R.drawable.check);
        cd = new ColorDrawable(getResources().getColor(R.color.app_theme));
        this.toolbar = (Toolbar) findViewById(R.id.my_aweseome_toolbar);
        this.toolbar.setTitle("Question  1");
        // getActionBarTextView pulls the toolbar's private title view by reflection so it can take
        // the bundled Lato font.
        getActionBarTextView().setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Lato-Regular.ttf"));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        setSupportActionBar(this.toolbar);
        this.background = getResources().getDrawable(R.drawable.ic_done_white_24dp);
        this.freque = (TextView) findViewById(R.id.freequetiontxt);
        this.freque.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Lato-Regular.ttf"));
        this.qusImage = (ImageView) findViewById(R.id.imageView1);
        this.opt1 = (TestRadioButton) findViewById(R.id.opt1);
        this.opt2 = (TestRadioButton) findViewById(R.id.opt2);
        this.opt3 = (TestRadioButton) findViewById(R.id.opt3);
        this.opt4 = (TestRadioButton) findViewById(R.id.opt4);
        this.next = (FloatingActionButton) findViewById(R.id.next);
        this.opt1.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Lato-Regular.ttf"));
        this.opt2.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Lato-Regular.ttf"));
        this.opt3.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Lato-Regular.ttf"));
        this.opt4.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Lato-Regular.ttf"));
        this.array1.add(this.ivaAanswerImage4);
        this.array1.add(this.ivaAanswerImage3);
        this.array1.add(this.ivaAnswerImage2);
        this.array1.add(this.ivaAanswerImage1);
        // Order matters: button i shows answer i of the current question, and its click listener
        // records i as the selection.
        this.btn_array.add(this.opt1);
        this.btn_array.add(this.opt2);
        this.btn_array.add(this.opt3);
        this.btn_array.add(this.opt4);
        // Each listener checks its own button, unchecks the other three and stores its index, so
        // at most one option is checked without a RadioGroup.
        this.opt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TakeTestActivity.this.opt1.setChecked(true);
                TakeTestActivity.this.opt2.setChecked(false);
                TakeTestActivity.this.opt3.setChecked(false);
                TakeTestActivity.this.opt4.setChecked(false);
                TakeTestActivity.this.selectedPosition = 0;
            }
        });
        this.opt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TakeTestActivity.this.opt1.setChecked(false);
                TakeTestActivity.this.opt2.setChecked(true);
                TakeTestActivity.this.opt3.setChecked(false);
                TakeTestActivity.this.opt4.setChecked(false);
                TakeTestActivity.this.selectedPosition = 1;
            }
        });
        this.opt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TakeTestActivity.this.opt1.setChecked(false);
                TakeTestActivity.this.opt2.setChecked(false);
                TakeTestActivity.this.opt3.setChecked(true);
                TakeTestActivity.this.opt4.setChecked(false);
                TakeTestActivity.this.selectedPosition = 2;
            }
        });
        this.opt4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TakeTestActivity.this.opt1.setChecked(false);
                TakeTestActivity.this.opt2.setChecked(false);
                TakeTestActivity.this.opt3.setChecked(false);
                TakeTestActivity.this.opt4.setChecked(true);
                TakeTestActivity.this.selectedPosition = 3;
            }
        });
        // Start at the first question; updateUI also clears any selection.
        this.nextIndex = 0;
        updateUI();
    }

    /**
     * Two-phase handler for the next button: before grading it needs a selection, and after
     * grading it moves to the next question.
     */
    public void nextQuestionClick(View view) {
        try {
            if (!this.checked) {
                // With nothing picked, only the button colour changes and the question stays open.
                if (this.selectedPosition == -1) {
                    this.next.setColorNormal(getResources().getColor(R.color.holo_blue_dark));
                    return;
                }
                // Swaps to the forward icon, since the following press will advance.
                this.next.setImageDrawable(this.go_next);
                didFinishQuestion();
                return;
            }
            // Advance before updateUI, which reads nextIndex and finishes the activity once it
            // passes the last question.
            this.nextIndex++;
            updateUI();
            // Restores the check icon and the choosing phase for the new question.
            this.next.setImageDrawable(this.check);
            this.checked = false;
        } catch (Exception e) {
            // Any exception from either phase is printed and dropped, leaving the screen as it
            // was.
            e.printStackTrace();
        }
    }

    /**
     * Grades the pick for Questions[nextIndex]; the caller must ensure selectedPosition is 0 to 3.
     */
    public void didFinishQuestion() {
        // Set first so the next press advances, whichever branch below returns.
        this.checked = true;
        // Disabling the options freezes the pick; updateUI enables them again.
        for (this.loopIndex = 0; this.loopIndex < 4; this.loopIndex++) {
            this.btn_array.get(this.loopIndex).setEnabled(false);
        }
        // Wrong pick: scan the four answers for the first one flagged correct, turn the next
        // button red and that option's text green, and leave result_count unchanged. For example,
        // choosing index 1 when index 3 is correct stops the scan at 3 and greens opt4.
        if (!Questions.get(this.nextIndex).getAnswers().get(this.selectedPosition).isIs_answer()) {
            for (this.loopIndex = 0; this.loopIndex < 4; this.loopIndex++) {
                if (Questions.get(this.nextIndex).getAnswers().get(this.loopIndex).isIs_answer()) {
                    this.next.setColorNormal(getResources().getColor(R.color.holo_red_dark));
                    String rightAnswer = Questions.get(this.nextIndex).getAnswers().get(this.loopIndex).getAnswer();
                    this.btn_array.get(this.loopIndex).setTextColor(getResources().getColor(R.color.holo_green_dark));
                    // An image answer has no text, so the correct one also gets the theme-coloured
                    // background to stand out.
                    if (rightAnswer == null) {
                        this.btn_array.get(this.loopIndex).setBackgroundDrawable(this.cd);
                    }
                    Log.d("Json", "You Entered Wrong answer" + "The rigthh answer is" + rightAnswer);
                    return;
                }
            }
            // Reached when none of the four answers is flagged correct; nothing is highlighted.
            return;
        }
        // Correct pick: count it and turn the next button green.
        result_count++;
        this.next.setColorNormal(getResources().getColor(R.color.holo_green_dark));
        Log.d("Json", " You entered correct anserr" + Questions.get(this.nextIndex).getAnswers().get(this.selectedPosition).getAnswer());
    }

    /**
     * Resets all four buttons to an unchecked, enabled, blank state, then either shows question
     * nextIndex or, past the end, opens ResultActivity and closes.
     */
    public void updateUI() {
        // A new question needs a new pick before it can be graded.
        this.selectedPosition = -1;
        this.next.setColorNormal(Color.GRAY);
        for (this.loopIndex = 0; this.loopIndex < 4; this.loopIndex++) {
            this.btn_array.get(this.loopIndex).setChecked(false);
            this.btn_array.get(this.loopIndex).setText("");
            this.btn_array.get(this.loopIndex).setEnabled(true);
            this.btn_array.get(this.loopIndex).setTextColor(Color.BLACK);
            // Clears the image that a previous image answer put on the button's left side.
            this.btn_array.get(this.loopIndex).setCompoundDrawables(null, null, null, null);
            this.btn_array.get(this.loopIndex).setBackgroundDrawable(null);
        }
        if (this.nextIndex < Questions.size()) {
            this.toolbar.setTitle("Question  " + (this.nextIndex + 1));
            this.freque.setText(Questions.get(this.nextIndex).getQuestion());
            // The stored path is appended to the host URL. The image loads in the background,
            // cropped to 150 by 150 with a placeholder meanwhile, and the empty callbacks ignore
            // the outcome.
            if (Questions.get(this.nextIndex).getQuestion_img() != null) {
                Picasso.with(this).load("http://quizhost.example" + Questions.get(this.nextIndex).getQuestion_img()).resize(150, 150).centerCrop().placeholder(R.drawable.gallery).into(this.qusImage, new com.squareup.picasso.Callback() {
                    public void onSuccess() {
                    }

                    public void onError() {
                    }
                });
                this.qusImage.setVisibility(View.VISIBLE);
            } else {
                // Without an image the view is hidden, but being INVISIBLE rather than GONE it
                // keeps its layout space.
                this.qusImage.setBackgroundDrawable(null);
                this.qusImage.setVisibility(View.INVISIBLE);
            }
            // Fills the buttons for this question; the early return keeps the result screen from
            // opening.
            addRadioButtonsin(this.nextIndex);
            return;
        }
        // Every question has been shown, so the run ends on the result screen.
        Intent rp = new Intent(this, ResultActivity.class);
        startActivity(rp);
        finish();
    }

    /**
     * Text answers become the button label. Image answers, whose text is null, are loaded by
     * Picasso into the button itself, which as a Target sets the bitmap as its left drawable.
     */
    void addRadioButtonsin(int i) {
        for (this.loopIndex = 0; this.loopIndex < 4; this.loopIndex++) {
            if (Questions.get(i).getAnswers().get(this.loopIndex).getAnswer_image() == null) {
                this.btn_array.get(this.loopIndex).setText(Questions.get(i).getAnswers().get(this.loopIndex).answer);
            } else {
                Picasso.with(getApplicationContext()).load("http://quizhost.example" + Questions.get(i).getAnswers().get(this.loopIndex).answer_image).into(this.btn_array.get(this.loopIndex));
            }
        }
    }

    /**
     * Returns the toolbar's internal title TextView, or null when the field is missing or can't be
     * read, since both exceptions are swallowed.
     */
    public TextView getActionBarTextView() {
        TextView titleTextView = null;
        try {
            // The toolbar's title view is private, so it is read by reflection.
            Field f = this.toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(this.toolbar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return titleTextView;
    }
}
