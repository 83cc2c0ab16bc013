/*
 * Base screen for the app's activities. onCreate stores the activity as both mContext and
 * mActivity, then calls the overridable initActionBar. Subclasses call super first, which fetches
 * the bar, and then set their title.
 */
package com.alsavo.app.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class BaseActivity extends Activity {
    protected Context mContext;
    protected Activity mActivity;
    protected ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        initActionBar();
    }

    protected void initActionBar() {
        actionBar = getActionBar();
    }

    /** true once the screen is going away, so a late answer is dropped */
    public boolean activityIsNULL() {
        return isFinishing() || isDestroyed();
    }
}
