/*
 * Hosts the game as a web page and ties it to the game SDK's login, logout, role and payment
 * calls. onCreate reads the game's gid from a bundled JSON config and requests storage and
 * phone-state permissions. The permission result starts SDK init, whose success opens the login
 * dialog, and a successful login loads the game URL with the member id and token into an AgentWeb
 * view. The page reaches native code through a JavaScript object registered as slifeJsAgent, built
 * with this activity as its WebJsInterfaceCallback, whose goPay and goLogin implementations are
 * below. huosdkManager is set only once the permission result arrives, and mAgentWeb only once a
 * page is loaded, so the activity depends on that order.
 */
package com.ixnetia.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.ixnetia.initmanager.AndroidInterfaceWeb;
import com.ixnetia.initmanager.Utils.GetJsonDataUtil;
import com.ixnetia.initmanager.Utils.GsonUtils;
import com.ixnetia.initmanager.widget.WebLayout;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏启动之后进入、游戏的嵌入了 WebView的显示的Activity
 */
public class BaseWebActivity extends Activity implements AndroidInterfaceWeb.WebJsInterfaceCallback {
    /**
     * 构成游戏URL网页链接的参数
     */
    private static final String aid = "268";

    /**
     * 用与打印Log
     */
    public static final String TAG = "DemoGameSDK";

    /**
     * 本Activity
     */
    private Activity mActivity;

    protected AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always count as more than 2000 ms later.
     */
    private Long exitTime = 0L;

    /**
     * Raw text of Parameter_config.json, read once in onCreate; only config_gid is taken from it.
     */
    private String json;

    /**
     * Game id inserted into the game URL in getLogin.
     */
    String gid;

    /**
     * Requested together under request code 101, which is the code the result handler matches.
     */
    protected String[] needPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above must come before setContentView below, because requesting a
        // window feature after content is added throws.
        super.onCreate(savedInstanceState);

        mActivity=this;
        //设置显示的布局
        setContentView(R.layout.activity_web);
        //通过ID获取、此布局下的根布局、此画面是与网页组合实现的
        mLinearLayout = this.findViewById(R.id.container);
        //获取配置文件的参数
        json = GetJsonDataUtil.getJson(mActivity, "Parameter_config.json");
        //获取游戏的gid参数
        gid = GsonUtils.getValue(json, "config_gid");
        //权限申请
        initPermissions();

