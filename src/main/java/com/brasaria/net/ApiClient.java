/*
 * Client for the SDK server. Each public method packs its arguments into a parameter map and hands
 * it, with an endpoint path, to send. send form-encodes productCode and channelType from AppConfig
 * plus the map, and POSTs the result to serverUrl + path. prepare must run first, because
 * serverUrl stays null until it does. Methods that take a GameRoleInfo pass the map through role,
 * which adds the eight role fields. Most methods wrap the Response in an ApiResult, while
 * getRealNameConfig returns it raw. Nothing here starts a thread, so each call blocks its caller
 * at least through connecting and writing the body.
 */
package com.brasaria.net;

import android.content.Context;

import com.brasaria.entity.GameRoleInfo;
import com.brasaria.entity.OrderInfo;
import com.brasaria.entity.UserInfo;
import com.brasaria.utility.AppConfig;
import com.brasaria.utility.DeviceInfo;
import com.quickjoy.lib.jkhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 服务端的接口：每个接口把参数连同产品号、渠道类型提交到自己的路径
 */
public class ApiClient {
    /**
     * Each path already ends in ?, so serverUrl + path gives a URL with an empty query; all
     * parameters travel in the POST body.
     */
    public static final String INIT_PATH = "/sdk/app/init?";
    public static final String CHECK_VERSION_PATH = "/sdk/app/checkVersion?";
    public static final String REAL_NAME_CONFIG_PATH = "/sdk/app/realNameConfig?";
    public static final String LOGIN_PATH = "/sdk/user/login?";
    public static final String LOGOUT_PATH = "/sdk/user/logout?";
    public static final String CHECK_REAL_PATH = "/sdk/user/checkReal?";
    public static final String BIND_PLATFORM_USER_PATH = "/sdk/user/bindPlatform?";
    public static final String DEVICE_USERS_PATH = "/sdk/user/deviceUsers?";
    public static final String UPDATE_ROLE_PATH = "/sdk/role/update?";
    public static final String UPDATE_GAME_ROLE_INFO_PATH = "/sdk/role/updateInfo?";
    public static final String SET_GAME_ROLE_INFO_PATH = "/sdk/role/setInfo?";
    public static final String GAME_ROLE_DATA_PATH = "/sdk/role/data?";
    public static final String CLICK_RATING_PATH = "/sdk/rating/click?";
    public static final String RECEIVE_GIFT_CODE_PATH = "/sdk/rating/giftCode?";
    public static final String PAY_PATH = "/charge/pay/order?";
    public static final String CHECK_COINS_PATH = "/charge/pay/checkCoins?";
    public static final String TENCENT_PAY_PATH = "/charge/pay/tencentPay?";
    public static final String GAME_SCENARIO_PATH = "/sdk/report/scenario?";
    public static final String CHAT_FILTER_PATH = "/sdk/report/chat?";
    public static final String CRASH_REPORT_PATH = "/sdk/report/crash?";
    public static final String NODE_PATH = "/sdk/report/node?";
    /** 扩展接口的路径前缀，后接接口名 */
    public static final String EXTRAMS_PATH = "/sdk/ext/";
    /**
     * In milliseconds and used for both connect and read, so each of those steps waits up to 10 s.
     */
    private static final int TIMEOUT = 10000;
    /** 服务端地址，由设置 serverUrl 给出 */
    private volatile String serverUrl;

    /**
     * 读取服务端地址
     */
    public void prepare() {
        // serverUrl is volatile, so the value written here on one thread is seen by send on any
        // other, and calling prepare again picks up a changed setting. Before the first call, send
        // builds "null" + path, which has no protocol and fails with MalformedURLException, an
        // IOException.
        serverUrl = AppConfig.getInstance().getConfigValue("serverUrl");
    }

    /**
     * Identifies the install by device id, package name and SDK version.
     */
    public ApiResult<JSONObject> init(Context context) throws IOException, JSONException {
        return new ApiResult<>(send(INIT_PATH, params("deviceId", deviceId(context),
                "packageName", context.getPackageName(), "sdkVersion", AppConfig.getInstance().getSdkVersion())));
    }

    /**
     * With ExampleActivity's data the body starts productCode=demo-game&channelType=check,
     * followed by uid=player-1, username=%E5%B0%8F%E6%98%8E for 小明, token and deviceId in HashMap
     * order.
     */
    public ApiResult<JSONObject> login(Context context, String uid, String userName, String token) throws IOException, JSONException {
        return new ApiResult<>(send(LOGIN_PATH, params("uid", uid, "username", userName, "token", token,
                "deviceId", deviceId(context))));
    }

