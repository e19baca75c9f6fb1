/*
 * Test support. standIn starts one backend server for each distinct option set and reuses it.
 * start configures and initialises the SDK against an address, then waits. settle drains the
 * background queue and then the main looper, and findByText searches a view tree for a text.
 */
package com.brasaria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaria.utility.AppConfig;
import com.brasaria.utility.TaskExecutor;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * 测试共用：按选项启动的后端替身，以及等待后台任务的方法
 */
public final class Harness {
    private static final Map<String, HttpServer> STAND_INS = new HashMap<>();

    private Harness() {
    }

    /**
     * @return 以这些选项在空闲端口上运行的后端替身地址
     */
    public static synchronized String standIn(String... options) throws Exception {
        // The options joined by spaces form the cache key, so the same options in the same order
        // reuse one server for the whole test run.
        String key = String.join(" ", options);
        if (!STAND_INS.containsKey(key)) {
            // Port 0 asks for any free port, and the real port is read back from the bound
            // address.
            String[] args = new String[options.length + 2];
            args[0] = "--port";
            args[1] = "0";
            System.arraycopy(options, 0, args, 2, options.length);
            STAND_INS.put(key, BackendServer.start(args));
        }
        return "http://127.0.0.1:" + STAND_INS.get(key).getAddress().getPort();
    }

    /**
     * 像游戏一样设置并初始化 SDK，等初始化结束
     */
    public static void start(Activity activity, String serverUrl) throws Exception {
        AppConfig.getInstance().addConfigValue("serverUrl", serverUrl);
        AppConfig.getInstance().addConfigValue("productCode", "p1");
        AppConfig.getInstance().addConfigValue("channelType", "c1");
        Sdk.getInstance().init(activity);
        settle();
    }

    /**
     * 等已提交的后台任务结束，再运行主线程消息
     */
    public static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The single worker runs tasks in order, so this latch counts down only after every task
        // submitted earlier. Tasks those tasks queue later are not waited for.
        TaskExecutor.getInstance().execute(done::countDown);
        // Fails the test if the queue has not drained within 30 seconds.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Then runs pending main-looper messages, such as callbacks the tasks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * @return 视图树中文字为 text 的视图
     */
    public static TextView findByText(View view, String text) {
        // Exact whole-text match, searched depth first; the first match in child order wins, and
        // null means none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