        // Keeps the screen from dimming or locking while the game runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 权限申请
     */
    private void initPermissions() {
        // 申请权限
        ActivityCompat.requestPermissions(this, needPermissions, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code used in initPermissions is handled; any other request code gets only the
        // superclass handling.
        if (requestCode == 101) {
            // Starts true, so an empty grantResults, as when the request is interrupted, counts as
            // all granted.
            boolean hasAllGranted = true;

            // 判断是否所有的权限都已经授予了
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasAllGranted = false;
                    break;
                }
            }

            if (hasAllGranted) {
                // 已经获得了所有权限
                Log.e(TAG, "onRequestPermissionsResult: 权限申请成功");
            } else {
                Toast.makeText(this, "权限不足", Toast.LENGTH_SHORT).show();
            }
            // SDK setup runs whether or not the permissions were granted; a denial only adds the
            // toast.
            inits();
        }
    }

    HuosdkManager huosdkManager;
    /**
     * 初始化
     */
    private void inits() {
        // Kept in a field because getLogin, goPay, goLogin and onDestroy all use this same
        // instance.
        huosdkManager = HuosdkManager.getInstance();
        // 关闭直接登录，弹出登录画面
        huosdkManager.setDirectLogin(false);
        // Login waits for init success; on initError the message is only logged, so no login
        // dialog or page appears.
        huosdkManager.initSdk(mActivity, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                Log.d(TAG, "SDK初始化成功");
                //游戏初始化成功之后在进行登录操作
                getLogin();
            }

            @Override
            public void initError(String code, String msg) {
                Log.d(TAG, "初始化失败 -> msg: " + msg);
            }
        });

        huosdkManager.addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int type, String code, String msg) {
                Log.e(TAG, "登出成功，类型type=" + type + " code=" + code + " msg=" + msg);
                // Types 1 and 2 reload the WebView with an empty URL before showing login again;
                // type 3 only reopens login, and any other type is just logged.
                if (type==1){
                    Toast.makeText(mActivity, "退出成功", Toast.LENGTH_SHORT).show();
                    //加载WEB网页
                    toUrl("");
                    HuosdkManager.getInstance().showLogin(true);
                }
                //刷新SDK
                if (type == 2) {
                    //加载WEB网页
                    toUrl("");
                    HuosdkManager.getInstance().showLogin(true);
                }
                //切换账号操作结束
                if (type == 3) {
                    HuosdkManager.getInstance().showLogin(true);
                }

            }

            @Override
            public void logoutError(int type, String code, String msg) {
                Log.e(TAG, "登出失败，类型type=" + type + " code=" + code + " msg=" + msg);
            }
        });
    }

    /**
     * 登录业务
     */
    private String URL ;
    /**
     * Stores the base URL in the URL field, then opens login and registers the listener that
     * builds each page URL from that field.
     */
    private void getLogin() {
        URL = "https://issue.gameportal.example/sdk/game/aid/" + aid + "/gid/" + gid + "/";
        //显示登录框
        huosdkManager.showLogin(true);
        //登录回调事件
        huosdkManager.addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                //登录成功
                String userid = logincallBack.mem_id;
                String token = logincallBack.user_token;
                Log.w(TAG, "userid = " + userid);
                // The query string carries the member id and token, e.g. id 42 and token abc give
                // ?mem_id=42&user_token=abc; the log line below leaves the token out.
                String url = URL + "?mem_id=" + userid + "&user_token=" + token;
                Log.e(TAG, "登录成功：" + URL + "?mem_id=" + userid);
                //显示浮标
                huosdkManager.showFloatView();
                // WebView calls must happen on the UI thread, so the load is posted there whatever
                // thread the listener runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toUrl(url);
                    }
                });
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                Log.d(TAG, "登录失败 -> msg: " + loginErrorMsg.msg);
            }
        });
    }

    /**
     * 在此方法中进行网页加载、至此游戏就是启动了
     *
     * @param stringUrl 加载的网页URL
     */
    private void toUrl(String stringUrl) {
        // The first call builds the AgentWeb view inside the container, loads the URL in the same
        // chain and registers the JavaScript bridge once; later calls, such as the logout reloads,
        // reuse that WebView. A first call with an empty URL still builds the view.
        if (mAgentWeb == null) {
            //初始化 AgentWeb、准备AgentWeb
            mAgentWeb = AgentWeb.with(mActivity)
                    .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .setWebChromeClient(mWebChromeClient)
                    .setWebViewClient(mWebViewClient)
                    .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setWebLayout(new WebLayout(mActivity))
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                    .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                    .createAgentWeb()
                    .ready()
                    //开始加载网页
                    .go(stringUrl);
            // Lets page audio and video start without a user tap; set only when the view is first
            // created.
            mAgentWeb.getWebCreator().getWebView().getSettings().setMediaPlaybackRequiresUserGesture(false);

            /**
             * 一个必须的接口配置、配置网页与Android交互的接口
             */
            mAgentWeb.getJsInterfaceHolder().addJavaObject("slifeJsAgent", new AndroidInterfaceWeb(mAgentWeb, BaseWebActivity.this, BaseWebActivity.this));
        } else {
            // Reuses the WebView and bridge created on the first call.
            mAgentWeb.getWebCreator().getWebView().loadUrl(stringUrl);
        }

    }

    /**
     * Passed to AgentWeb in toUrl; it logs page starts and leaves URL handling to the default
     * behaviour.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    };
    /**
     * 设置HTMl的进度条、页面的标题栏
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            //此处可以动态进行设置HTML的加载进度、
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            //如果对原页面的标题栏进行随意修改、需要进行重写此方法
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are checked for null because the activity can close before permissions, init or
        // login have run.
        if (huosdkManager != null) {
            huosdkManager.recycle();
        }
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are always consumed here, so the default handler never closes the activity
        // and the key never navigates back in the page.
        if ((keyCode == KeyEvent.KEYCODE_BACK )&& event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms are needed for the exit dialog: with exitTime 0, a press
            // at 10000 ms shows the hint and stores 10000; a press at 11500 gives 1500 and opens
            // the dialog, while one at 12500 gives 2500 and shows the hint again.
            if (((System.currentTimeMillis() - exitTime) > 2000)) {
                Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                new AlertDialog.Builder(mActivity).setMessage("是否退出游戏？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        // After finish, the process is killed so the app ends entirely rather than
                        // only this activity.
                        Process.killProcess(Process.myPid());
                    }
                }).create().show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void goPay(String order) {
        Log.d(TAG, "list:" + order);
        try {
            // order must be a JSON object whose keys carry an order- prefix; a missing key makes
            // getString throw JSONException, which is logged, and no payment is shown.
            JSONObject object = new JSONObject(order);
            // Role details for payment are fixed values, not taken from the order; both times are
            // the current Unix time in seconds.
            RoleInfo info = new RoleInfo();
            info.setRolelevel_ctime("" + System.currentTimeMillis() / 1000);
            info.setRolelevel_mtime("" + System.currentTimeMillis() / 1000);
            info.setParty_name("1");
            info.setRole_balence(1);
            info.setRole_id("1");
            info.setRole_level(1);
            info.setRole_vip(0);
            info.setRole_name("1");
            info.setServer_id("1");
            info.setServer_name("1");

            CustomPayParam param = new CustomPayParam();
            param.setCp_order_id(object.getString("order-cp_order_id"));
            // The price arrives as a string and is parsed, e.g. "6.00" becomes 6.0f; count and
            // exchange rate are fixed at 1.
            param.setProduct_price(Float.parseFloat(object.getString("order-product_price")));
            param.setProduct_count(1);
            param.setProduct_id(object.getString("order-product_id"));
            param.setProduct_name(object.getString("order-product_name"));
            param.setProduct_desc(object.getString("order-product_desc"));
            param.setExchange_rate(1);
            param.setCurrency_name("金币");
            param.setExt(object.getString("order-ext"));
            param.setRoleinfo(info);
            // Payment results are only logged; nothing is sent back to the page.
            huosdkManager.showPay(param, new OnPaymentListener() {
                @Override
                public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                    Log.d(TAG, "支付成功");
                }

                @Override
                public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                    Log.d(TAG, "支付失败 -> msg: " + paymentErrorMsg.msg);
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "支付参数错误", e);
        }
    }

    @Override
    public void goLogin(String list) {
        Log.e(TAG, "goLogin: "+ list );
        // list is a comma-separated record read by position: 0 role type, 1 server id, 2 server
        // name, 3 role id, 4 role name, 6 level, 7 VIP, so at least eight fields are needed. E.g.
        // "2,s1,East,r9,Hero,x,15,null" gives type 2, role id r9, level 15 and VIP 0.
        List<String> fields = Arrays.asList(list.split(","));
        RoleInfo info = new RoleInfo();
        info.setRole_type(Integer.parseInt(fields.get(0)));
        info.setRolelevel_ctime("" + System.currentTimeMillis() / 1000);
        info.setRolelevel_mtime("" + System.currentTimeMillis() / 1000);
        info.setParty_name("");
        info.setRole_balence(0);
        info.setRole_id(fields.get(3));
        info.setRole_level(Integer.parseInt(fields.get(6)));
        // The page may send JavaScript null or undefined as text for VIP; both become 0, and any
        // other value must parse as an integer.
        if (fields.get(7).equals("null")||fields.get(7).equals("undefined")){
            info.setRole_vip(0);
        }else {
            info.setRole_vip(Integer.parseInt(fields.get(7)));
        }
        info.setRole_name(fields.get(4));
        info.setServer_id(fields.get(1));
        info.setServer_name(fields.get(2));

        Log.d(TAG, "上传角色信息：" + list);

        // The submission result is only logged.
        huosdkManager.setRoleInfo(info, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
                Log.d(TAG, "上传角色信息成功");
            }

            @Override
            public void submitFail(String msg) {
                Log.d(TAG, "上传角色信息失败 -> msg: " + msg);
            }
        });
    }
}
