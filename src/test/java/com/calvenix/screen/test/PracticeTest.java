/*
 * Robolectric tests for the practice test, with data from AppServers. loadQuestions is shared by
 * most tests: it presses the take-test button, sees the progress bar and the disabled button while
 * the load is under way, then takes the intent for TakeTestActivity. The tests read and write the
 * static TakeTestActivity.Questions and TakeTestActivity.result_count directly, and set
 * AppServers.down to make loads fail. One test answers all four questions and checks each verdict.
 * The others check the result text for each score range and a retake after a failed load.
 */
package com.calvenix.screen.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calvenix.screen.AppRun;
import com.calvenix.screen.MainActivity;
import com.calvenix.screen.R;
import com.calvenix.screen.Result.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppServers;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * The order matters: the progress bar and the disabled button are checked right after the
     * click. The button is expected enabled again only after the started intent has been taken.
     */
    static void loadQuestions() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View takeTest = home.findViewById(R.id.taketest);
        takeTest.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressBar).getVisibility());
        assertFalse(takeTest.isEnabled());
        assertEquals(TakeTestActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(takeTest.isEnabled());
    }

    /**
     * The normal colour of the next button is what the tests read as the verdict on the last
     * answer.
     */
    static int fab(TakeTestActivity test) {
        return test.next.getColorNormal();
    }

    /**
     * Resolves a colour resource to the same ARGB int form that getColorNormal returns, so the two
     * can be compared with assertEquals.
     */
    static int color(TakeTestActivity test, int id) {
        return test.getResources().getColor(id);
    }

    @Test
    public void takeTestLoadsTheServersQuestions() throws Exception {
        AppRun.boot("test-load");
        loadQuestions();
        assertEquals(4, TakeTestActivity.Questions.size());
        Question first = TakeTestActivity.Questions.get(0);
        assertEquals("How many faces does a cube have?", first.getQuestion());
        assertEquals("/images/cube.png", first.getQuestion_img());
        // The right answer to the first question sits at index 1. The answer test clicks opt2 for
        // it and expects green.
        assertTrue(first.getAnswers().get(1).isIs_answer());
        assertEquals("/images/circle.png", TakeTestActivity.Questions.get(1).getAnswers().get(2).getAnswer_image());
        assertNull(TakeTestActivity.Questions.get(2).getQuestion_img());
    }

    @Test
    public void aFailedLoadToastsAndEnablesTheButtonAgain() throws Exception {
        AppRun.boot("test-down");
        // While down is set, every request gets 503, so the load must fail.
        AppServers.down = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View takeTest = home.findViewById(R.id.taketest);
        takeTest.performClick();
        // Exactly one toast is expected; a second toast would keep this condition from ever
        // holding.
        AppRun.waitFor("the error", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("Error,check the internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(takeTest.isEnabled());
        // The bar must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void answersAreCheckedCountedAndLeadToTheResult() throws Exception {
        AppRun.boot("test-answers");
        loadQuestions();
        TakeTestActivity test = Robolectric.buildActivity(TakeTestActivity.class).setup().get();
        // The title holds two spaces between "Question" and the number.
        assertEquals("Question  1", test.toolbar.getTitle());
        assertEquals("How many faces does a cube have?", ((TextView) test.findViewById(R.id.freequetiontxt)).getText());
        assertEquals(View.VISIBLE, test.qusImage.getVisibility());
        assertEquals("6", test.opt2.getText().toString());

        // Pressing next with no option chosen leaves the button blue, so no verdict is given.
        test.next.performClick();
        assertEquals(color(test, R.color.holo_blue_dark), fab(test));
        test.opt2.performClick();
        // This press checks the answer and does not move on: the button turns green, result_count
        // becomes 1 and the options are disabled.
        test.next.performClick();
        assertEquals(color(test, R.color.holo_green_dark), fab(test));
        assertEquals(1, TakeTestActivity.result_count);
        assertFalse(test.opt1.isEnabled());

        // A press after a checked answer moves to question 2, whose answers carry images that
        // arrive later, so the test waits for opt4's left drawable.
        test.next.performClick();
        assertEquals("Question  2", test.toolbar.getTitle());
        assertEquals(View.INVISIBLE, test.qusImage.getVisibility());
        AppRun.waitFor("the answer images", () -> test.opt4.getCompoundDrawables()[0] != null);
        test.opt1.performClick();
        test.next.performClick();
        assertEquals(color(test, R.color.holo_red_dark), fab(test));
        // After the wrong answer, opt3's background is the very drawable held in cd, not just one
        // that looks the same.
        assertSame(test.cd, test.opt3.getBackground());

        test.next.performClick();
        test.opt2.performClick();
        test.next.performClick();
        assertEquals(color(test, R.color.holo_red_dark), fab(test));
        // A wrong answer to question 3 still turns opt1's text green.
        assertEquals(color(test, R.color.holo_green_dark), test.opt1.getCurrentTextColor());

        test.next.performClick();
        assertEquals("Question  4", test.toolbar.getTitle());
        test.opt4.performClick();
        test.next.performClick();
        // Questions 1 and 4 were answered right, so the count is 2.
        assertEquals(2, TakeTestActivity.result_count);
        // A press after the last checked question starts ResultActivity and finishes the test
        // screen.
        test.next.performClick();
        assertEquals(ResultActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(test.isFinishing());
    }

    @Test
    public void theResultShowsTheScoreAndTheSayingForItsRange() throws Exception {
        AppRun.boot("test-result");
        loadQuestions();
        // The scores are paired by index with the sayings and sit on both sides of each boundary.
        // For example, 30 gives "30/4" with "Super!  ", while 29 gives " Good! ". The sayings must
        // match exactly, spaces included.
        int[] scores = {40, 39, 30, 29, 20, 19, 10, 9, 0};
        String[] sayings = {"Congratualtions you achived the goal", "Super!  ", "Super!  ", " Good! ", " Good! ",
            "Try hard ,Work hard", "Try hard ,Work hard", "Failure is the stepping stone to success", "Failure is the stepping stone to success"};
        for (int i = 0; i < scores.length; i++) {
            // result_count is set before each build, because ResultActivity reads the score when
            // it is set up.
            TakeTestActivity.result_count = scores[i];
            ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
            assertEquals(scores[i] + "/4", ((TextView) result.findViewById(R.id.results_text)).getText().toString());
            assertEquals(sayings[i], ((TextView) result.findViewById(R.id.quote)).getText().toString());
        }
    }

    @Test
    public void retakeLoadsTheQuestionsAgainEvenAfterAFailedTry() throws Exception {
        AppRun.boot("test-retake");
        loadQuestions();
        // The count is set to 3 so that the later check proves a retake resets it to 0.
        TakeTestActivity.result_count = 3;
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        View retake = result.findViewById(R.id.retaketest);
        AppServers.down = true;
        retake.performClick();
        AppRun.waitFor("the error", () -> "Error,check the internet connection".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed retake the button must be enabled again, so that the user can press it
        // a second time.
        assertTrue(retake.isEnabled());

        AppServers.down = false;
        retake.performClick();
        assertEquals(TakeTestActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertEquals(0, TakeTestActivity.result_count);
        // The count is still 4 after the second load, so the list is replaced rather than added
        // to.
        assertEquals(4, TakeTestActivity.Questions.size());
        TakeTestActivity again = Robolectric.buildActivity(TakeTestActivity.class).setup().get();
        assertEquals("Question  1", again.toolbar.getTitle());
    }
}
