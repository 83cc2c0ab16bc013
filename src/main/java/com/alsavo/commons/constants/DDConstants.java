/*
 * API_HOST is copied from DDConfig when this class first loads. DDConfig.load must have run by
 * then, or class initialisation fails on the null appConfig.
 */
package com.alsavo.commons.constants;

import com.alsavo.commons.config.DDConfig;

public class DDConstants {
    public static final String API_HOST = DDConfig.appConfig.apiHost;
    public static final String ACTION_USER_INFO = "com.alsavo.action.USER_INFO";
}
