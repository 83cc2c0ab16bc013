/*
 * Gson target for the saved user JSON. Only accessToken is mapped, and Gson ignores the other
 * keys.
 */
package com.alsavo.commons.bean;

public class DDUserBean {
    public String accessToken;
}
