/*
 * Tests LoadingActivity, the splash screen, after AppRun sets up the device. It checks where an
 * unknown and a known device are sent, and that a handler message arriving before the reply turns
 * the lights red and polls again. It also checks that a failed request toasts and opens nothing,
 * and that pausing and resuming starts the next screen once. The last two cases cover the Wi-Fi
 * button when offline and the device id coming from the telephony id when there is one.
 */
package com.calvenix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppServers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * setup runs create, start and resume, so the splash begins its work as on a device.
     */
    static LoadingActivity launch() {
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /**
     * Compares constant states because getDrawable yields separate Drawable objects, while loads
     * of the same resource share one constant state.
     */
    static boolean shows(ImageView light, int drawable) {
        return light.getDrawable().getConstantState() == light.getResources().getDrawable(drawable).getConstantState();
    }

    @Test
    public void unknownDeviceIsSentToRegistrationOnceTheLightsAreGreen() throws Exception {
        AppRun.boot("splash-unknown");
        // With no telephony id set, the app takes the ANDROID_ID that boot stored.
        assertEquals("splash-unknown", CalveNix.imei);
        LoadingActivity splash = launch();
        Intent next = AppRun.nextStarted();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shows((ImageView) splash.findViewById(R.id.img2), R.drawable.green));
        assertTrue(shows((ImageView) splash.findViewById(R.id.img3), R.drawable.green));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registeredDeviceKeepsItsNameAndGoesHome() throws Exception {
        AppRun.boot("splash-known");
        // Registers a user for this device id in the stub, so the verification reply names Asha.
        AppServers.register(new com.google.gson.JsonParser().parse("{\"imei_no\":\"splash-known\",\"user_name\":\"Asha\",\"email\":\"asha@example.com\"}").getAsJsonObject());
        launch();
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertEquals("Asha", CalveNix.userName);
    }

    @Test
    public void noReplyYetTurnsTheLightsRedAndPollsAgain() throws Exception {
        AppRun.boot("splash-waiting");
        // Only created, so the test can hand the handler a message itself; the handler is read
        // from its private field by reflection.
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).create().get();
        Field handler = LoadingActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // The reply is still queued behind this message, as when the server is slow.
        ((Handler) handler.get(splash)).handleMessage(android.os.Message.obtain(null, 3));
        assertTrue(shows((ImageView) splash.findViewById(R.id.img2), R.drawable.red));
        assertTrue(shows((ImageView) splash.findViewById(R.id.img3), R.drawable.red));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The timer runs again and the reply, now in, decides.
        assertEquals(RegistrationActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedRequestToastsAndOpensNoScreen() throws Exception {
        AppRun.boot("splash-failure");
        AppServers.down = true;
        LoadingActivity splash = launch();
        ImageView light = (ImageView) splash.findViewById(R.id.img3);
        // Waits for green and then red on the third light, so the red seen is the one after the
        // failed request and not an earlier state.
        AppRun.waitFor("the green light", () -> shows(light, R.drawable.green));
        AppRun.waitFor("the red light", () -> shows(light, R.drawable.red));
        assertEquals("Connectivity problem", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void comingBackDuringARoundOpensTheNextScreenOnce() throws Exception {
        AppRun.boot("splash-return");
        // Pausing and resuming right after setup must still give a single RegistrationActivity
        // start; the 2.5 seconds of idling after it let any extra round run, and none may open
        // another screen.
        Robolectric.buildActivity(LoadingActivity.class).setup().pause().resume();
        assertEquals(RegistrationActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        AppRun.idle(2500);
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTheWifiButtonThatOpensWifiSettings() throws Exception {
        AppRun.boot("splash-offline");
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoadingActivity splash = launch();
        View wifi = splash.findViewById(R.id.connect_to_wifi);
        AppRun.waitFor("the Wi-Fi button", () -> wifi.getVisibility() == View.VISIBLE);
        // The first light is hidden while the Wi-Fi button shows.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.img1).getVisibility());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        wifi.performClick();
        // The button's intent carries the Wi-Fi settings action.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceIdIsThePhonesWhenItHasOne() throws Exception {
        AppRun.boot("android-id");
        shadowOf((android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // Runs the application's onCreate again so it reads the telephony id just set, which takes
        // precedence over the ANDROID_ID from boot.
        org.robolectric.RuntimeEnvironment.getApplication().onCreate();
        assertEquals("356938035643809", CalveNix.imei);
    }
}
