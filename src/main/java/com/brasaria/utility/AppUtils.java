/*
 * Static helpers that read app and device facts through a Context. They cover the app label, MD5
 * digests of the signing certificate or of text as lowercase hex, the battery percentage, and
 * external storage totals.
 */
package com.brasaria.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import java.security.MessageDigest;

/**
 * 应用与设备的工具方法
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * @return 应用签名证书的 MD5，读不到时为 ""
     */
    public static String getSignMd5(Context context) {
        // Any failure, such as a missing package or digest, becomes "" instead of an exception.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed, even when there are several.
            return hex(MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(String text) {
        try {
            // Hashes the UTF-8 bytes. Any failure, including a null text, is rethrown as
            // IllegalStateException rather than returned as "".
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02x zero-pads each byte to two lowercase digits, and a negative byte such as -1
            // formats as ff, so a 16-byte MD5 gives 32 characters.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * @return 电量百分比
     */
    public static int getBatteryLevel(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Without a battery service this reports 0 rather than failing.
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * @return 外部存储总字节数
     */
    public static long getSdTotalMemory() {
        // Each call makes a new StatFs on the external storage path, so the figure is current.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    /**
     * @return 外部存储可用字节数
     */
    public static long getSdAvailableMemory() {
        // Counts only the bytes available to apps, which can be fewer than the free bytes.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
