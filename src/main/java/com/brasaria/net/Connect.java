/*
 * Connect is a lazily created singleton that fronts ApiClient for login, payment, role, rating,
 * gift code, reporting and version calls. Most operations wrap one ApiClient call in a Runnable
 * and hand it to TaskExecutor. The outcome is then logged, posted as a Message to a caller's
 * Handler, or posted as a HashMap payload to the instance's own Handler. That Handler unpacks the
 * payload, calls the matching Login, Pay or Crash notifier, and shows or hides the PanelController
 * loading panel. login, logout and pay post the show-loading message before queuing their work,
 * and their runnables post hide-loading in finally so the panel closes on every exit path; a few
 * other methods call ApiClient directly and return its ApiResult to the caller.
 */
package com.brasaria.net;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.qk.plugin.qkfx.dialog.Image2Dialog;
import com.qk.plugin.qkfx.dialog.Image3Dialog;
import com.quickjoy.lib.jkhttp.Response;
import com.brasaria.Platform;
import com.brasaria.Sdk;
import com.brasaria.core.UserSession;
import com.brasaria.entity.GameRoleInfo;
import com.brasaria.entity.LevelNode;
import com.brasaria.entity.OrderInfo;
import com.brasaria.entity.RatingConfig;
import com.brasaria.entity.RatingConfigStore;
import com.brasaria.entity.RatingRule;
import com.brasaria.entity.UserInfo;
import com.brasaria.ex.ExCollector;
import com.brasaria.ex.ExNode;
import com.brasaria.ex.ExUtils;
import com.brasaria.notifier.CrashNotifier;
import com.brasaria.notifier.LoginNotifier;
import com.brasaria.notifier.LogoutNotifier;
import com.brasaria.notifier.PayNotifier;
import com.brasaria.utility.AppConfig;
import com.brasaria.utility.AppUtils;
import com.brasaria.utility.BytesEncoder;
import com.brasaria.utility.ChannelUtils;
import com.brasaria.utility.DeviceInfo;
import com.brasaria.utility.PanelController;
import com.brasaria.utility.TaskExecutor;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Every result sent back through the private handler is a HashMap whose "notifier" entry holds the
 * callback object. The other keys ("error", "trace", "userInfo", "sdkOrderID", "extrasParams",
 * "channelType", "messageTips") must match exactly between the runnable that fills the map and the
 * switch case that reads it, or the callback receives null.
 */
public class Connect {
    /**
     * Query path ending in "?", so a caller can append parameters straight after it.
     */
    public static final String GET_AD_PATH = "/charge/pay/getAd?";
    /**
     * Log tag computed in the constructor as "BaseLib " plus the simple class name, giving
     * "BaseLib Connect". Every log call here reads it, and it is filled when the singleton is
     * constructed.
     */
    private static String logTag;
    /**
     * Single shared instance, created on the first getInstance call and returned unchanged after
     * that.
     */
    private static Connect instance;
    private static Activity activity;
    /**
     * Minimum role level for the type 1 rating dialog, taken from rule.level in setGameRoleInfo.
     * It starts at 0 and keeps its last value when a response carries no rule object.
     */
    int ratingLevel;
    /**
     * Performs the HTTP requests; Connect schedules the calls, interprets each ApiResult and
     * routes the callbacks.
     */
    private ApiClient api;// 网络服务
    /**
     * Written only inside the handler when msgStop or msgReset is processed, so it changes on the
     * handler's thread after stop or reset return, not during those calls.
     */
    private boolean stopped;// 是否已停止
    /**
     * Message codes for the private handler. Being final ints initialised with constants, they are
     * compile-time constants, which is what lets them appear as case labels in the switch; each
     * value must stay distinct. They are separate from the codes 0, 1 and 7 sent to callers'
     * handlers.
     */
    private final int msgLoginOk = 3;
    private final int msgLoginFail = 4;
    private final int msgPayOk = 5;
    private final int msgPayFail = 6;
    private final int msgCrashOk = 7;
    private final int msgCrashFail = 8;
    private final int msgShowLoading = 9;
    private final int msgHideLoading = 10;
    /**
     * Has no case action of its own and shares the default branch, so a message with this code is
     * dropped.
     */
    private final int msgUnused = 11;
    private final int msgStop = 12;
    private final int msgReset = 13;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of whichever
     * thread first calls getInstance; all notifier callbacks and loading-panel changes run on that
     * thread.
     */
    private Handler handler;

