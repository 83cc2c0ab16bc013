/*
 * Loads the app's settings once from the asset config.json into the static appConfig. Gson fills
 * the nested AppConfig, AppInfo and DDSharekey classes by field name. Until load runs, appConfig
 * is null, so any reader such as DDConstants must come after it.
 */
package com.alsavo.commons.config;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class DDConfig {
    public static AppConfig appConfig;

    public static class AppConfig {
        public String apiHost;
        public AppInfo appInfo;
        public DDSharekey shareKey;
    }

    public static class AppInfo {
        public String id;
    }

    public static void load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("config.json"), "UTF-8")) {
            appConfig = new Gson().fromJson(reader, AppConfig.class);
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so startup stops
            // instead of running without settings.
            throw new IllegalStateException("config.json", e);
        }
    }
}
