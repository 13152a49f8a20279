/*
 * Tests RegistrationActivity against the stubbed servers. A new device goes from LoadingActivity
 * to the form, fills it in, lands on MainActivity and is recognised on the next start. Each field
 * check stops a submission with its own toast. Both a reply without success and a failed request
 * toast "Login is failed" and open no screen.
 */
package com.calvenix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.AppServers;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Sets all four fields, including the state autocomplete as plain text, then presses register;
     * each call overwrites what the previous one entered.
     */
    static void fill(RegistrationActivity form, String name, String email, String phone, String state) {
        ((EditText) form.findViewById(R.id.edit_username)).setText(name);
        ((EditText) form.findViewById(R.id.edit_email)).setText(email);
        ((EditText) form.findViewById(R.id.edit_phoneno)).setText(phone);
        ((EditText) form.findViewById(R.id.spinnerStates)).setText(state);
        form.findViewById(R.id.button_register).performClick();
    }

    @Test
    public void newDeviceRegistersFromTheStartAndIsKnownAtTheNextStart() throws Exception {
        // A fresh device id, so the stub knows no user for it and the loading screen moves on to
        // registration.
        AppRun.boot("reg-new");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        RegistrationActivity form = (RegistrationActivity) AppRun.open(AppRun.nextStarted());
        AutoCompleteTextView state = (AutoCompleteTextView) form.findViewById(R.id.spinnerStates);
        state.setText("p");
        // Typing "p" is expected to suggest seven states with Punjab at index 5; the wait covers
        // the suggestions arriving through the main looper.
        AppRun.waitFor("the suggestions", () -> state.getAdapter().getCount() == 7);
        assertEquals("Punjab", state.getAdapter().getItem(5));

        fill(form, "Ravi", "ravi@example.com", "9876543210", "Kerala");
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // Clearing the cached name shows that the second start reads it back from the server
        // rather than from memory.
        CalveNix.userName = null;
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertEquals("Ravi", CalveNix.userName);
    }

    @Test
    public void eachCheckInTurnStopsTheFormWithItsToast() throws Exception {
        AppRun.boot("reg-checks");
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Each row is name, email, phone, state and the expected toast, in the order the form
        // checks them. Each row passes the checks earlier rows failed, so it stops at the next
        // one. A trailing space still fails the email check, and both 9 and 11 digits fail the
        // phone check even with a state given.
        String[][] cases = {
            {"", "", "", "", "Enter the username"},
            {"Ravi", "", "", "", "Enter the email"},
            {"Ravi", "ravi@example", "", "", "Email is invalid"},
            {"Ravi", "ravi@example.com ", "", "", "Email is invalid"},
            {"Ravi", "ravi@example.com", "", "", "Enter the phoneNumber"},
            {"Ravi", "ravi@example.com", "987654321", "", "Phone number should be 10 letters"},
            {"Ravi", "ravi@example.com", "98765432100", "Kerala", "Phone number should be 10 letters"},
            {"Ravi", "ravi@example.com", "9876543210", "", "Phone choose the city"},
        };
        for (String[] check : cases) {
            fill(form, check[0], check[1], check[2], check[3]);
            assertEquals(check[4], ShadowToast.getTextOfLatestToast());
        }
        // Half a second lets any request sent despite a failed check open a screen; none may, and
        // exactly one toast per row must have shown.
        AppRun.idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(cases.length, ShadowToast.shownToastCount());
    }

    @Test
    public void aReplyWithoutSuccessOrAFailureToastsLoginIsFailed() throws Exception {
        AppRun.boot("reg-refused");
        // Without a device id, the stub's reply carries no success.
        CalveNix.imei = null;
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        fill(form, "Ravi", "ravi@example.com", "9876543210", "Kerala");
        AppRun.waitFor("the refusal", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("Login is failed", ShadowToast.getTextOfLatestToast());

        CalveNix.imei = "reg-refused";
        // The id is restored but the servers are down, so the second attempt fails as a request
        // rather than being refused; both paths give the same toast.
        AppServers.down = true;
        fill(form, "Ravi", "ravi@example.com", "9876543210", "Kerala");
        AppRun.waitFor("the failure", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("Login is failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