    /**
     * Private, so getInstance is the only way to obtain a Connect. The constructing thread must
     * have a Looper, otherwise the Handler creation throws.
     */
    private Connect() {
        this.api = new ApiClient();
        // The instance starts not stopped; msgStop and msgReset change this later.
        this.stopped = false;
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                // Each case wraps its work in its own try, so a bad payload or an exception thrown
                // by the game's callback is logged instead of propagating out of handleMessage.
                switch (message.what) {
                    // Login success stores channelType and messageTips in UserSession before
                    // calling onSuccess, so the callback can already read them.
                    case msgLoginOk:
                        try {
                            HashMap map = (HashMap) message.obj;
                            UserSession.channelType = (String) map.get("channelType");
                            UserSession.messageTips = (String) map.get("messageTips");
                            ((LoginNotifier) map.get("notifier")).onSuccess((UserInfo) map.get("userInfo"));
                            return;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            ExCollector.reportError(e, ExNode.LOGIN);
                            return;
                        }
                    // Login failure passes "error" as the message and "trace" as detail. The trace
                    // is "code=" plus the server code for a failed result, or the full stack trace
                    // for a request exception.
                    case msgLoginFail:
                        try {
                            HashMap map = (HashMap) message.obj;
                            ((LoginNotifier) map.get("notifier")).onFailed((String) map.get("error"), (String) map.get("trace"));
                            return;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            ExCollector.reportError(e, ExNode.LOGIN);
                            return;
                        }
                    // The second argument is the CP order ID that pay stored in the map.
                    // extrasParams is the channel order ID, optionally joined with channel
                    // parameters.
                    case msgPayOk:
                        try {
                            HashMap map = (HashMap) message.obj;
                            ((PayNotifier) map.get("notifier")).onSuccess((String) map.get("sdkOrderID"), (String) map.get(""), (String) map.get("extrasParams"));
                            return;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            ExCollector.reportError(e, ExNode.PAY);
                            return;
                        }
                    // Payment failure hands back the same CP order ID, then the error message and
                    // trace. For a failed result the trace is the bare server code; for an
                    // exception it is the stack trace.
                    case msgPayFail:
                        try {
                            HashMap map = (HashMap) message.obj;
                            ((PayNotifier) map.get("notifier")).onFailed((String) map.get(""), (String) map.get("error"), (String) map.get("trace"));
                            return;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            ExCollector.reportError(e, ExNode.PAY);
                            return;
                        }
                    // Crash callback failures are only printed, not sent to ExCollector as login
                    // and pay failures are.
                    case msgCrashOk:
                        try {
                            ((CrashNotifier) ((HashMap) message.obj).get("notifier")).onSuccess();
                            return;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            return;
                        }
                    case msgCrashFail:
                        try {
                            ((CrashNotifier) ((HashMap) message.obj).get("notifier")).onFailed();
                            return;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            return;
                        }
                    // The panel is shown over the activity held by Sdk, not over the Context
                    // passed to login or pay.
                    case msgShowLoading:
                        try {
                            PanelController.getInstance().show(Sdk.getInstance().getActivity());
                            return;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            return;
                        }
                    // Posted from the finally blocks of most runnables, including ones that never
                    // posted msgShowLoading, so hiding is requested even when no panel was shown.
                    case msgHideLoading:
                        try {
                            PanelController.getInstance().hide();
                            return;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            return;
                        }
                    case msgUnused:
                    default:
                        return;
                    // stop and reset only post these codes, and the flag flips here in queue
                    // order; for example, stop followed by reset leaves stopped false.
                    case msgStop:
                        try {
                            Connect.this.stopped = true;
                            return;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            return;
                        }
                    case msgReset:
                        try {
                            Connect.this.stopped = false;
                            return;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            return;
                        }
                }
            }
        };
        // getCanonicalName gives the fully qualified name, and the substring after the last dot is
        // the simple name; for example, "com.brasaria.net.Connect" becomes "Connect".
        String name = getClass().getCanonicalName();
        logTag = "BaseLib " + name.substring(name.lastIndexOf(".") + 1, name.length());
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. The first
     * call fixes which thread's Looper the handler uses.
     */
    public static Connect getInstance() {
        if (instance == null) {
            instance = new Connect();
        }
        return instance;
    }

    /**
     * Runs initialisation on TaskExecutor and records in AppConfig whether the server reported
     * itself closed. The method returns immediately, so the close-server flag reflects this call
     * only after the task finishes.
     */
    public final void checkInit(final Context context) {// 初始化基础服务
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    Connect.this.api.prepare();
                    ApiResult<JSONObject> result = Connect.this.api.init(context);
                    // A successful init clears the close-server flag and skips the notifier.
                    if (result.getResult()) {
                        AppConfig.getInstance().setIsCloseServer(false);
                        return;
                    }
                    // Defaults used when the result carries no error object: an empty message and
                    // code "-1", which can never match "30001".
                    String error = "";
                    String code = "-1";
                    if (result.getError() != null) {
                        error = result.getError().optString("message");
                        code = result.getError().optString("");
                    }
                    // The init notifier is told of every failed result, whatever the code, before
                    // the close-server decision below.
                    if (Platform.getInstance().getInitNotifier() != null) {
                        Platform.getInstance().getInitNotifier().onFailed("", error);
                    }
                    // Only code "30001" marks the server closed; every other failure code resets
                    // the flag to false. For example, code "30001" with message "maintenance" sets
                    // the flag and stores that text, while code "500" leaves the flag false.
                    if (code.equals("30001")) {
                        AppConfig.getInstance().setIsCloseServer(true);
                        // The stored message is replaced unless the new one is empty or the
                        // literal text "null", which optString produces for a JSON null value.
                        // Such a response keeps whatever close-server message was already set.
                        if (!(error == null || error.equalsIgnoreCase("null") || TextUtils.isEmpty(error))) {
                            AppConfig.getInstance().setCloseServerMsg(error);
                        }
                    } else {
                        AppConfig.getInstance().setIsCloseServer(false);
                    }
                } catch (Exception e) {
                    ExUtils.printThrowableInfo(e);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Collects device, app and SDK details into a string map on a worker thread and posts
     * msgHideLoading when done, whatever the outcome.
     */
    private void uploadDeviceInfo(final Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
                    // Most values are prefixed with "", so a null getter result becomes the text
                    // "null" rather than a null map value.
                    HashMap map = new HashMap();
                    map.put("os_language", "" + deviceInfo.getOsLanguage());
                    map.put("country_code", "" + deviceInfo.getCountryCode());
                    map.put("ismobiledevice", "" + deviceInfo.isMobileDevice());
                    // The identifiers are turned into bytes with the platform default charset and
                    // passed through BytesEncoder. Unlike the two lines above, wmcid is not
                    // prefixed with "", so a null from encode stays null.
                    map.put("dmiid", "" + BytesEncoder.encode(deviceInfo.getDmiid().getBytes()));
                    map.put("imiid", "" + BytesEncoder.encode(deviceInfo.getImiid().getBytes()));
                    map.put("wmcid", BytesEncoder.encode(deviceInfo.getWmcid().getBytes()));
                    map.put("bt_mac", "");
                    map.put("push_token", "");
                    map.put("is_jailbroken", "" + deviceInfo.isJailbroken());
                    map.put("channel_code", "" + AppConfig.getInstance().getChannelType());
                    map.put("platform", "1");
                    map.put("device_id", "" + deviceInfo.getDeviceId());
                    map.put("device_os", "" + deviceInfo.getDeviceOs());
                    map.put("device_os_v", "" + deviceInfo.getDeviceOsVersion());
                    map.put("device_name", "" + deviceInfo.getDeviceName());
                    map.put("", "0");
                    map.put("gameName", AppUtils.getAppName(context));
                    map.put("sdk_v", AppConfig.getInstance().getSdkVersion());
                    map.put("sdk_sub_v", AppConfig.getInstance().getSdkSubVersion());
                    map.put("channel_sdk_v", AppConfig.getInstance().getChannelSdkVersion());
                    map.put("product_v", "" + AppConfig.getInstance().getProductVersionCode());
                    map.put("session_id", "" + AppConfig.getInstance().getSessionID());
                    // The debug flag is sent as "1" or "0", not as true or false.
                    map.put("debug", "" + (AppConfig.getInstance().getDebugMode() ? 1 : 0));
                    map.put("screen_height", "" + deviceInfo.getScreenHeight());
                    map.put("screen_width", "" + deviceInfo.getScreenWidth());
                    map.put("dpi", "" + deviceInfo.getDpi());
                    map.put("net_type", "" + AppConfig.getInstance().getNetType());
                    // Milliseconds since the epoch, unlike the seconds used for the real-name
                    // timestamp.
                    map.put("time", "" + System.currentTimeMillis());
                    map.put("package_name", context.getPackageName());
                    map.put("sign_md5", "" + AppUtils.getSignMd5(context));
                    map.put("oaid", AppConfig.getInstance().getOaidwithSDK(context));
                    ApiResult result = new ApiResult<>(null);
                    if (!result.getResult()) {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(Connect.logTag, "run failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(Connect.logTag, "run Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    // Runs on every exit path, including exceptions.
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Loads real-name and log-report settings into AppConfig on a worker thread, either from the
     * server response or from built-in defaults. It posts msgHideLoading when done.
     */
    private void fetchRealNameConfig() {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    Response response = Connect.this.api.getRealNameConfig();
                    if (AppConfig.getInstance().getConfigValue("trueNameCheck").contains("")) {
                        // Seconds since the epoch, from milliseconds divided by 1000 with integer
                        // division; for example, 12345678 ms becomes "12345".
                        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                        AppConfig.getInstance().addConfigValue("timestamp", timestamp);
                        // The default set turns on logReport and the real-name status and checks.
                        // logReport "1" is what lets uploadNodeMsg send events.
                        AppConfig.getInstance().addConfigValue("logReport", "1");
                        AppConfig.getInstance().addConfigValue("status", "1");
                        AppConfig.getInstance().addConfigValue("checkLoginTime", "1");
                        AppConfig.getInstance().addConfigValue("checkPayTime", "1");
                        AppConfig.getInstance().addConfigValue("loginLimit", "5400");
                        AppConfig.getInstance().addConfigValue("checkLoginArea", "1");
                        AppConfig.getInstance().addConfigValue("payLimit", "1");
                        AppConfig.getInstance().addConfigValue("loginTips", "根据国家新闻出版总署规定，为保护未成年人身心健康，防止沉迷游戏。当前时刻您的账号已不能继续游戏，请您下线休息，我们将于明日8时至22时继续为您游戏服务。");
                        AppConfig.getInstance().addConfigValue("payTips", "根据国家新闻出版总署规定，为保护未成年人身心健康，防止沉迷游戏。8周岁以上未满16周岁的未成年人单次付费不得超过50元人民币，月度累计付费不得超过200元人民币，16周岁的未成年人，单次付费不得超过100元人民币，月度付费不得超过400元人民币。我们将按此规定限制您的付费行为。");
                        return;
                    }
                    // The server's timestamp header is preferred over the local clock; the code
                    // falls back to local seconds only when the header is empty.
                    String header = response.getHeaders().getHeaderValue("timestamp");
                    Log.d("Plugin", "timestamp in  mom:" + header);
                    if (header.isEmpty() || header == null || "".equals(header)) {
                        header = String.valueOf(System.currentTimeMillis() / 1000L);
                    }
                    AppConfig.getInstance().addConfigValue("timestamp", header);
                    // On HTTP 200 every value comes from the body. getString and getJSONObject
                    // throw JSONException when a key is missing, which sends control to the catch
                    // below: logReport and status end at "0", while keys already written here stay
                    // written.
                    if (response.getResponseCode() == 200) {
                        JSONObject jsonObject = new JSONObject(response.asString());
                        AppConfig.getInstance().addConfigValue("logReport", jsonObject.getString("logReport"));
                        JSONObject realName = jsonObject.getJSONObject("realname");
                        AppConfig.getInstance().addConfigValue("status", realName.getString("status"));
                        AppConfig.getInstance().addConfigValue("checkLoginTime", realName.getString("checkLoginTime"));
                        AppConfig.getInstance().addConfigValue("checkPayTime", realName.getString("checkPayTime"));
                        AppConfig.getInstance().addConfigValue("loginLimit", realName.getString("loginLimit"));
                        AppConfig.getInstance().addConfigValue("checkLoginArea", realName.getString("checkLoginArea"));
                        AppConfig.getInstance().addConfigValue("payLimit", realName.getString("payLimit"));
                        AppConfig.getInstance().addConfigValue("loginTips", realName.getString("loginTips"));
                        AppConfig.getInstance().addConfigValue("payTips", realName.getString("payTips"));
                        return;
                    }
                    // For any non-200 code only logReport and status are forced to "0"; the other
                    // real-name keys keep whatever values they held before.
                    Log.d("quicksdk", "getRealNameConfig response code:  " + response.getResponseCode());
                    AppConfig.getInstance().addConfigValue("logReport", "0");
                    AppConfig.getInstance().addConfigValue("status", "0");
                } catch (Exception e) {
                    Log.e(Connect.logTag, "getRealNameConfig Exception = " + e.getMessage());
                    AppConfig.getInstance().addConfigValue("logReport", "0");
                    AppConfig.getInstance().addConfigValue("status", "0");
                } finally {
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Synchronous: makes the request on the caller's thread and returns the raw Response. It
     * returns null when the request throws, so callers must check for null.
     */
    public Response getRealNameConfigForPlugin() {
        Response response = null;
        try {
            response = this.api.getRealNameConfig();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BaseLib", "realNameConfig ex: " + e.toString());
        }
        return response;
    }

    /**
     * Validates the user with the server on a worker thread and reports through loginNotifier on
     * the handler's thread. The server's answer rewrites most of userInfo in place, so the object
     * passed in is the one delivered to onSuccess.
     */
    public void login(final Context context, final UserInfo userInfo, final LoginNotifier loginNotifier) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // The UID, user name and token of userInfo are read here, before any field is
                    // overwritten by the response.
                    ApiResult<JSONObject> result = Connect.this.api.login(context, userInfo.getUID(), userInfo.getUserName(), userInfo.getToken());
                    // With no notifier the result is ignored; the finally block still hides the
                    // loading panel.
                    if (loginNotifier == null) {
                        return;
                    }
                    // A failed result produces one msgLoginFail with the server message and a
                    // trace of the form "code=123". A missing error object gives "code=-1".
                    if (!result.getResult()) {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        HashMap map = new HashMap();
                        map.put("notifier", loginNotifier);
                        map.put("error", error);
                        map.put("trace", "code=" + code);
                        Message message = Connect.this.handler.obtainMessage();
                        message.what = msgLoginFail;
                        message.obj = map;
                        Connect.this.handler.sendMessage(message);
                        Log.e(Connect.logTag, "login failed, code = " + code + ", error = " + error);
                        return;
                    }
                    try {
                        JSONObject data = result.getData();
                        // Any failure in this block is rethrown as RuntimeException and caught by
                        // the catch that closes the parsing block, which only logs it; in that
                        // case no callback is sent at all.
                        try {
                            String transferUid = data.optString("transfer_uid");
                            String transferChannelCode = data.optString("transfer_channel_code");
                            UserSession.setTransferUid(transferUid);
                            // apply writes to disk asynchronously but updates the in-memory
                            // preferences at once, so later reads of "global_config" in this
                            // process see the new value.
                            context.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putString("transfer_channel_code", transferChannelCode).apply();
                            Log.d(Connect.logTag, "transfer_channel_code=:" + ChannelUtils.getTransferChannelCode(context));
                            Log.d(Connect.logTag, "transfer_uid=:" + transferUid);
                            Log.d(Connect.logTag, "uid=:" + data.optString("uid"));
                            // The UID from the server replaces the one sent in the request.
                            userInfo.setUID(data.optString("uid"));
                            Log.d(Connect.logTag, "setUID=:" + userInfo.getUID());
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        // optString returns "" and optBoolean returns false for missing keys, so
                        // absent fields clear the corresponding userInfo values rather than
                        // keeping old ones.
                        userInfo.setUserName(data.optString("user_name"));
                        userInfo.setToken(data.optString("user_token"));
                        userInfo.setChannelToken(data.optString("token"));
                        userInfo.setPlatformUsername(data.optString("platform_username"));
                        userInfo.setPlatformUid(data.optString("platform_uid"));
                        userInfo.setPlatformPassword(data.optString("platform_password"));
                        userInfo.setPlatformStatus(data.optString("platform_status"));
                        userInfo.setStopCreateRole(data.optBoolean("stopCreateRole"));
                        userInfo.setStopCreateTime(data.optString("stopCreateTime"));
                        // age and trade_percent are written only when present; without them the
                        // previous age and the previously configured trade_percent remain.
                        if (data.has("age")) {
                            Log.d(Connect.logTag, "age from baseLib = " + data.optString("age"));
                            userInfo.setAge(data.optString("age"));
                        }
                        if (data.has("trade_percent")) {
                            Log.d(Connect.logTag, "trade_percent from baseLib = " + data.optString("trade_percent"));
                            AppConfig.getInstance().addConfigValue("trade_percent", data.optString("trade_percent"));
                        }
                        userInfo.setRealName(data.optString("realName"));
                        userInfo.setExtra(data.optString("extra"));
                        userInfo.setIsAdult(data.optString("isAdult"));
                        // QG pay is enabled only for the exact string "1". A missing or empty
                        // value, or any other value such as "0" or "true", disables it.
                        String quickOnly = data.optString("quickonly");
                        if (TextUtils.isEmpty(quickOnly) || !"1".equals(quickOnly)) {
                            userInfo.setIsQGPay(false);
                        } else {
                            userInfo.setIsQGPay(true);
                        }
                        // The success payload carries userInfo plus channelType and messageTips,
                        // which the handler copies into UserSession before onSuccess.
                        HashMap map = new HashMap();
                        map.put("notifier", loginNotifier);
                        map.put("userInfo", userInfo);
                        map.put("channelType", data.optString("channelType"));
                        map.put("messageTips", data.optString("messageTips"));
                        Message message = Connect.this.handler.obtainMessage();
                        message.what = msgLoginOk;
                        message.obj = map;
                        Connect.this.handler.sendMessage(message);
                    } catch (Exception e) {
                        Log.e(Connect.logTag, "login failed analyse json Exception = " + e.getMessage());
                        ExUtils.printThrowableInfo(e);
                    }
                } catch (Exception e) {
                    Log.e(Connect.logTag, "login request failed, Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                    if (loginNotifier != null) {
                        HashMap map = new HashMap();
                        Message message = Connect.this.handler.obtainMessage();
                        if (userInfo.getUID().equals("") || AppConfig.getInstance().getConfigValue("checkkey").equals("")) {
                            map.put("notifier", loginNotifier);
                            map.put("error", e.getMessage());
                            map.put("trace", Log.getStackTraceString(e));
                            message.what = msgLoginFail;
                        } else {
                            map.put("notifier", loginNotifier);
                            // 请求失败时用本地校验串拼出token，仍按登录成功回调
                            String token = AppConfig.getInstance().getProductCode() + "|||"
                                    + AppConfig.getInstance().getChannelType() + "|||"
                                    + DeviceInfo.getInstance(context).getDeviceId() + "|||"
                                    + userInfo.getUID() + "|||"
                                    + AppUtils.md5(userInfo.getUID() + AppConfig.getInstance().getConfigValue("checkkey"))
                                    + "|||" + userInfo.getUserName() + "|||" + userInfo.getToken();
                            // Token example: product "p", channel "c", device "d", UID "u", user
                            // "n" and old token "t" give "p|||c|||d|||u|||" + md5("u" + checkkey)
                            // + "|||n|||t", so the old token survives as the last segment.
                            userInfo.setToken(token);
                            Log.d(Connect.logTag, "login request failed try to success");
                            map.put("userInfo", userInfo);
                            // No server data exists here, so channelType comes from AppConfig and
                            // messageTips is the fixed text "baseLib connect time out".
                            map.put("channelType", "" + AppConfig.getInstance().getChannelType());
                            map.put("messageTips", "baseLib connect time out");
                            message.what = msgLoginOk;
                        }
                        message.obj = map;
                        Connect.this.handler.sendMessage(message);
                    }
                } finally {
                    // Sent after whichever callback message was posted, so on the handler queue
                    // the result callback runs before the panel is hidden.
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        // Show is enqueued before the task starts, so its message is always ahead of the task's
        // hide message in the queue and the panel is not reopened after being hidden.
        this.handler.sendEmptyMessage(msgShowLoading);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Sends a logout request on a worker thread. On success the result is only logged and
     * logoutNotifier is not called.
     */
    public final void logout(final Context context, final UserInfo userInfo, final LogoutNotifier logoutNotifier) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // The request uses the current UID, user name and token of userInfo; unlike
                    // login, the success path does not modify userInfo.
                    ApiResult result = Connect.this.api.logout(context, userInfo.getUID(), userInfo.getUserName(), userInfo.getToken());
                    if (logoutNotifier != null) {
                        if (result.getResult()) {
                            try {
                                Log.d(Connect.logTag, "" + result.getResult() + "data=" + result.getData());
                            } catch (Exception e) {
                                Log.e(Connect.logTag, "logout failed analyse json Exception = " + e.getMessage());
                                ExUtils.printThrowableInfo(e);
                            }
                        } else {
                            // The failure and exception paths build the same payloads as login,
                            // including the locally built token when a UID and "checkkey" are
                            // available.
                            String error = "";
                            String code = "-1";
                            if (result.getError() != null) {
                                error = result.getError().optString("message");
                                code = result.getError().optString("");
                            }
                            HashMap map = new HashMap();
                            map.put("notifier", logoutNotifier);
                            map.put("error", error);
                            map.put("trace", "code=" + code);
                            Message message = Connect.this.handler.obtainMessage();
                            message.what = msgLoginFail;
                            message.obj = map;
                            Connect.this.handler.sendMessage(message);
                            Log.e(Connect.logTag, "logout failed, code = " + code + ", error = " + error);
                        }
                    }
                } catch (Exception e) {
                    Log.e(Connect.logTag, "logout request failed, Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                    if (logoutNotifier != null) {
                        HashMap map = new HashMap();
                        Message message = Connect.this.handler.obtainMessage();
                        if (userInfo.getUID().equals("") || AppConfig.getInstance().getConfigValue("checkkey").equals("")) {
                            map.put("notifier", logoutNotifier);
                            map.put("error", e.getMessage());
                            map.put("trace", Log.getStackTraceString(e));
                            message.what = msgLoginFail;
                        } else {
                            map.put("notifier", logoutNotifier);
                            String token = AppConfig.getInstance().getProductCode() + "|||"
                                    + AppConfig.getInstance().getChannelType() + "|||"
                                    + DeviceInfo.getInstance(context).getDeviceId() + "|||"
                                    + userInfo.getUID() + "|||"
                                    + AppUtils.md5(userInfo.getUID() + AppConfig.getInstance().getConfigValue("checkkey"))
                                    + "|||" + userInfo.getUserName() + "|||" + userInfo.getToken();
                            userInfo.setToken(token);
                            Log.d(Connect.logTag, "logout request failed try to success");
                            map.put("userInfo", userInfo);
                            map.put("channelType", "" + AppConfig.getInstance().getChannelType());
                            map.put("messageTips", "baseLib connect time out");
                            message.what = msgLoginOk;
                        }
                        message.obj = map;
                        Connect.this.handler.sendMessage(message);
                    }
                } finally {
                    // Pairs with the msgShowLoading posted before the task was queued.
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        this.handler.sendEmptyMessage(msgShowLoading);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Sends role data in the background and only logs the outcome; there is no callback to the
     * game.
     */
    public final void updateRole(final Context context, final UserInfo userInfo, final GameRoleInfo gameRoleInfo) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // The role data is sent with the UID and user name, not the token.
                    ApiResult<JSONObject> result = Connect.this.api.updateRole(context, userInfo.getUID(), userInfo.getUserName(), gameRoleInfo);
                    if (result.getResult()) {
                        Log.d(Connect.logTag, "success: updateRole");
                    } else {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(Connect.logTag, "updateRole failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(Connect.logTag, "updateRole Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 实名认证接口
     * @param context 上下文
     * @param userInfo userInfo
     * @param realName 实名字符串
     */
    public ApiResult<JSONObject> checkReal(Context context, UserInfo userInfo, String realName) throws Exception {
        return this.api.checkReal(context, userInfo, realName);
    }

    @Deprecated
    private void updateGameRoleInfo(final Context context, final String uid, final String userName, final String token, final GameRoleInfo gameRoleInfo) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.updateGameRoleInfo(context, uid, userName, token, gameRoleInfo);
                    if (!result.getResult()) {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(Connect.logTag, "updateGameRoleInfo failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(Connect.logTag, "updateGameRoleInfo Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Sends role data, then uses the response to configure and possibly show a rating dialog. The
     * rating settings are written into RatingConfig's static fields and saved through
     * RatingConfigStore before any dialog decision.
     */
    public final void setGameRoleInfo(final Context context, final String uid, final String userName, final String token, final GameRoleInfo gameRoleInfo) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.setGameRoleInfo(context, uid, userName, token, gameRoleInfo);
                    Log.e(Connect.logTag, "result" + result.getData());
                    if (result.getResult()) {
                        JSONObject data = result.getData();
                        // The instance only serves as the argument for RatingConfigStore.save; the
                        // values themselves are assigned to RatingConfig's static fields.
                        RatingConfig ratingConfig = new RatingConfig();
                        // optInt returns 0 for a missing key, so a response without
                        // rating_pop_up_switch turns the dialog off.
                        RatingConfig.popUpSwitch = data.optInt("rating_pop_up_switch");
                        RatingConfig.ratingType = data.optInt("rating_type");
                        RatingConfig.jumpUrl = data.optString("jump_url");
                        String imageUrl = data.optString("pop_up_image_url");
                        String gameUrl = data.optString("pop_up_game_url");
                        RatingConfig.giftCode = data.optString("gift_code");
                        JSONObject rule = data.optJSONObject("rule");
                        // Without a rule object, ratingLevel keeps its previous value and
                        // RatingConfig.rule is not replaced. The rule's level is kept in this
                        // instance, not in RatingRule.
                        if (rule != null) {
                            RatingRule ratingRule = new RatingRule();
                            Connect.this.ratingLevel = rule.optInt("level");
                            ratingRule.setOrderCount(rule.optInt("order_count"));
                            RatingConfig.rule = ratingRule;
                        }
                        RatingConfigStore.save(ratingConfig);
                        Log.d(Connect.logTag, "setGameRoleInfo: tiaozhaun=:" + data.optString("pop_up_game_url") + ",====JumpUrl=" + data.optString("jump_url"));
                        int popUpSwitch = RatingConfig.popUpSwitch;
                        int ratingType = RatingConfig.ratingType;
                        String jumpUrl = RatingConfig.jumpUrl;
                        String giftCode = RatingConfig.giftCode;
                        // Worked example: switch 1, type 1, a non-empty gameUrl, ratingLevel 20
                        // and role level "25" show Image2Dialog, while role level "15" shows
                        // nothing. Type 2 with a non-empty imageUrl shows Image3Dialog regardless
                        // of level, and any other type shows nothing.
                        if (popUpSwitch == 1) {
                            // 类型 2 的弹窗图片是 imageUrl，其余类型是 gameUrl
                            if (TextUtils.isEmpty(ratingType == 2 ? imageUrl : gameUrl)) {
                                Log.e(Connect.logTag, "弹窗图片为空，不弹窗");
                            } else if (ratingType == 1) {
                                // parseInt throws NumberFormatException for a non-numeric or empty
                                // role level; control then ends in the catch below and no dialog
                                // is shown.
                                if (Integer.parseInt(gameRoleInfo.getGameRoleLevel()) >= Connect.this.ratingLevel) {
                                    // Dialogs are built on the main Looper because this code runs
                                    // on a TaskExecutor thread. context must be an Activity, since
                                    // both dialogs are constructed with a cast.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        Image2Dialog image2Dialog = new Image2Dialog((Activity) context, uid, userName, token, gameRoleInfo);
                                        image2Dialog.show();
                                        image2Dialog.showIcon(gameUrl, jumpUrl);
                                        Log.d(Connect.logTag, "" + Connect.this.ratingLevel);
                                    });
                                } else {
                                    Log.d(Connect.logTag, "");
                                }
                            } else if (ratingType == 2) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    Image3Dialog image3Dialog = new Image3Dialog((Activity) context, uid, userName, token, gameRoleInfo);
                                    image3Dialog.show();
                                    // The type 2 dialog gets an empty jump URL; the gift code is
                                    // only logged here.
                                    image3Dialog.showIcon(imageUrl, "");
                                    Log.d(Connect.logTag, "" + giftCode);
                                });
                            } else {
                                Log.d(Connect.logTag, "");
                            }
                        } else {
                            Log.d(Connect.logTag, "rating_pop_up_switch=0，关闭弹窗");
                        }
                    } else {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(Connect.logTag, "updateGameRoleInfo failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(Connect.logTag, "updateGameRoleInfo Exception = " + e.getClass().getName());
                    Log.e(Connect.logTag, "updateGameRoleInfo Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Reports a click on the rating dialog in the background and only logs the outcome.
     */
    public final void clickRating(final Context context, final String uid, final String userName, final String token, final GameRoleInfo gameRoleInfo) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult result = Connect.this.api.clickRating(context, uid, userName, token, gameRoleInfo);
                    Log.e(Connect.logTag, "clickRating result: " + result);
                    if (result.getResult()) {
                        Log.d(Connect.logTag, "点击评分接口调用成功");
                    } else {
                        String error = "";
                        JSONObject errorJson = result.getError();
                        String code = "-1";
                        if (errorJson != null) {
                            error = result.getError().optString("message", "");
                            // The two-argument optString supplies "-1" when the code key is
                            // missing, matching the default above.
                            code = result.getError().optString("", "-1");
                        }
                        Log.e(Connect.logTag, "" + code + ", msg: " + error);
                    }
                } catch (Exception e) {
                    Log.e(Connect.logTag, "clickRating Exception: " + e.getClass().getName());
                    Log.e(Connect.logTag, "clickRating Exception: " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Requests a gift code in the background. Every outcome ends in a Toast posted to the main
     * Looper, and a non-empty code is also copied to the clipboard.
     */
    public final void receiveGiftCode(final Context context, final String uid, final String userName, final String token, final GameRoleInfo gameRoleInfo) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.receiveGiftCode(context, uid, userName, token, gameRoleInfo);
                    Log.e(Connect.logTag, "receiveGiftCode result: " + result);
                    if (result.getResult()) {
                        JSONObject data = result.getData();
                        String code = "";
                        // Handles a success result without data: the code stays empty and the user
                        // sees an empty short Toast.
                        if (data != null) {
                            code = data.optString("gift_code", "");
                        }
                        Log.d(Connect.logTag, "领取礼包码成功：" + code);
                        // The lambda below may only capture effectively final locals, and code is
                        // assigned twice above, so its value is copied into giftCode first.
                        String giftCode = code;
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (!TextUtils.isEmpty(giftCode)) {
                                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", giftCode));
                                Toast.makeText(context, "礼包码领取成功！已复制：" + giftCode, Toast.LENGTH_LONG).show();
                                Log.d(Connect.logTag, "礼包码已复制到剪贴板：" + giftCode);
                                return;
                            }
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        });
                    } else {
                        JSONObject errorJson = result.getError();
                        String code = "";
                        // error is declared without a value and assigned once in each branch,
                        // which keeps it effectively final so the Toast lambda can capture it.
                        String error;
                        if (errorJson != null) {
                            error = result.getError().optString("message", "");
                            code = result.getError().optString("", "-1");
                        } else {
                            error = "";
                        }
                        Log.e(Connect.logTag, "" + code + ", msg: " + error);
                        // The server message is shown to the user as a short Toast on the main
                        // thread.
                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show());
                    }
                } catch (Exception e) {
                    Log.e(Connect.logTag, "receiveGiftCode Exception: " + e.getClass().getName());
                    Log.e(Connect.logTag, "receiveGiftCode Exception: " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                    // An exception still gives the user visible feedback, as an empty Toast on the
                    // main thread.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "", Toast.LENGTH_SHORT).show());
                } finally {
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Reports a game scene event with role details to GAME_SCENARIO_PATH and only logs the result.
     */
    public final void sendGameScenario(final Context context, final String uid, final String userName, final GameRoleInfo gameRoleInfo, final String sceneName, final LevelNode levelNode, final String desc) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    HashMap map = new HashMap();
                    map.put("uid", uid);
                    map.put("username", userName);
                    map.put("serverID", gameRoleInfo.getServerID());
                    map.put("serverName", gameRoleInfo.getServerName());
                    map.put("gameRoleName", gameRoleInfo.getGameRoleName());
                    map.put("gameRoleID", gameRoleInfo.getGameRoleID());
                    map.put("vipLevel", gameRoleInfo.getVipLevel());
                    map.put("gameRoleLevel", gameRoleInfo.getGameRoleLevel());
                    map.put("gameRoleBalance", gameRoleInfo.getGameBalance());
                    map.put("sceneName", sceneName);
                    // The LevelNode is sent as its toString text, so changing that text changes
                    // what the server receives.
                    map.put("type", levelNode.toString());
                    map.put("desc", desc);
                    // The raw HashMap is passed where extramsDataPut takes HashMap<String,
                    // String>; its values are whatever the role getters return.
                    ApiResult result = Connect.this.api.extramsDataPut(context, map, ApiClient.GAME_SCENARIO_PATH);
                    if (result.getResult()) {
                        Log.d(Connect.logTag, "success: gamescenario");
                    } else {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(Connect.logTag, "gamescenario failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(Connect.logTag, "gamescenario Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Sends a chat message with role details to CHAT_FILTER_PATH and only logs the result.
     */
    public final void sendChatFilter(final Context context, final String uid, final String userName, final GameRoleInfo gameRoleInfo, final String chatMessage) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    HashMap map = new HashMap();
                    map.put("uid", uid);
                    map.put("username", userName);
                    map.put("serverID", gameRoleInfo.getServerID());
                    map.put("serverName", gameRoleInfo.getServerName());
                    map.put("gameRoleName", gameRoleInfo.getGameRoleName());
                    map.put("gameRoleID", gameRoleInfo.getGameRoleID());
                    map.put("gameRoleBalance", gameRoleInfo.getGameBalance());
                    map.put("vipLevel", gameRoleInfo.getVipLevel());
                    map.put("gameRoleLevel", gameRoleInfo.getGameRoleLevel());
                    map.put("partyName", gameRoleInfo.getPartyName());
                    // The chat text is converted with the platform default charset and encoded by
                    // BytesEncoder. A null chatMessage throws here and ends in the catch.
                    map.put("message", BytesEncoder.encode(chatMessage.getBytes()));
                    ApiResult result = Connect.this.api.extramsDataPut(context, map, ApiClient.CHAT_FILTER_PATH);
                    if (result.getResult()) {
                        Log.d(Connect.logTag, "success: chatfilter");
                    } else {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(Connect.logTag, "chatfilter failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(Connect.logTag, "chatfilter Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Only posts msgStop; the flag is set when the handler processes it, after this method
     * returns.
     */
    public final void stop() {
        Log.d(logTag, "ol: stop");
        this.handler.sendEmptyMessage(msgStop);
    }

    /**
     * Counterpart of stop: a reset posted after a stop wins, because the handler processes
     * messages in the order sent.
     */
    public final void reset() {
        Log.d(logTag, "ol: reset");
        this.handler.sendEmptyMessage(msgReset);
    }

    /**
     * 支付的请求接口
     * @param context activity上下文
     * @param uid uid用户id
     * @param userName 用户名
     * @param token token
     * @param orderInfo 订单信息
     * @param gameRoleInfo 角色信息
     * @param payNotifier 支付结果回调
     */
    public final void pay(final Context context, final String uid, final String userName, final String token, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo, final String extra, final PayNotifier payNotifier) {
        // Every notifier payload below carries the CP order ID from orderInfo, so both callbacks
        // receive the order they belong to.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.pay(context, uid, userName, token, orderInfo, gameRoleInfo, extra);
                    // The ApiResult's toString is logged before the notifier check, so every
                    // completed request leaves a log entry.
                    Log.e(Connect.logTag, "pay bundle = " + result.toString());
                    // Without a notifier nothing is posted, but the finally block still hides the
                    // panel.
                    if (payNotifier == null) {
                        return;
                    }
                    if (!result.getResult()) {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        HashMap map = new HashMap();
                        map.put("notifier", payNotifier);
                        map.put("", orderInfo.getCpOrderID());
                        map.put("error", error);
                        // Unlike login, the trace holds the bare code; for example, "-1" when the
                        // result carries no error object.
                        map.put("trace", code);
                        Message message = Connect.this.handler.obtainMessage();
                        message.what = msgPayFail;
                        message.obj = map;
                        Connect.this.handler.sendMessage(message);
                        Log.e(Connect.logTag, "p failed, code = " + code + ", error = " + error);
                        return;
                    }
                    try {
                        JSONObject data = result.getData();
                        String orderId = data.optString("order_id");
                        String channelOrderId = data.optString("channel_order_id");
                        String channelParams = data.optString("channel_params");
                        // Example: channel_order_id "A1" with channel_params "x=1" gives "A1&x=1";
                        // with empty channel_params the value is just "A1".
                        String extrasParams = !TextUtils.isEmpty(channelParams) ? channelOrderId + "&" + channelParams : channelOrderId;
                        HashMap map = new HashMap();
                        map.put("notifier", payNotifier);
                        map.put("sdkOrderID", orderId);
                        map.put("", orderInfo.getCpOrderID());
                        map.put("extrasParams", extrasParams);
                        Message message = Connect.this.handler.obtainMessage();
                        message.what = msgPayOk;
                        message.obj = map;
                        Connect.this.handler.sendMessage(message);
                    } catch (Exception e) {
                        Log.e(Connect.logTag, "p failed analyse json Exception = " + e.getMessage());
                        ExUtils.printThrowableInfo(e);
                        ExCollector.reportError(e, ExNode.PAY);
                    }
                } catch (Exception e) {
                    Log.e(Connect.logTag, "p Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                    ExCollector.reportError(e, ExNode.PAY);
                    if (payNotifier != null) {
                        HashMap map = new HashMap();
                        map.put("notifier", payNotifier);
                        map.put("", orderInfo.getCpOrderID());
                        map.put("error", e.getMessage());
                        map.put("trace", Log.getStackTraceString(e));
                        Message message = Connect.this.handler.obtainMessage();
                        message.what = msgPayFail;
                        message.obj = map;
                        Connect.this.handler.sendMessage(message);
                    }
                } finally {
                    Connect.this.handler.sendEmptyMessage(msgHideLoading);
                }
            }
        };
        // As in login, show is queued before the task so it always precedes the task's hide
        // message.
        this.handler.sendEmptyMessage(msgShowLoading);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Synchronous pass-through with the caller's parameters; it runs on the calling thread and
     * rethrows ApiClient's exceptions.
     */
    public ApiResult<JSONObject> checkCoins(Context context, String uid, String userName, String openId, String openKey, String payToken, String pf, String pfKey, String zoneId, String amount) throws Exception {
        return this.api.checkCoins(context, uid, userName, openId, openKey, payToken, pf, pfKey, zoneId, amount);
    }

    /**
     * Same synchronous pass-through pattern as checkCoins, returning the ApiResult unchanged.
     */
    public ApiResult<JSONObject> tencentPay(Context context, String uid, String userName, String openId, String openKey, String payToken, String pf, String pfKey) throws Exception {
        return this.api.tencentPay(context, uid, userName, openId, openKey, payToken, pf, pfKey);
    }

    /**
     * Builds a crash report with device and memory details and posts it to CRASH_REPORT_PATH on a
     * worker thread. It neither shows nor hides the loading panel.
     */
    public final void sendCrashReport(final Context context, final String uid, final String userName, final String gameRoleId, final String gameRoleName, final String errorType, final String errorTrace, final String crashNode, final String isCrash, final CrashNotifier crashNotifier) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    HashMap map = new HashMap();
                    map.put("uid", uid);
                    map.put("username", userName);
                    map.put("gameRoleName", gameRoleName);
                    map.put("gameRoleID", gameRoleId);
                    map.put("cpuName", DeviceInfo.getInstance(context).getCpuName());
                    map.put("netType", "" + AppConfig.getInstance().getNetType());
                    map.put("deviceName", DeviceInfo.getInstance(context).getDeviceName());
                    map.put("deviceOsVersion", DeviceInfo.getInstance(context).getDeviceOsVersion());
                    map.put("screenHeight", "" + DeviceInfo.getInstance(context).getScreenHeight());
                    map.put("screenWidth", "" + DeviceInfo.getInstance(context).getScreenWidth());
                    map.put("batteryLevel", "" + AppUtils.getBatteryLevel(context));
                    map.put("", "" + AppUtils.getSdTotalMemory());
                    map.put("sdAvailableMem", "" + AppUtils.getSdAvailableMemory());
                    map.put("totalMem", "" + DeviceInfo.getInstance(context).getTotalMemory());
                    map.put("crashMem", "" + DeviceInfo.getInstance(context).getCrashMemory());
                    map.put("crashNode", crashNode);
                    map.put("eType", errorType);
                    // The error trace is encoded the same way as chat text. A null errorTrace
                    // throws here and leads straight to msgCrashFail.
                    map.put("eTrace", BytesEncoder.encode(errorTrace.getBytes()));
                    map.put("isCrash", isCrash);
                    ApiResult result = Connect.this.api.extramsDataPut(context, map, ApiClient.CRASH_REPORT_PATH);
                    // The outcome goes to the notifier only when one was given; otherwise the
                    // result is discarded.
                    if (crashNotifier != null) {
                        HashMap notifierMap = new HashMap();
                        notifierMap.put("notifier", crashNotifier);
                        Message message = Connect.this.handler.obtainMessage();
                        if (result.getResult()) {
                            message.what = msgCrashOk;
                        } else {
                            // If the failed result has no error object, toString throws. The catch
                            // below then posts msgCrashFail with a new message, so the notifier
                            // still hears of the failure.
                            Log.d(Connect.logTag, "crash failed getError:" + result.getError().toString());
                            message.what = msgCrashFail;
                        }
                        message.obj = notifierMap;
                        Connect.this.handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    ExUtils.printThrowableInfo(e);
                    if (crashNotifier != null) {
                        HashMap notifierMap = new HashMap();
                        notifierMap.put("notifier", crashNotifier);
                        Message message = Connect.this.handler.obtainMessage();
                        message.what = msgCrashFail;
                        message.obj = notifierMap;
                        Connect.this.handler.sendMessage(message);
                    }
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Asks for update information and reports to the caller's handler: what 1 with a Bundle of
     * version fields on success, and what 7 on most exceptions. A failed server result sends
     * nothing.
     */
    public final void checkVersion(final Context context, final Handler handler) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.checkVersion(context);
                    if (result.getResult()) {
                        Bundle bundle = new Bundle();
                        try {
                            JSONObject data = result.getData();
                            String versionCode = data.optString("versionCode");
                            String versionName = data.optString("versionName");
                            String versionUrl = data.optString("versionUrl");
                            String updateTime = data.optString("updateTime");
                            String isMust = data.optString("isMust");
                            String isUpdate = data.optString("isUpdate");
                            String isUpdateMessage = data.optString("isUpdateMessage");
                            Log.e(Connect.logTag, "isUpdate isUpdate=" + isUpdate + ",isUpdateMessage" + isUpdateMessage);
                            // An empty versionCode is replaced with "1", so the receiver always
                            // gets a value.
                            if (versionCode.equals("")) {
                                versionCode = "1";
                            }
                            bundle.putString("versionCode", versionCode);
                            bundle.putString("versionName", versionName);
                            bundle.putString("versionUrl", versionUrl);
                            bundle.putString("updateTime", updateTime);
                            bundle.putString("isMust", isMust);
                            bundle.putString("isUpdate", isUpdate);
                            bundle.putString("isUpdateMessage", isUpdateMessage);
                            Log.e(Connect.logTag, "updateHandler bundle = " + bundle.toString());
                            // A null handler is allowed; the parsed values are then only logged.
                            if (handler != null) {
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            Log.e(Connect.logTag, "cv failed analyse json Exception = " + e.getMessage());
                            ExUtils.printThrowableInfo(e);
                        }
                        return;
                    }
                    String error = "";
                    String code = "-1";
                    if (result.getError() != null) {
                        error = result.getError().optString("message");
                        code = result.getError().optString("");
                    }
                    Log.e(Connect.logTag, "cv failed, code = " + code + ", error = " + error);
                } catch (Exception e) {
                    // Exceptions whose message mentions UnknownHostException are dropped silently,
                    // with no log and no what 7. An exception with a null message passes this
                    // check and is reported.
                    if (e.getMessage() == null || !e.getMessage().contains("UnknownHostException")) {
                        Log.e(Connect.logTag, "cv Exception = " + e.getMessage());
                        if (handler != null) {
                            Message message = handler.obtainMessage();
                            message.what = 7;
                            handler.sendMessage(message);
                        }
                        ExUtils.printThrowableInfo(e);
                    }
                }
            }
        };
        Log.e(logTag, " -----------------1 ");
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Fetches role creation data and always answers the caller's handler: what 1 with createTime
     * and isTrue on success, and what 0 on a failed result, a missing field or an exception. The
     * handler must not be null, because it is used without a check.
     */
    public void getGameRoleData(final Context context, final String uid, final String gameRoleId, final Handler handler) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.getGameRoleData(context, uid, gameRoleId);
                    if (result.getResult()) {
                        Bundle bundle = new Bundle();
                        try {
                            JSONObject data = result.getData();
                            // getString and getBoolean throw when created_at or isTrue is missing
                            // or has the wrong type, which turns the answer into what 0.
                            bundle.putString("createTime", data.getString("created_at"));
                            bundle.putBoolean("isTrue", data.getBoolean("isTrue"));
                        } catch (Exception e) {
                            Log.e(Connect.logTag, "ggri failed analyse json Exception = " + e.getMessage());
                            ExUtils.printThrowableInfo(e);
                            Message message = handler.obtainMessage();
                            message.what = 0;
                            handler.sendMessage(message);
                            return;
                        }
                        Message message = handler.obtainMessage();
                        message.setData(bundle);
                        message.what = 1;
                        handler.sendMessage(message);
                        return;
                    }
                    String error = "";
                    String code = "-1";
                    if (result.getError() != null) {
                        error = result.getError().optString("message");
                        code = result.getError().optString("");
                    }
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                    Log.e(Connect.logTag, "ggri failed, code = " + code + ", error = " + error);
                } catch (Exception e) {
                    Log.e(Connect.logTag, "ggri Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Fetches the users known for this device and answers the caller's handler, which must not be
     * null. It sends what 1 with the whole data object as a JSON string under "users", and what 0
     * otherwise.
     */
    public void getDeviceUsers(final Context context, final Handler handler) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.getDeviceUsers(context);
                    if (result.getResult()) {
                        Bundle bundle = new Bundle();
                        try {
                            // A success result with null data throws here and is answered with
                            // what 0.
                            String users = result.getData().toString();
                            bundle.putString("users", users);
                            Log.d(Connect.logTag, "" + users);
                        } catch (Exception e) {
                            Log.e(Connect.logTag, "gdu failed analyse json Exception = " + e.getMessage());
                            ExUtils.printThrowableInfo(e);
                            Message message = handler.obtainMessage();
                            message.what = 0;
                            handler.sendMessage(message);
                            return;
                        }
                        Message message = handler.obtainMessage();
                        message.setData(bundle);
                        message.what = 1;
                        handler.sendMessage(message);
                        return;
                    }
                    String error = "";
                    String code = "-1";
                    if (result.getError() != null) {
                        error = result.getError().optString("message");
                        code = result.getError().optString("");
                    }
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                    Log.e(Connect.logTag, "gdu failed, code = " + code + ", error = " + error);
                } catch (Exception e) {
                    Log.e(Connect.logTag, "gdu Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Fire-and-forget binding request: the ApiResult is discarded, so only an exception leaves a
     * trace in the log.
     */
    public void bindPlatformUser(final Context context, final String uid, final String platformUid, final String platformUserName) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    Connect.this.api.bindPlatformUser(context, uid, platformUid, platformUserName);
                } catch (Exception e) {
                    Log.e(Connect.logTag, "bp Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 扩展API方法
     * @param context 上下文
     * @param apiName api名称
     * @param params 需要提交的参数，map类型
     */
    public ApiResult<JSONObject> extramsNetApi(Context context, String apiName, HashMap<String, Object> params) throws Exception {
        return this.api.extramsNetApi(context, apiName, params);
    }

    /**
     * Synchronous form of the request that sendGameScenario, sendChatFilter and sendCrashReport
     * make in the background.
     */
    public ApiResult<JSONObject> extramsDataPut(Context context, HashMap<String, String> params, String path) throws Exception {
        return this.api.extramsDataPut(context, params, path);
    }

    /**
     * Queues an event upload only when reporting is allowed. The check runs on the caller's thread
     * when the method is called, reading AppConfig at that moment.
     */
    public final void uploadNodeMsg(final Context context, final String eventCode, final String detail) throws Exception {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.uploadNodeMsg(eventCode);
                    if (result.getResult()) {
                        Log.d(Connect.logTag, "success: " + eventCode);
                        return;
                    }
                    String error = "";
                    String code = "-1";
                    if (result.getError() != null) {
                        error = result.getError().optString("message");
                        code = result.getError().optString("");
                    }
                    Log.e(Connect.logTag, "uploadNodeMsg fail:  erroCode&msg: " + code + "&" + error + "   eventCode:" + eventCode);
                } catch (Exception e) {
                    Log.e(Connect.logTag, "uploadNodeMsg Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                    // Upload exceptions are also reported to ExCollector under UNCERTAIN, unlike
                    // most of the background requests here, which only log.
                    ExCollector.reportError(e, ExNode.UNCERTAIN);
                }
            }
        };
        // Gate example: logReport "1" or empty with stopDataCount "0" queues the task, while
        // logReport "0", or a stopDataCount of "1", skips it. fetchRealNameConfig writes
        // logReport, so its outcome decides this gate.
        String stopDataCount = AppConfig.getInstance().getConfigValue("stopDataCount");
        String logReport = AppConfig.getInstance().getConfigValue("logReport");
        Log.d("BaseLib", "isOpenUploadNet: " + logReport);
        if (logReport.equals("1") || logReport.equals("")) {
            if (stopDataCount.equals("0")) {
                TaskExecutor.getInstance().execute(runnable);
            } else {
                Log.e("BaseLib", "closed uploadNode xml");
            }
        } else {
            Log.e("BaseLib", "closed uploadNode net");
        }
    }
}
