/*
 * Returns the device's ANDROID_ID from secure settings, read through the application's content
 * resolver.
 */
package com.alsavo.utils;

import android.provider.Settings;

import com.alsavo.ui.context.DDUIApplication;

public class DDSystemUtils {
    public static String getDeviceToken() {
        return Settings.Secure.getString(DDUIApplication.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
