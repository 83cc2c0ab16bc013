/*
 * Robolectric tests of LoginActivity's sign-in paths: name and password against the stub member
 * API, a social platform through the ShareSDK stub, and failures. They also cover the hand-off to
 * registration and the user center. A test that needs the server starts it itself; tearDown stops
 * it and clears the SinaWeibo property. HTTP answers come from DDHttp's background thread via the
 * main looper, so tests poll with await or idle the looper before checking.
 */
package com.alsavo.app.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alsavo.commons.bean.DDLoginPlatBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.http.NetCode;
import com.alsavo.ui.context.DDUserSharePreference;
import com.hoge.android.app11911.R;
import com.sun.net.httpserver.HttpServer;

import memberapi.MemberApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private HttpServer server;
    /**
     * JUnit builds a new instance for every test method, so each test starts from a freshly
     * created activity.
     */
    private final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
    /**
     * Reads the same user preference file the activity writes, so assertions see what sign-in
     * saved.
     */
    private final DDUserSharePreference sp = DDUserSharePreference.getSp();

    @After
    public void tearDown() {
        // Null in tests that never start the server; stopping it frees the port for the next test.
        if (server != null) {
            server.stop(0);
        }
        // Cleared so a granted SinaWeibo account cannot carry into the next test's stub.
        System.clearProperty("sharesdk.SinaWeibo");
    }

    /**
     * Polls up to 500 times at 10 ms each, about five seconds, and runs posted main-thread work
     * every round. Robolectric's paused looper does not run that work on its own. On timeout it
     * returns quietly, leaving the following asserts to fail.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Types into the username and password fields and clicks login; validation and the request all
     * start from that click.
     */
    private void login(String name, String password) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(name);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Row 0 is Sina Weibo, per the list order checked below. Idling runs the main-thread work the
     * tap queued.
     */
    private void tapSinaWeibo() {
        ((ListView) activity.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Collects the name of every row's DDLoginPlatBean in list order.
     */
    private static List<String> names(LoginActivity screen) {
        ListView list = screen.findViewById(R.id.list_view);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((DDLoginPlatBean) list.getItemAtPosition(i)).name);
        }
        return names;
    }

    /**
     * Reads a raw value from the user preference file; null means it was never saved.
     */
    private String savedValue(String key) {
        return activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void opensWithThePlatformListAndLeavesWechatOutWhenItsLoginIsOff() {
        // Once setup ends, the screen shows its own title, the three platform rows in order and
        // the line view, with the cover layer hidden.
        assertEquals("登录", activity.getActionBar().getTitle());
        assertEquals(Arrays.asList("新浪微博", "QQ", "微信"), names(activity));
        assertTrue(activity.findViewById(R.id.line).isShown());
        assertFalse(activity.findViewById(R.id.coverlayer_layout).isShown());

        // Changes the shared static config, so only an activity created after this line is checked
        // with Wechat login off.
        DDConfig.appConfig.shareKey.wxLogin = false;
        assertEquals(Arrays.asList("新浪微博", "QQ"), names(Robolectric.setupActivity(LoginActivity.class)));
    }

    @Test
    public void signsInWithNameAndPassword() throws Exception {
        server = MemberApiServer.start();
        login("demo", "demo123");
        // The loading dialog is up while the request is still in flight, before the looper has run
        // the answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The activity finishes itself after a successful sign-in; await keeps running posted work
        // until then.
        await(activity::isFinishing);

        // The saved user JSON carries the same accessToken that was saved as the token. The stub
        // server makes a new UUID for each login.
        assertTrue(savedValue("user").contains("\"accessToken\":\"" + sp.getToken() + "\""));
        // The platform saved for a name-and-password sign-in is shouji.
        assertEquals("shouji", savedValue("loginPlat"));
        // Sign-in sends a broadcast with the user-info action, and it is the first broadcast
        // recorded.
        assertEquals(DDConstants.ACTION_USER_INFO,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void anAnswerAfterTheScreenClosedIsDropped() throws Exception {
        server = MemberApiServer.start();
        login("demo", "demo123");
        // Finishing before the answer arrives means the answer, when run, must find the screen
        // gone and save nothing.
        activity.finish();
        // Gives the background request time to post its answer; idle then runs it against the
        // finished activity.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertNull(savedValue("user"));
    }

    @Test
    public void emptyFieldsFailedConnectionAndWrongPasswordToastAndKeepTheScreen() throws Exception {
        // Each empty field is refused with a toast before any dialog is shown or request sent.
        login("", "demo123");
        assertEquals("请输入用户名", getTextOfLatestToast());
        login("demo", "");
        assertEquals("请输入密码", getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // No server runs yet, so the connection fails and the NO_CONNECTION text is toasted once
        // the dialog closes.
        login("demo", "demo123");
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(NetCode.NO_CONNECTION.codeStr, getTextOfLatestToast());

        server = MemberApiServer.start();
        // The stub server checks the password against stubs/members.properties. On a mismatch it
        // answers code 1 with the message toasted below.
        login("demo", "wrong");
        // Captured now so the wait follows this request's dialog, not the one from the failed
        // connection above.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        assertEquals("用户名或密码错误", getTextOfLatestToast());
        // A refused password keeps the screen open and saves no user.
        assertFalse(activity.isFinishing());
        assertNull(savedValue("user"));
    }

    @Test
    public void signsInThroughASocialPlatform() throws Exception {
        server = MemberApiServer.start();
        // Grants the stub's SinaWeibo account as userId, userName and icon URL, so showUser
        // completes instead of failing.
        System.setProperty("sharesdk.SinaWeibo", "wb42,微博用户,http://icon.test/wb42.png");
        tapSinaWeibo();
        // The authorisation toast is already there after the tap's idle, before the server's
        // answer is handled.
        assertEquals("认证成功", getTextOfLatestToast());
        await(activity::isFinishing);

        // The stub server builds the member from the posted userName and avatarUrl, then adds
        // accessToken. The saved JSON keeps that key order.
        assertTrue(savedValue("user").contains("微博用户\",\"avatarUrl\":\"http://icon.test/wb42.png\",\"accessToken\":\"" + sp.getToken()));
        // The platform saved for a Weibo sign-in is sina.
        assertEquals("sina", savedValue("loginPlat"));
    }

    @Test
    public void aFailedAuthorisationToastsSavesNothingAndDropsTheAccount() {
        Platform sina = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
        System.setProperty("sharesdk.SinaWeibo", "wb42,微博用户,");
        // Signs the platform in once with the activity as listener, so a user id is stored before
        // the failing tap.
        sina.setPlatformActionListener(activity);
        sina.showUser(null);
        // Without the property, the tap's showUser ends in onError.
        System.clearProperty("sharesdk.SinaWeibo");
        tapSinaWeibo();
        assertTrue(getTextOfLatestToast().startsWith("认证失败:"));
        assertFalse(activity.isFinishing());
        assertNull(sp.getToken());
        // The failed authorisation removed the account, so the stored user id is gone.
        assertNull(sina.getDb().getUserId());

        System.setProperty("sharesdk.SinaWeibo", "wb42,微博用户,");
        // A granted showUser reaches the activity as listener. Once main-thread work has run, no
        // user id remains.
        sina.showUser(null);
        System.clearProperty("sharesdk.SinaWeibo");
        shadowOf(getMainLooper()).idle();
        assertNull(sina.getDb().getUserId());
    }

    @Test
    public void registerOpensRegistrationForItsResult() {
        // Register starts UserRegisterActivity and leaves the login screen open.
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals(UserRegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void comingBackOpensUserCenterOnlyWithAToken() {
        // A return with no saved token starts no other screen.
        activity.onActivityResult(1, 0, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once a token is saved, the same return opens the user center and closes the login
        // screen.
        sp.saveToken("token-1");
        activity.onActivityResult(1, 0, null);
        assertEquals(UserCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void canAuthorizeRefusesTheListedPlatformsOnly() {
        // canAuthorize refuses these three names and accepts SinaWeibo.
        for (String platform : new String[]{"Wechat", "Email", "Line"}) {
            assertFalse(platform, LoginActivity.canAuthorize(platform));
        }
        assertTrue(LoginActivity.canAuthorize("SinaWeibo"));
    }
}
