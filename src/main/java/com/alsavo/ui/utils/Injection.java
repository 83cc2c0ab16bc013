/*
 * Fills each activity field marked InjectByName with the view whose id resource has the same name
 * as the field. Call it after the content view is set, or findViewById finds nothing. An unknown
 * name gives id 0.
 */
package com.alsavo.ui.utils;

import android.app.Activity;

import java.lang.reflect.Field;

public class Injection {
    public static void init(Activity activity) {
        // getDeclaredFields covers only this class's own fields, so marked fields in a superclass
        // stay unset.
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(InjectByName.class)) {
                int id = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