    public ApiResult<JSONObject> logout(Context context, String uid, String userName, String token) throws IOException, JSONException {
        return new ApiResult<>(send(LOGOUT_PATH, params("uid", uid, "username", userName, "token", token)));
    }

    public ApiResult<JSONObject> updateRole(Context context, String uid, String userName, GameRoleInfo gameRoleInfo) throws IOException, JSONException {
        return new ApiResult<>(send(UPDATE_ROLE_PATH, role(params("uid", uid, "username", userName), gameRoleInfo)));
    }

    /**
     * Reads uid and user name from the UserInfo itself, so a null userInfo throws
     * NullPointerException before anything is sent.
     */
    public ApiResult<JSONObject> checkReal(Context context, UserInfo userInfo, String realName) throws IOException, JSONException {
        return new ApiResult<>(send(CHECK_REAL_PATH, params("uid", userInfo.getUID(), "username", userInfo.getUserName(),
                "realName", realName)));
    }

    public ApiResult<JSONObject> updateGameRoleInfo(Context context, String uid, String userName, String token, GameRoleInfo gameRoleInfo) throws IOException, JSONException {
        return new ApiResult<>(send(UPDATE_GAME_ROLE_INFO_PATH, role(params("uid", uid, "username", userName, "token", token), gameRoleInfo)));
    }

    public ApiResult<JSONObject> setGameRoleInfo(Context context, String uid, String userName, String token, GameRoleInfo gameRoleInfo) throws IOException, JSONException {
        return new ApiResult<>(send(SET_GAME_ROLE_INFO_PATH, role(params("uid", uid, "username", userName, "token", token), gameRoleInfo)));
    }

    public ApiResult<JSONObject> clickRating(Context context, String uid, String userName, String token, GameRoleInfo gameRoleInfo) throws IOException, JSONException {
        return new ApiResult<>(send(CLICK_RATING_PATH, role(params("uid", uid, "username", userName, "token", token), gameRoleInfo)));
    }

    public ApiResult<JSONObject> receiveGiftCode(Context context, String uid, String userName, String token, GameRoleInfo gameRoleInfo) throws IOException, JSONException {
        return new ApiResult<>(send(RECEIVE_GIFT_CODE_PATH, role(params("uid", uid, "username", userName, "token", token), gameRoleInfo)));
    }

    /**
     * The credentials, the order's five fields and extra go into one map, and role then adds the
     * role fields; ExampleActivity's extra sandbox=1 is encoded as sandbox%3D1.
     */
    public ApiResult<JSONObject> pay(Context context, String uid, String userName, String token, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, String extra) throws IOException, JSONException {
        return new ApiResult<>(send(PAY_PATH, role(params("uid", uid, "username", userName, "token", token,
                "cpOrderID", orderInfo.getCpOrderID(), "goodsID", orderInfo.getGoodsID(), "goodsName", orderInfo.getGoodsName(),
                "count", orderInfo.getCount(), "amount", orderInfo.getAmount(), "extra", extra), gameRoleInfo)));
    }

    public ApiResult<JSONObject> checkCoins(Context context, String uid, String userName, String openId, String openKey, String payToken, String pf, String pfKey, String zoneId, String amount) throws IOException, JSONException {
        return new ApiResult<>(send(CHECK_COINS_PATH, params("uid", uid, "username", userName, "openId", openId, "openKey", openKey,
                "payToken", payToken, "pf", pf, "pfKey", pfKey, "zoneId", zoneId, "amount", amount)));
    }

    public ApiResult<JSONObject> tencentPay(Context context, String uid, String userName, String openId, String openKey, String payToken, String pf, String pfKey) throws IOException, JSONException {
        return new ApiResult<>(send(TENCENT_PAY_PATH, params("uid", uid, "username", userName, "openId", openId, "openKey", openKey,
                "payToken", payToken, "pf", pf, "pfKey", pfKey)));
    }

    /**
     * versionCode comes from AppConfig, not from the installed package.
     */
    public ApiResult<JSONObject> checkVersion(Context context) throws IOException, JSONException {
        return new ApiResult<>(send(CHECK_VERSION_PATH, params("versionCode", AppConfig.getInstance().getProductVersionCode(),
                "packageName", context.getPackageName())));
    }

