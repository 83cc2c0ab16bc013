/*
 * Keeps the signed-in user's JSON, token and sign-in platform under separate keys in the private
 * preference file user. getSp builds a new wrapper each time, but every wrapper reads and writes
 * the same file.
 */
package com.alsavo.ui.context;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsavo.commons.bean.DDUserBean;
import com.google.gson.Gson;

public class DDUserSharePreference {
    private final SharedPreferences sp = DDUIApplication.getApp().getSharedPreferences("user", Context.MODE_PRIVATE);

    public static DDUserSharePreference getSp() {
        return new DDUserSharePreference();
    }

    public void save(String userJson) {
        sp.edit().putString("user", userJson).apply();
    }

    public DDUserBean getUser() {
        // With nothing saved, Gson receives null and returns null, so getUser is null before the
        // first save.
        return new Gson().fromJson(sp.getString("user", null), DDUserBean.class);
    }

    public void saveToken(String token) {
        sp.edit().putString("token", token).apply();
    }

    public String getToken() {
        return sp.getString("token", null);
    }

    public void saveLoginPlat(String plat) {
        sp.edit().putString("loginPlat", plat).apply();
    }
}
