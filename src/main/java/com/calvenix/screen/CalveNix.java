/*
 * Keeps process-wide state in static fields that the screens read and write: the user name, and a
 * device identifier taken at start from the telephony device ID, or from the Android ID when that
 * is null.
 */
package com.calvenix.screen;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CalveNix extends Application {
	public static String imei;
    public static String userName;
	@Override
	public void onCreate() {
		super.onCreate();
        TelephonyManager telephonyManager=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        imei= telephonyManager.getDeviceId();
        if(imei == null){
            imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d("CALVENIX","Imei Number"+imei);
        }

	}

}