    public ApiResult<JSONObject> getGameRoleData(Context context, String uid, String gameRoleId) throws IOException, JSONException {
        return new ApiResult<>(send(GAME_ROLE_DATA_PATH, params("uid", uid, "gameRoleID", gameRoleId)));
    }

    public ApiResult<JSONObject> getDeviceUsers(Context context) throws IOException, JSONException {
        return new ApiResult<>(send(DEVICE_USERS_PATH, params("deviceId", deviceId(context))));
    }

    public ApiResult<JSONObject> bindPlatformUser(Context context, String uid, String platformUid, String platformUserName) throws IOException, JSONException {
        return new ApiResult<>(send(BIND_PLATFORM_USER_PATH, params("uid", uid, "platformUid", platformUid,
                "platformUserName", platformUserName)));
    }

    /**
     * @param apiName 扩展接口名，提交到 EXTRAMS_PATH 之后的路径
     */
    public ApiResult<JSONObject> extramsNetApi(Context context, String apiName, HashMap<String, Object> params) throws IOException, JSONException {
        // apiName goes into the path unencoded, so "score" gives /sdk/ext/score?; the raw HashMap
        // is sent as is, with each value turned to text by String.valueOf.
        return new ApiResult<>(send(EXTRAMS_PATH + apiName + "?", params));
    }

    public ApiResult<JSONObject> extramsDataPut(Context context, HashMap<String, String> params, String path) throws IOException, JSONException {
        // path is used exactly as given and appended to serverUrl with nothing added, so it needs
        // its own leading / and trailing ?.
        return new ApiResult<>(send(path, params));
    }

    public ApiResult<JSONObject> uploadNodeMsg(String eventCode) throws IOException, JSONException {
        return new ApiResult<>(send(NODE_PATH, params("eventCode", eventCode)));
    }

    /**
     * @return 实名配置的原始应答，时间戳在 timestamp 头里
     */
    public Response getRealNameConfig() throws IOException {
        // Sent with only productCode and channelType.
        return send(REAL_NAME_CONFIG_PATH, params());
    }

    private static String deviceId(Context context) {
        return DeviceInfo.getInstance(context).getDeviceId();
    }

    /**
     * Reads the arguments as pairs, key then value: ("uid", "a", "token", null) gives {uid=a,
     * token=null}. An odd count throws ArrayIndexOutOfBoundsException, a non-String key throws
     * ClassCastException, and a repeated key keeps its last value.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * 加入角色信息，字段名与上报接口相同
     */
    private static Map<String, Object> role(Map<String, Object> params, GameRoleInfo gameRoleInfo) {
        // Writes over any key of the same name already in params and returns the same map, so
        // calls can nest; a null gameRoleInfo throws NullPointerException.
        params.put("serverID", gameRoleInfo.getServerID());
        params.put("serverName", gameRoleInfo.getServerName());
        params.put("gameRoleID", gameRoleInfo.getGameRoleID());
        params.put("gameRoleName", gameRoleInfo.getGameRoleName());
        params.put("gameRoleLevel", gameRoleInfo.getGameRoleLevel());
        params.put("gameRoleBalance", gameRoleInfo.getGameBalance());
        params.put("vipLevel", gameRoleInfo.getVipLevel());
        params.put("partyName", gameRoleInfo.getPartyName());
        return params;
    }

    /**
     * 把参数连同产品号、渠道类型以表单 POST 到服务端的 path
     */
    private Response send(String path, Map<String, ?> params) throws IOException {
        // productCode and channelType always come first; the map's entries follow in HashMap
        // iteration order, which callers must not rely on.
        StringBuilder body = new StringBuilder("productCode=" + encode(AppConfig.getInstance().getProductCode())
                + "&channelType=" + encode(AppConfig.getInstance().getChannelType()));
        for (Map.Entry<String, ?> param : params.entrySet()) {
            body.append('&').append(encode(param.getKey())).append('=').append(encode(param.getValue()));
        }
        // The URL is plain concatenation, so a trailing / in serverUrl gives a double slash before
        // the path.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the stream ends the request body before the response is taken.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Response is built before finally disconnects, so anything it needs from the
            // connection must be read in its constructor.
            return new Response(connection);
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Object value) throws IOException {
        // Null becomes an empty value and any other object its String.valueOf text; URLEncoder
        // then percent-encodes the UTF-8 bytes and turns a space into +.
        return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
    }
}
