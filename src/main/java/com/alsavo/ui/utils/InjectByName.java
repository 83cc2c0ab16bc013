/*
 * Marks an activity field for Injection; runtime retention lets reflection see the mark.
 */
package com.alsavo.ui.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InjectByName {
}
