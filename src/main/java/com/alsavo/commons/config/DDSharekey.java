/*
 * Gson-filled share settings. The tests clear wxLogin to drop the Wechat row from the login list.
 */
package com.alsavo.commons.config;

public class DDSharekey {
    public String wxAppSecret;
    public boolean wxLogin;
}
