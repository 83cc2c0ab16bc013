/*
 * Runs the sign-in screen, offering username/password login plus a list of third-party platform
 * logins. onCreate builds the platform list through loadData and wires its clicks, which start a
 * platform authorization reporting back to this activity's PlatformActionListener methods. The
 * password path (login) and the platform path (onComplete) both POST to the member/login endpoint
 * and store the returned user and token before finishing. The tempPlatInfoBean field carries the
 * clicked platform from the click handler into those asynchronous callbacks. onActivityResult
 * sends the user to the user center whenever a token has been stored by the pages this screen
 * opens.
 */
package com.alsavo.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alsavo.app.base.BaseActivity;
import com.alsavo.app.share.ShareUtils;
import com.alsavo.commons.bean.DDLoginPlatBean;
import com.alsavo.commons.bean.DDUserBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDSharekey;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.http.DDHttp;
import com.alsavo.http.DDUrlBuilder;
import com.alsavo.http.NetCode;
import com.alsavo.http.RequestParams;
import com.alsavo.http.data.ObjectRCB;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.context.DDUserSharePreference;
import com.alsavo.ui.dialog.DDAlert;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.view.DDCoverLayer;
import com.alsavo.utils.DDStringUtils;
import com.alsavo.utils.DDSystemUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements PlatformActionListener {
    /**
     * These marks are the keys of platIcons and the mark values of the list items, and are also
     * sent as platformType and saved as the login platform.
     */
    private static final String PLATFORM_WECHAT = "wechat";
    private static final String PLATFORM_SINA = "sina";
    private static final String PLATFORM_QQ = "qq";
    private static final String PLATFORM_TX_WEIBO = "txweibo";
    private static final String PLATFORM_PHONE = "shouji";
    @InjectByName
    private Button btn_register, btn_login;
    @InjectByName
    private DDCoverLayer coverlayer_layout;
    @InjectByName
    private EditText et_username, et_password;
    @InjectByName
    private ListView list_view;
    @InjectByName
    private View line;
    /**
     * Created in loadData; the click listener reads rows back through it by position.
     */
    private DataAdapter adapter;
    private Handler mHandler;
    /**
     * Set on every list click and read later by onComplete and its nested request, so a second
     * click before authorization finishes changes which mark the login sends.
     */
    private DDLoginPlatBean tempPlatInfoBean;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("登录");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on the thread running onCreate, the main thread, so SDK callbacks can post UI work
        // back to it.
        mHandler = new Handler();
        setContentView(com.hoge.android.app11911.R.layout.user_login_plats);
        // coverlayer_layout and line are assigned nowhere else in this class, so loadData relies
        // on this call having run first.
        Injection.init(this);

        et_username = findViewById(com.hoge.android.app11911.R.id.et_username);
        et_password = findViewById(com.hoge.android.app11911.R.id.et_password);

        list_view = findViewById(com.alsavo.base.R.id.list_view);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // getItemId is 0 for every row, so the row is found by position, not id.
                    tempPlatInfoBean = adapter.getItem(position);
                    LoginPlat loginPlat = platIcons.get(tempPlatInfoBean.mark);
                    // A mark missing from platIcons means this build has no handler for it, so
                    // only a toast is shown.
                    if (loginPlat == null) {
                        DDToast.showToast(mContext, "当前版本不支持此平台登录,请升级到最新版本");
                    } else if (TextUtils.equals(PLATFORM_PHONE, tempPlatInfoBean.mark)) {
                        startActivityForResult(new Intent(mContext, PhoneInputActivity.class), 1);
                    } else {
                        Platform platform = ShareUtils.getPlatform(mContext, loginPlat.platname);
                        if (platform != null) {
                            platform.setPlatformActionListener(LoginActivity.this);
                            // QQ authorizes with SSO turned off, WeChat with it turned on; other
                            // platforms keep the SDK default.
                            if (PLATFORM_QQ.equals(tempPlatInfoBean.mark)) {
                                platform.SSOSetting(false);
                            }
                            if (PLATFORM_WECHAT.equals(tempPlatInfoBean.mark)) {
                                platform.SSOSetting(true);
                            }
                            // Starts authorization; the outcome arrives in this activity's
                            // onComplete, onError or onCancel.
                            platform.showUser(null);
                        } else {
                            DDToast.showToast(mContext, "此平台无法授权");
                        }
                    }
                } catch (Exception e) {
                    // Any failure while resolving or starting the platform is reported in a toast
                    // with the exception message instead of crashing the click.
                    e.printStackTrace();
                    DDToast.showToast(mContext, "授权出错:" + e.getMessage());
                }
            }
        });

        // Runs before loadData, so the share setup precedes its containsPlatform checks.
        ShareUtils.initShare();

        loadData();
    }

    /**
     * An instance initializer fills the map as the activity object is built, before onCreate, so
     * getView and the click handler can always read it.
     */
    private HashMap<String, LoginPlat> platIcons = new HashMap<String, LoginPlat>() {
        {
            put(PLATFORM_QQ, new LoginPlat(R.drawable.user_icon_qq_2x, QZone.NAME));
            put(PLATFORM_SINA, new LoginPlat(R.drawable.user_icon_weibo_2x, SinaWeibo.NAME));
            put(PLATFORM_TX_WEIBO, new LoginPlat(R.drawable.user_icon_tencent_2x, TencentWeibo.NAME));
            // The phone entry has an empty platform name; the click handler catches this mark
            // before any SDK platform lookup.
            put(PLATFORM_PHONE, new LoginPlat(R.drawable.user_icon_phone_2x, ""));
            put(PLATFORM_WECHAT, new LoginPlat(R.drawable.user_icon_wechat_2x, Wechat.NAME));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored: returning from either page opened with request
        // code 1 leads to the user center only if a token is now stored.
        if (!TextUtils.isEmpty(DDUserSharePreference.getSp().getToken())) {
            startActivity(new Intent(mActivity, UserCenterActivity.class));
            finish();
        }
    }

    /**
     * Compares against a fixed list of platform names; any listed name gives false and every other
     * value gives true, e.g. "Wechat" gives false, "QQ" gives true, and null also gives true since
     * the literal's equals never matches null.
     */
    public static boolean canAuthorize(String platform) {
        if ("Wechat".equals(platform)) {
            return false;
        } else if ("WechatMoments".equals(platform)) {
            return false;
        } else if ("WechatFavorite".equals(platform)) {
            return false;
        } else if ("ShortMessage".equals(platform)) {
            return false;
        } else if ("Email".equals(platform)) {
            return false;
        } else if ("GooglePlus".equals(platform)) {
            return false;
        } else if ("Pinterest".equals(platform)) {
            return false;
        } else if ("Yixin".equals(platform)) {
            return false;
        } else if ("YixinMoments".equals(platform)) {
            return false;
        } else if ("Line".equals(platform)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * View holder kept in each row's tag so recycled rows skip the findViewById lookups.
     */
    private class Item {
        public ImageView iv_icon;
        public TextView tv_name;
        public RelativeLayout rl_login_layout;
    }

    private class DataAdapter extends BaseAdapter {
        private ArrayList<DDLoginPlatBean> items;

        public DataAdapter(ArrayList<DDLoginPlatBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter never reads items when it has none.
            return null == items ? 0 : items.size();
        }

        @Override
        public DDLoginPlatBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item;
            // Inflates and tags a new row only when the ListView offers nothing to recycle;
            // otherwise the stored holder is reused.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(com.hoge.android.app11911.R.layout.user_login_plats_item, null);
                item = new Item();
                item.iv_icon = convertView.findViewById(R.id.iv_icon);
                item.tv_name = convertView.findViewById(R.id.tv_name);
                item.rl_login_layout = convertView.findViewById(com.hoge.android.app11911.R.id.rl_login_layout);
                convertView.setTag(item);
            } else {
                item = (Item) convertView.getTag();
            }
            String mark = items.get(position).mark;
            // Marks without an entry in platIcons fall back to the default logo.
            if (platIcons.containsKey(mark)) {
                item.iv_icon.setImageResource(platIcons.get(mark).icon);
            } else {
                item.iv_icon.setImageResource(com.alsavo.base.R.drawable.default_logo_50);
            }
            // Only the sina, qq and wechat marks set a background here; other marks leave whatever
            // background the row already has.
            if (TextUtils.equals(mark, PLATFORM_SINA)) {
                item.rl_login_layout.setBackgroundResource(com.hoge.android.app11911.R.drawable.user_login_sina_selector);
            } else if (TextUtils.equals(mark, PLATFORM_QQ)) {
                item.rl_login_layout.setBackgroundResource(com.hoge.android.app11911.R.drawable.user_login_qq_selector);
            } else if (TextUtils.equals(mark, PLATFORM_WECHAT)) {
                item.rl_login_layout.setBackgroundResource(com.hoge.android.app11911.R.drawable.user_login_wx_selector);
            }
            item.tv_name.setText(items.get(position).name);
            return convertView;
        }
    }

    private void loadData() {
        ArrayList<DDLoginPlatBean> items = new ArrayList<DDLoginPlatBean>();

        // Rows are added in a fixed order, sina, QQ, then WeChat, and only for platforms
        // ShareUtils reports as present.
        if (ShareUtils.containsPlatform(SinaWeibo.NAME)) {
            items.add(new DDLoginPlatBean("1", "新浪微博", PLATFORM_SINA));
        }
        if (ShareUtils.containsPlatform(QQ.NAME)) {
            items.add(new DDLoginPlatBean("2", "QQ", PLATFORM_QQ));
        }
        DDSharekey sharekey = DDConfig.appConfig.shareKey;
        // WeChat additionally needs a non-empty wxAppSecret and the wxLogin flag; missing either
        // keeps it off the list even when the platform is present.
        if (ShareUtils.containsPlatform(Wechat.NAME) && !DDStringUtils.isEmpty(sharekey.wxAppSecret) && sharekey.wxLogin) {
            items.add(new DDLoginPlatBean("3", "微信", PLATFORM_WECHAT));
        }

        // The list is built locally with no network call, so every cover-layer state is hidden
        // right away.
        coverlayer_layout.hideAll();
        adapter = new DataAdapter(items);
        list_view.setAdapter(adapter);
        // With no platform rows, the divider view is hidden as well.
        line.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }


    public void register(View view) {
        // Uses the same request code as phone input so onActivityResult handles both the same way.
        startActivityForResult(new Intent(mContext, UserRegisterActivity.class), 1);
    }

    public void login(View view) {
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        // The username is checked first, so when both fields are empty only the username prompt
        // appears.
        if (TextUtils.isEmpty(username)) {
            DDToast.showToast(mContext, "请输入用户名");
        } else if (TextUtils.isEmpty(password)) {
            DDToast.showToast(mContext, "请输入密码");
        } else {
            // 登录
            final DDAlert loading = new DDAlert(mContext);
            loading.setTitle("登录");
            loading.setMessage("正在登录..");
            // The progress dialog stays up until onSuccess or onFail dismisses it.
            loading.showProgressDialog(false, null);

            DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
            builder.add("member/login?");
            RequestParams params = new RequestParams();
            params.put("platformType", "m2o");
            params.put("userName", username);
            params.put("password", password);
            params.put("pushToken", ((DDUIApplication) DDUIApplication.getApp()).initPush());
            params.put("deviceToken", DDSystemUtils.getDeviceToken());
            params.put("identifier", DDConfig.appConfig.appInfo.id);
            DDHttp.POST(builder.toString(), params, new ObjectRCB<DDUserBean>() {

                @Override
                protected void onSuccess(DDUserBean bean) {
                    // Each callback first checks activityIsNULL, so a reply arriving after the
                    // activity is gone touches no views.
                    if (activityIsNULL()) {
                        return;
                    }
                    if (loading != null) {
                        loading.dismiss();
                    }
                    // The raw result data is stored and the user read back from storage; that
                    // stored copy, not the bean parameter, decides success and supplies the access
                    // token.
                    DDUserSharePreference.getSp().save(getResultData());
                    DDUserBean userInfo = DDUserSharePreference.getSp().getUser();
                    if (userInfo != null) {
                        DDUserSharePreference.getSp().saveToken(userInfo.accessToken);
                        // A password login is recorded under the phone mark.
                        DDUserSharePreference.getSp().saveLoginPlat(PLATFORM_PHONE);
                        // Broadcasts ACTION_USER_INFO before finishing, which the platform path
                        // does not do.
                        sendBroadcast(new Intent(DDConstants.ACTION_USER_INFO));
                        finish();
                    } else {
                        DDToast.showToast(mContext, "登录失败");
                    }
                }

                @Override
                public void onError(NetCode netCode) {
                    if (activityIsNULL()) {
                        return;
                    }
                    // Network errors are routed into onFail with code 0, so the dialog is
                    // dismissed and the code string shown on one path.
                    onFail(0, netCode.codeStr);
                }

                @Override
                protected void onFail(int code, String msg) {
                    if (activityIsNULL()) {
                        return;
                    }
                    if (loading != null) {
                        loading.dismiss();
                    }
                    DDToast.showToast(mContext, msg);
                }
            });
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        // A null tempPlatInfoBean means no list click started this authorization, so the result is
        // dropped.
        if (tempPlatInfoBean != null) {
            // Posted to mHandler because the dialog and toasts must run on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activityIsNULL()) {
                        return;
                    }
                    DDToast.showToast(mContext, "认证成功");
                    final DDAlert loading = new DDAlert(mContext);
                    loading.setTitle("注册");
                    loading.setMessage("正在注册..");
                    loading.showProgressDialog(false, null);
                    // Swapping the listener means the next showUser result reaches this nested
                    // listener instead of the activity's own onComplete, which would otherwise run
                    // this step again.
                    platform.setPlatformActionListener(new PlatformActionListener() {

                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {
                            if (loading != null) {
                                loading.dismiss();
                            }
                            // After a failure the cached account is removed from the platform
                            // fetched again by name, so the next attempt authorizes afresh.
                            try {
                                String platName = platform.getName();
                                Platform p = ShareSDK.getPlatform(mContext, platName);
                                if (p != null) {
                                    p.removeAccount();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                            // Sends the platform profile from platform.getDb(), the user name,
                            // user id and icon, with the clicked mark as platformType.
                            DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
                            builder.add("member/login");

                            RequestParams params = new RequestParams();
                            params.put("platformType", tempPlatInfoBean.mark);
                            params.put("userName", platform.getDb().getUserName());
                            params.put("platformReturnId", platform.getDb().getUserId());
                            params.put("avatarUrl", platform.getDb().getUserIcon());
                            params.put("pushToken", ((DDUIApplication) DDUIApplication.getApp()).initPush());
                            params.put("deviceToken", DDSystemUtils.getDeviceToken());
                            params.put("identifier", DDConfig.appConfig.appInfo.id);
                            DDHttp.POST(builder.toString(), params, new ObjectRCB<DDUserBean>() {
                                @Override
                                protected void onSuccess(DDUserBean bean) {
                                    if (activityIsNULL()) {
                                        return;
                                    }
                                    if (loading != null) {
                                        loading.dismiss();
                                    }
                                    DDUserSharePreference.getSp().save(getResultData());
                                    DDUserBean userInfo = DDUserSharePreference.getSp().getUser();
                                    if (userInfo != null) {
                                        DDUserSharePreference.getSp().saveToken(userInfo.accessToken);
                                        // Stores the clicked platform's mark as the login
                                        // platform, read from tempPlatInfoBean at reply time.
                                        DDUserSharePreference.getSp().saveLoginPlat(tempPlatInfoBean.mark);
                                        finish();
                                    } else {
                                        DDToast.showToast(mContext, "登录失败");
                                    }
                                }

                                @Override
                                public void onError(NetCode netCode) {
                                    if (activityIsNULL()) {
                                        return;
                                    }
                                    // As in the password path, errors reuse onFail so the dialog
                                    // is dismissed once.
                                    onFail(0, netCode.codeStr);
                                }

                                @Override
                                protected void onFail(int code, String msg) {
                                    if (activityIsNULL()) {
                                        return;
                                    }
                                    if (loading != null) {
                                        loading.dismiss();
                                    }
                                    DDToast.showToast(mContext, msg);
                                }
                            });

                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            // Cancelling the second authorization only closes the dialog; nothing
                            // is stored.
                            if (loading != null) {
                                loading.dismiss();
                            }
                        }
                    });
                    // Second showUser call, now reporting to the nested listener set above.
                    platform.showUser(null);
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int action, final Throwable throwable) {
        // Posted to the main-thread handler because the toast must run there; unlike onComplete it
        // does not check tempPlatInfoBean or activityIsNULL.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DDToast.showToast(mContext, "认证失败:" + throwable.getMessage());
                try {
                    // Removes the cached account of the failed platform, fetched again by its
                    // name, so the next attempt starts a new authorization.
                    String platName = platform.getName();
                    Platform p = ShareSDK.getPlatform(mContext, platName);
                    if (p != null) {
                        p.removeAccount();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
