/*
 * Public, mutable pair of an int icon and a platform name.
 */
package com.alsavo.app.user;

public class LoginPlat {
    public int icon;
    public String platname;

    public LoginPlat(int icon, String platname) {
        this.icon = icon;
        this.platname = platname;
    }
}
