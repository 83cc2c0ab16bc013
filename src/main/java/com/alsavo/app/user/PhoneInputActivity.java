/*
 * Screen based on BaseActivity whose only added behaviour is a fixed action bar title.
 */
package com.alsavo.app.user;

import com.alsavo.app.base.BaseActivity;

public class PhoneInputActivity extends BaseActivity {
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("手机登录");
    }
}
