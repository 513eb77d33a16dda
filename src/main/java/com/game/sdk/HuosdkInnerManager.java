/*
 * Drives the SDK side of one game Activity. initSdk copies HS_AGENT and HS_BASE_URL from the
 * manifest meta-data into SdkConstant, shows a progress dialog and checks READ_PHONE_STATE.
 * requestRsaKey then reports to retryHandler, and startup hands its reply to a StartupCallback.
 * Once initSucceeded is true, showLogin uses either a saved account or a form. A successful login
 * sets SdkConstant.userToken, which withToken adds to the logout, pay and role requests. Replies
 * arrive later on the main thread, and initSdk must come before any call that uses context or
 * retryHandler.
 */
package com.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.game.sdk.log.LogUtil;
import com.game.sdk.log.T;
import com.game.sdk.so.SdkNative;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.PermissionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** SDK 的工作，游戏经 HuosdkManager 调用 */
class HuosdkInnerManager {
    static final String TAG = "HuosdkInnerManager";
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    /**
     * The Activity from initSdk, used for every dialog, view, preference and request here; it is
     * null after recycle.
     */
    Activity context;
    OnInitSdkListener initListener;
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;
    /**
     * When an account is saved, true makes showLogin log in without the form.
     */
    private boolean directLogin;
    boolean initSucceeded;
    int rsaKeyRequestCount;
    /**
     * Recreated by each initSdk; it gets what=1 once a key is available, or what=-1 when fetching
     * the key fails.
     */
    private InitRetryHandler retryHandler;
    private Dialog loginDialog;
    private View floatView;

    public void setDirectLogin(boolean directLogin) {
        this.directLogin = directLogin;
    }

    /**
     * A later call replaces the listener; login reports every reply to it.
     */
    public void addLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    Context getContext() {
        return context;
    }

