/*
 * Turns an internal exception into a Connect crash report with empty user and role fields, the
 * exception's class name and stack text, and no notifier.
 */
package com.brasaria.ex;

import android.util.Log;

import com.brasaria.Sdk;
import com.brasaria.net.Connect;

/**
 * 收集 SDK 内部异常并上报
 */
public final class ExCollector {
    private ExCollector() {
    }

    /**
     * 通过异常上报接口上报一个异常
     *
     * @param e    异常
     * @param node 异常发生的环节
     */
    public static void reportError(Exception e, ExNode node) {
        Connect.getInstance().sendCrashReport(Sdk.getInstance().getActivity(), "", "", "", "",
                e.getClass().getName(), Log.getStackTraceString(e), node.toString(), "0", null);
    }
}
