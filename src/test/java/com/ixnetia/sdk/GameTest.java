/*
 * Robolectric tests that run the SDK flow over real HTTP against an in-process SdkServer. launch
 * starts MainActivity, builds the Activity it started as BaseWebActivity and answers its
 * permission request. HttpCallbackDecode replies come from background threads and are reposted to
 * the main looper, so waitLog then idles that looper in a loop. Each test checks outcomes through
 * ShadowLog lines, toasts, dialogs, the content view and the WebView shadow. JUnit makes a new
 * instance per test, so each test gets a fresh server, which tearDown stops.
 */
package com.ixnetia.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.SdkConstant;
import com.game.sdk.server.SdkServer;
import com.game.sdk.so.SdkNative;
import com.ixnetia.initmanager.AndroidInterfaceWeb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final SdkServer server;
    private ActivityController<BaseWebActivity> controller;
    private BaseWebActivity activity;

    public GameTest() throws Exception {
        server = new SdkServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * MainActivity must finish and start BaseWebActivity. new int[3] holds three zeros, and 0 is
     * PERMISSION_GRANTED, so the reply reads as granted.
     */
    private void launch() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.isFinishing());
        controller = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        activity.onRequestPermissionsResult(101, activity.needPermissions, new int[3]);
    }

    /** 等到含 text 的日志，返回并清空日志 */
    private static String waitLog(String text) throws InterruptedException {
        // 250 rounds of 20 ms give about 5 seconds before the test fails with the awaited text.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String logs = ShadowLog.getLogs().toString();
            if (logs.contains(text)) {
                // Clearing means the next waitLog sees only lines logged after this match.
                ShadowLog.clear();
                return logs;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(text);
    }

    /**
     * Depends on the layout built by showLogin: children 0, 1 and 2 of the form are account,
     * password and button, and the account is always player.
     */
    private static void submitLogin(String password) {
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("player");
        ((TextView) form.getChildAt(1)).setText(password);
        form.getChildAt(2).performClick();
    }

    /** 登录，返回浮标 */
    private View login() throws InterruptedException {
        launch();
        waitLog("SDK初始化成功");
        // An empty password must stop at the toast. Then secret signs player in, because the
        // server keeps the first password a user sends.
        submitLogin("");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        submitLogin("secret");
        waitLog("登录成功");
        // Child 1 of the content view is expected to be the float button, added after the page at
        // child 0.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
    }

    private ShadowWebView webView() {
        return shadowOf(activity.mAgentWeb.getWebView());
    }

    @Test
    public void launchOpensGameScreenAndAsksPermissions() {
        launch();
        assertEquals("5", activity.gid);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(activity.needPermissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void startupGetsNewKeyForUnknownOneDownloadsUpdateAndShowsLogin() throws Exception {
        SdkNative.setRsaKey(RuntimeEnvironment.getApplication(), "unknown");
        server.upUrl = "http://127.0.0.1/game.apk";
        launch();
        assertTrue(waitLog("SDK初始化成功").contains("rsakey错误"));
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        assertEquals(server.upUrl, shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        System.out.println("画面：" + activity.getLocalClassName() + "，SDK 初始化成功，登录框已显示");
    }

    @Test
    public void startupFailuresRetryThenInitError() throws Exception {
        server.stop();
        launch();
        // With no server every try fails. The default onFailure logs a url ending in rsakey, and
        // four such lines split the log into 5 pieces.
        assertEquals(5, waitLog("初始化失败").split("rsakey 失败").length);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With a key saved, init is expected to go straight to startup, and three startup failures
        // split the log into 4 pieces.
        SdkNative.setRsaKey(activity, "kept");
        activity.onRequestPermissionsResult(101, activity.needPermissions, new int[3]);
        assertEquals(4, waitLog("初始化失败").split("startup 失败").length);
    }

    @Test
    public void loginLoadsGameAndRefusesWrongPassword() throws Exception {
        assertTrue(login().isShown());
        assertEquals("https://issue.gameportal.example/sdk/game/aid/268/gid/5/?mem_id=player&user_token=" + SdkConstant.userToken,
                webView().getLastLoadedUrl());
        // The server holds secret as player's password, so wrong must fail with its password
        // error.
        activity.huosdkManager.showLogin(true);
        submitLogin("wrong");
        assertTrue(waitLog("登录失败").contains("密码错误"));
        // The failed try saved nothing, so direct login reuses player and secret.
        activity.huosdkManager.setDirectLogin(true);
        activity.huosdkManager.showLogin(true);
        waitLog("登录成功");
    }

    @Test
    public void logoutFromFloatViewShowsLoginAgain() throws Exception {
        View floatView = login();
        floatView.performClick();
        // Item 1 is logout with type 1. Afterwards the page URL should be empty, the button gone
        // and the form shown again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(waitLog("登出成功").contains("type=1"));
        assertEquals("", webView().getLastLoadedUrl());
        assertNull(floatView.getParent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backKeyAsksToQuitAndDestroyRecycles() throws Exception {
        View floatView = login();
        // Two back presses must both keep the Activity open: the first shows a toast, the second a
        // quit dialog.
        for (int i = 0; i < 2; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(activity.isFinishing());
        }
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals("是否退出游戏？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Destroying is expected to recycle the SDK, which detaches the float button.
        controller.destroy();
        assertNull(floatView.getParent());
    }

    @Test
    public void payFromPageFollowsBilling() throws Exception {
        login();
        AndroidInterfaceWeb agent = (AndroidInterfaceWeb) webView().getJavascriptInterface("slifeJsAgent");
        String pay = "{'order-cp_order_id':1,'order-product_price':6,'order-product_id':1,'order-product_name':'钻石','order-product_desc':'','order-ext':''}";
        // The bare object must send no order, since server.orders ends up holding only the two
        // full calls.
        agent.goPay("{}");
        agent.goPay(pay);
        assertTrue(waitLog("支付失败").contains("订单未支付"));
        server.paid = true;
        agent.goPay(pay);
        waitLog("支付成功");
        assertEquals(2, server.orders.size());
    }

    @Test
    public void roleUploadFromPageReachesServer() throws Exception {
        login();
        ((AndroidInterfaceWeb) webView().getJavascriptInterface("slifeJsAgent")).goLogin("1,s1,一服,r9,勇者,x,12,null");
        waitLog("上传角色信息成功");
        // The stored body must list server_id, role_id and role_name, then role_level 12 directly
        // followed by role_vip 0, in the order RoleInfo declares them.
        assertTrue(server.roles.get("player").matches(".*\"server_id\":\"s1\".*\"role_id\":\"r9\".*\"role_name\":\"勇者\".*\"role_level\":12,\"role_vip\":0.*"));
    }
}