    public void initSdk(Activity activity, OnInitSdkListener listener) {
        context = activity;
        initListener = listener;
        // Until this run of init succeeds, showLogin stays inactive.
        initSucceeded = false;
        rsaKeyRequestCount = 0;
        retryHandler = new InitRetryHandler(this);
        try {
            // Each endpoint is BASE_URL plus a path, so a base of .../api/ gives .../api/rsakey;
            // an absent key leaves the constant null.
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            SdkConstant.HS_AGENT = metaData.getString("HS_AGENT");
            SdkConstant.BASE_URL = metaData.getString("HS_BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log(TAG, e.toString());
        }
        DialogUtil.showDialog(activity, "正在初始化...");
        // PermissionUtils only checks and never requests, so its callback runs before initSdk
        // returns.
        PermissionUtils.checkPermissions(activity, PERMISSIONS, new PermissionResultCallback(this));
    }

    void afterPermissionRequest() {
        requestRsaKey(0);
    }

    /**
     * A key that is already saved skips the network. A fetched rsa_key is saved before what=1 is
     * sent, so startup can read it.
     */
    void requestRsaKey(final int retryCount) {
        if (SdkNative.getRsaKey(context) != null) {
            retryHandler.sendEmptyMessage(1);
            return;
        }
        new HttpCallbackDecode<JsonObject>(context, SdkConstant.BASE_URL + "rsakey", "{}") {
            @Override
            public void onDataSuccess(JsonObject data) {
                SdkNative.setRsaKey(context, data.get("rsa_key").getAsString());
                retryHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // arg1 is the code as an int (-1 for the network-error reply), arg2 is this
                // attempt's count and obj is the message.
                retryHandler.obtainMessage(-1, Integer.parseInt(code), retryCount, msg).sendToTarget();
            }
        }.post();
    }

    /**
     * Posts a body such as {"rsa_key":"k","agent":"a","device":"m"}; StartupCallback gets the
     * reply and retryCount.
     */
    void startup(int retryCount) {
        JsonObject param = new JsonObject();
        param.addProperty("rsa_key", SdkNative.getRsaKey(context));
        param.addProperty("agent", SdkConstant.HS_AGENT);
        param.addProperty("device", Build.MODEL);
        new StartupCallback(this, context, SdkConstant.BASE_URL + "startup", param.toString(), retryCount).post();
    }

    /** 初始化成功后显示登录框，或直接以保存的账号登录 */
    public void showLogin(boolean show) {
        // Runs on every call, so showLogin(false) is how login and recycle close the form.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        // Hiding, or showing before init succeeds, leaves the progress dialog as it is.
        if (!show || !initSucceeded) {
            return;
        }
        DialogUtil.dismissDialog();
        String savedAccount = SdkNative.preferences(context).getString("account", null);
        // Both values come from the last successful login; a failed login saves nothing.
        if (directLogin && savedAccount != null) {
            login(savedAccount, SdkNative.preferences(context).getString("password", null));
            return;
        }
        // Account, password and button become children 0, 1 and 2 of one vertical layout, and
        // GameTest fills them by that index.
        final EditText account = new EditText(context);
        account.setHint("账号");
        final EditText password = new EditText(context);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button button = new Button(context);
        button.setText("登录");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account.length() == 0 || password.length() == 0) {
                    T.showLong(context, "账号和密码不能为空");
                } else {
                    login(account.getText().toString(), password.getText().toString());
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        layout.addView(password);
        layout.addView(button);
        loginDialog = new Dialog(context);
        // Back and outside taps can't close it; the next showLogin call or recycle does.
        loginDialog.setCancelable(false);
        loginDialog.setContentView(layout);
        loginDialog.show();
    }

    private void login(final String account, final String password) {
        JsonObject param = new JsonObject();
        param.addProperty("username", account);
        param.addProperty("password", password);
        new HttpCallbackDecode<LogincallBack>(context, SdkConstant.BASE_URL + "login", param.toString()) {
            @Override
            public void onDataSuccess(LogincallBack data) {
                // The token is set before the listener runs, so requests made inside loginSuccess
                // already carry it.
                SdkConstant.userToken = data.user_token;
                SdkNative.preferences(context).edit().putString("account", account).putString("password", password).apply();
                showLogin(false);
                loginListener.loginSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The form stays open, and the listener gets msg but not code.
                loginListener.loginError(new LoginErrorMsg(msg));
            }
        }.post();
    }

    /**
     * Removing first keeps at most one button. In the menu, item 0 logs out with type 3 and item 1
     * with type 1.
     */
    public void showFloatView() {
        removeFloatView();
        Button button = new Button(context);
        button.setText("账号");
        button.setBackgroundColor(Color.YELLOW);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setItems(new String[]{"切换账号", "退出登录"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(which == 0 ? 3 : 1);
                    }
                }).show();
            }
        });
        context.addContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        floatView = button;
    }

    /**
     * Does nothing when no button is kept; a kept button must still be attached, because its
     * parent is cast and used.
     */
    private void removeFloatView() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    /**
     * Gson writes the bean's non-null fields and the token is then added, for example
     * {...,"role_level":12,...,"user_token":"t"}; the bean must serialize to a JSON object.
     */
    private String withToken(Object bean) {
        JsonObject param = new Gson().toJsonTree(bean).getAsJsonObject();
        param.addProperty("user_token", SdkConstant.userToken);
        return param.toString();
    }

    /** type：3 切换账号，1 退出登录 */
    private void logout(final int type) {
        new HttpCallbackDecode<JsonObject>(context, SdkConstant.BASE_URL + "logout", withToken(new JsonObject())) {
            @Override
            public void onDataSuccess(JsonObject data) {
                removeFloatView();
                // msg is the inherited field that post() sets from the reply just before this
                // call; the code passed is the fixed "200".
                logoutListener.logoutSuccess(type, "200", msg);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The float button stays when logout fails.
                logoutListener.logoutError(type, code, msg);
            }
        }.post();
    }

    /**
     * The listener gets the decoded data, or only the failure message.
     */
    public void showPay(CustomPayParam param, final OnPaymentListener listener) {
        new HttpCallbackDecode<PaymentCallbackInfo>(context, SdkConstant.BASE_URL + "pay", withToken(param)) {
            @Override
            public void onDataSuccess(PaymentCallbackInfo data) {
                listener.paymentSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                listener.paymentError(new PaymentErrorMsg(msg));
            }
        }.post();
    }

    public void setRoleInfo(RoleInfo info, final SubmitRoleInfoCallBack callBack) {
        new HttpCallbackDecode<JsonObject>(context, SdkConstant.BASE_URL + "role", withToken(info)) {
            @Override
            public void onDataSuccess(JsonObject data) {
                callBack.submitSuccess();
            }

            @Override
            public void onFailure(String code, String msg) {
                callBack.submitFail(msg);
            }
        }.post();
    }

    /**
     * After this, context is null, so initSdk must run again before any call that uses it.
     */
    public void recycle() {
        removeFloatView();
        showLogin(false);
        DialogUtil.dismissDialog();
        context = null;
        initListener = null;
        loginListener = null;
        logoutListener = null;
    }
}
