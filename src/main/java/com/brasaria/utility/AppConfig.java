/*
 * Process-wide settings holder: the game puts in string pairs, and the typed getters read named
 * keys, with an absent key read as the empty string rather than null. The lazily made single
 * instance also holds a random session id fixed for its lifetime and the server-closed flag and
 * message. It reads the network type through the SDK's current activity.
 */
package com.brasaria.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.brasaria.Sdk;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 的设置：游戏用 addConfigValue 放入，SDK 按名称读取
 */
public final class AppConfig {
    /** 本 SDK 的版本 */
    private static final String SDK_VERSION = "1.0.0";
    private static AppConfig instance;
    /**
     * A concurrent map, so threads may read and write keys without locking. It rejects null keys
     * and values, so a null key throws NullPointerException in both getConfigValue and
     * addConfigValue.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();
    /** 本次运行的会话 id */
    private final String sessionID = UUID.randomUUID().toString();
    /** 初始化时服务端是否关闭 */
    private boolean isCloseServer;
    /** 服务端关闭时的提示 */
    private String closeServerMsg;

    private AppConfig() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * @return 设置的值，未设置时为 ""
     */
    public String getConfigValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public void addConfigValue(String key, String value) {
        // A null value is stored as "", so getConfigValue cannot tell it apart from an unset key.
        values.put(key, value == null ? "" : value);
    }

    public void setIsCloseServer(boolean isCloseServer) {
        this.isCloseServer = isCloseServer;
    }

    public void setCloseServerMsg(String closeServerMsg) {
        this.closeServerMsg = closeServerMsg;
    }

    public String getProductCode() {
        return getConfigValue("productCode");
    }

    public String getChannelType() {
        return getConfigValue("channelType");
    }

    public String getProductVersionCode() {
        return getConfigValue("productVersionCode");
    }

    public boolean getDebugMode() {
        String debugMode = getConfigValue("debugMode");
        // Only "1" or any casing of "true" turns debug on; unset, "0" or "yes" give false.
        return "1".equals(debugMode) || "true".equalsIgnoreCase(debugMode);
    }

    public String getSdkSubVersion() {
        return getConfigValue("sdkSubVersion");
    }

    public String getChannelSdkVersion() {
        return getConfigValue("channelSdkVersion");
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getSessionID() {
        return sessionID;
    }

    /**
     * @return 当前网络类型，如 WIFI、MOBILE；无网络或未初始化时为 ""
     */
    public String getNetType() {
        // When the SDK has no activity yet, this returns "" instead of failing.
        Context context = Sdk.getInstance().getActivity();
        if (context == null) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both fall through to "".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    /**
     * @return 系统提供的广告标识，没有时为 ""
     */
    public String getOaidwithSDK(Context context) {
        // Reads a secure setting by key; a setting that is absent comes back null and is mapped to
        // "".
        String oaid = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        return oaid == null ? "" : oaid;
    }
}
