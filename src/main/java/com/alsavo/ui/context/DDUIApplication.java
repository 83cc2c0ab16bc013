/*
 * Application class that publishes itself through the static getApp and loads config.json as the
 * process starts. This lets helpers reach a context and the settings without passing them around.
 * initPush keeps one random UUID per install in the preference file push.
 */
package com.alsavo.ui.context;

import android.app.Application;
import android.content.SharedPreferences;

import com.alsavo.commons.config.DDConfig;

import java.util.UUID;

public class DDUIApplication extends Application {
    private static Application app;

    public static Application getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        DDConfig.load(this);
    }

    public String initPush() {
        SharedPreferences sp = getSharedPreferences("push", MODE_PRIVATE);
        String token = sp.getString("pushToken", null);
        // The first call creates and stores the UUID, and later calls return that same value.
        // apply writes to disk later, but the new value is readable at once.
        if (token == null) {
            token = UUID.randomUUID().toString();
            sp.edit().putString("pushToken", token).apply();
        }
        return token;
    }
}
