/*
 * Reads device facts on demand from system services, Build fields and the default locale. Nothing
 * is cached, so each call reflects the state at that moment. Each instance wraps the application
 * context, so holding one does not keep an activity alive. The screen and memory getters each take
 * a fresh snapshot through shared private helpers.
 */
package com.brasaria.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

/**
 * 设备信息，从系统接口读取；应用无权读取的值为 ""
 */
public final class DeviceInfo {
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return 读取给定上下文所在设备的信息
     */
    public static DeviceInfo getInstance(Context context) {
        // Makes a new object on every call; instances share nothing.
        return new DeviceInfo(context);
    }

    public String getDeviceId() {
        // ANDROID_ID can be null, which is mapped to "".
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /** 设备硬件标识：应用无权读取 */
    public String getDmiid() {
        return "";
    }

    /** IMEI：应用无权读取 */
    public String getImiid() {
        return "";
    }

    /** WLAN MAC 地址：应用无权读取 */
    public String getWmcid() {
        return "";
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getDeviceOs() {
        return "Android";
    }

    public String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getOsLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public boolean isMobileDevice() {
        // True when the telephony feature is present, so a device without telephony reads false.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** 是否已 root：系统目录里有 su */
    public boolean isJailbroken() {
        // Checks only these three fixed paths, and the first one that exists returns true.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public int getScreenWidth() {
        // Each call reads fresh display metrics from the app resources.
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getDpi() {
        return metrics().densityDpi;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public String getCpuName() {
        return Build.HARDWARE;
    }

    /** 内存总字节数 */
    public long getTotalMemory() {
        return memoryInfo().totalMem;
    }

    /** 此刻可用的内存字节数 */
    public long getCrashMemory() {
        // Returns availMem, the memory free at call time, not a total.
        return memoryInfo().availMem;
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        // A new MemoryInfo is filled by the activity service on every call, so figures are never
        // stale.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
