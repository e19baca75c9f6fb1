package com.brasaria.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brasaria.Harness;
import com.brasaria.Platform;
import com.brasaria.entity.GameRoleInfo;
import com.brasaria.entity.LevelNode;
import com.brasaria.entity.OrderInfo;
import com.brasaria.entity.RatingConfig;
import com.brasaria.entity.UserInfo;
import com.brasaria.notifier.CrashNotifier;
import com.brasaria.notifier.LogoutNotifier;
import com.brasaria.notifier.PayNotifier;
import com.brasaria.utility.AppConfig;
import com.qk.plugin.qkfx.dialog.Image2Dialog;
import com.qk.plugin.qkfx.dialog.Image3Dialog;
import com.quickjoy.lib.jkhttp.Response;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private final List<String> calls = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            Message copy = new Message();
            copy.copyFrom(message);
            messages.add(copy);
        }
    };
    private final LogoutNotifier notifier = new LogoutNotifier() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            Dialog panel = ShadowDialog.getLatestDialog();
            calls.add("success " + userInfo.getUID() + " panel " + (panel != null && panel.isShowing()));
        }

        @Override
        public void onFailed(String message, String trace) {
            calls.add("failed " + message + " " + trace);
        }
    };
    private final PayNotifier payNotifier = new PayNotifier() {
        @Override
        public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
            calls.add("paid " + sdkOrderID + " " + cpOrderID + " " + extrasParams);
        }

        @Override
        public void onFailed(String cpOrderID, String message, String trace) {
            calls.add("pay failed " + cpOrderID + " " + message + " " + trace);
        }
    };
    private final CrashNotifier crashNotifier = new CrashNotifier() {
        @Override
        public void onSuccess() {
            calls.add("crash sent");
        }

        @Override
        public void onFailed() {
            calls.add("crash failed");
        }
    };
    private Activity activity;
    private final Connect connect = Connect.getInstance();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.getInstance().addConfigValue("checkkey", "");
        Platform.getInstance().setInitNotifier((tip, message) -> calls.add("init failed " + message));
        Harness.start(activity, Harness.standIn());
    }

    private static UserInfo user(String uid) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName("tom");
        userInfo.setToken("t1");
        return userInfo;
    }

    private static GameRoleInfo role(String roleId, String level) {
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID("s1");
        roleInfo.setGameRoleID(roleId);
        roleInfo.setGameRoleName("hero");
        roleInfo.setGameRoleLevel(level);
        return roleInfo;
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void startFailsOnlyWhenTheServerIsClosed() throws Exception {
        assertTrue(calls.isEmpty());
        Harness.start(activity, Harness.standIn("--closed"));
        assertEquals(List.of("init failed 服务器维护中，请稍后再试"), calls);
    }

    @Test
    public void loginFillsUserInfoWhileThePanelShows() throws Exception {
        UserInfo userInfo = user("u1");
        connect.login(activity, userInfo, notifier);
        Harness.settle();
        assertEquals(List.of("success u1 panel true"), calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("t1", userInfo.getChannelToken());
        assertEquals(36, userInfo.getToken().length());
    }

    @Test
    public void loginErrorAnswerCallsOnFailed() throws Exception {
        connect.login(activity, user(""), notifier);
        Harness.settle();
        assertEquals(List.of("failed 缺少参数 uid code=10001"), calls);
    }

    @Test
    public void unreachableBackendLogsInOfflineOnlyWithCheckkey() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Harness.start(activity, "http://127.0.0.1:" + port);
        AppConfig.getInstance().addConfigValue("checkkey", "k1");
        UserInfo userInfo = user("u1");
        connect.login(activity, userInfo, notifier);
        Harness.settle();
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest("u1k1".getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b));
        }
        String[] token = userInfo.getToken().split("\\|\\|\\|");
        assertEquals(List.of("p1", "c1", "u1", md5.toString(), "tom", "t1"),
                List.of(token[0], token[1], token[3], token[4], token[5], token[6]));

        AppConfig.getInstance().addConfigValue("checkkey", "");
        connect.login(activity, user("u1"), notifier);
        Harness.settle();
        assertEquals(2, calls.size());
        assertTrue(calls.get(1).startsWith("failed "));
    }

    @Test
    public void logoutErrorAnswerReachesOnFailed() throws Exception {
        connect.logout(activity, user(""), notifier);
        Harness.settle();
        assertEquals(List.of("failed 缺少参数 uid code=10001"), calls);
    }

    @Test
    public void payAnswersTheOrderAndItsExtras() throws Exception {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp1");
        order.setAmount("6");
        connect.pay(activity, "u1", "tom", "t1", order, role("r1", "1"), "k=v", payNotifier);
        Harness.settle();
        String[] paid = calls.get(0).split(" ");
        assertEquals("cp1", paid[2]);
        assertEquals("CH" + paid[1] + "&k=v", paid[3]);
        assertTrue(paid[1].startsWith("SDK"));

        order.setAmount("");
        connect.pay(activity, "u1", "tom", "t1", order, role("r1", "1"), "", payNotifier);
        Harness.settle();
        assertEquals("pay failed cp1 缺少参数 amount 10001", calls.get(1));
    }

    @Test
    public void updatedRoleIsFoundByGameRoleData() throws Exception {
        connect.getGameRoleData(activity, "u2", "r2", handler);
        connect.updateRole(activity, user("u2"), role("r2", "3"));
        connect.getGameRoleData(activity, "u2", "r2", handler);
        Harness.settle();
        assertTrue(logged("success: updateRole"));
        assertEquals(0, messages.get(0).what);
        assertEquals(1, messages.get(1).what);
        assertTrue(messages.get(1).getData().getBoolean("isTrue"));
        assertFalse(messages.get(1).getData().getString("createTime").isEmpty());
    }

    private Dialog popUp(String url, String level) throws Exception {
        Harness.start(activity, url);
        connect.setGameRoleInfo(activity, "u3", "tom", "t1", role("r3", level));
        Harness.settle();
        return ShadowDialog.getLatestDialog();
    }

    private void tapPicture(Dialog dialog) throws Exception {
        ImageView picture = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 250 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());
        picture.performClick();
        Harness.settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratingPopUpOpensFromItsLevelAndReportsTheClick() throws Exception {
        assertEquals(null, popUp(Harness.standIn(), "5"));
        Dialog dialog = popUp(Harness.standIn(), "10");
        assertTrue(dialog instanceof Image2Dialog && dialog.isShowing());
        tapPicture(dialog);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RatingConfig.jumpUrl, opened.getDataString());
        assertTrue(logged("点击评分接口调用成功"));
    }

    @Test
    public void giftCodePopUpPutsTheCodeOnTheClipboard() throws Exception {
        Dialog dialog = popUp(Harness.standIn("--rating-type", "2"), "1");
        assertTrue(dialog instanceof Image3Dialog && dialog.isShowing());
        tapPicture(dialog);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(RatingConfig.giftCode.startsWith("GIFT"));
        assertEquals(RatingConfig.giftCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void realNameIsCheckedAndItsConfigRead() throws Exception {
        ApiResult<JSONObject> result = connect.checkReal(activity, user("u4"), "张三");
        assertEquals("张三", result.getData().getString("realName"));
        Response response = connect.getRealNameConfigForPlugin();
        assertEquals(200, response.getResponseCode());
        assertFalse(response.getHeaders().getHeaderValue("timestamp").isEmpty());
        assertEquals("5400", new JSONObject(response.asString()).getJSONObject("realname").getString("loginLimit"));
    }

    @Test
    public void reportsReachTheBackend() throws Exception {
        connect.sendGameScenario(activity, "u5", "tom", role("r5", "1"), "boss", LevelNode.COMPLETE, "won");
        connect.sendChatFilter(activity, "u5", "tom", role("r5", "1"), "你好");
        connect.sendCrashReport(activity, "u5", "tom", "r5", "hero", "NullPointerException", "at a.b()", "PAY", "1", crashNotifier);
        connect.sendCrashReport(activity, "u5", "tom", "r5", "hero", "", "at a.b()", "PAY", "1", crashNotifier);
        Harness.settle();
        assertTrue(logged("success: gamescenario"));
        assertTrue(logged("success: chatfilter"));
        assertEquals(List.of("crash sent", "crash failed"), calls);
    }

    @Test
    public void nodeMessagesAreSentOnlyWhenTheSettingsAllow() throws Exception {
        AppConfig.getInstance().addConfigValue("logReport", "0");
        AppConfig.getInstance().addConfigValue("stopDataCount", "0");
        connect.uploadNodeMsg(activity, "e1", "");
        AppConfig.getInstance().addConfigValue("logReport", "1");
        AppConfig.getInstance().addConfigValue("stopDataCount", "1");
        connect.uploadNodeMsg(activity, "e2", "");
        AppConfig.getInstance().addConfigValue("stopDataCount", "0");
        connect.uploadNodeMsg(activity, "e3", "");
        Harness.settle();
        assertFalse(logged("success: e1"));
        assertFalse(logged("success: e2"));
        assertTrue(logged("success: e3"));
    }

    @Test
    public void queriesAnswerTheHandler() throws Exception {
        AppConfig.getInstance().addConfigValue("productVersionCode", "");
        connect.checkVersion(activity, handler);
        Harness.settle();
        assertTrue(messages.isEmpty());
        assertTrue(logged("cv failed, code = 10001"));
        AppConfig.getInstance().addConfigValue("productVersionCode", "7");
        connect.checkVersion(activity, handler);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        connect.getDeviceUsers(activity, handler);
        Harness.settle();
        assertEquals(1, messages.get(0).what);
        assertEquals("7", messages.get(0).getData().getString("versionCode"));
        assertEquals(0, messages.get(1).what);

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device6");
        connect.login(activity, user("u6"), notifier);
        connect.getDeviceUsers(activity, handler);
        Harness.settle();
        assertEquals(1, messages.get(2).what);
        assertTrue(messages.get(2).getData().getString("users").contains("\"uid\":\"u6\""));
    }

    @Test
    public void bindingsPaymentsAndExtensionsCarryTheirArguments() throws Exception {
        connect.bindPlatformUser(activity, "u7", "pu7", "platformTom");
        UserInfo userInfo = user("u7");
        connect.login(activity, userInfo, notifier);
        Harness.settle();
        assertEquals("pu7", userInfo.getPlatformUid());
        assertEquals("platformTom", userInfo.getPlatformUsername());

        assertEquals("z1", connect.checkCoins(activity, "u7", "tom", "o1", "k", "pt", "pf", "pk", "z1", "6").getData().getString("zoneId"));
        assertTrue(connect.tencentPay(activity, "u7", "tom", "o1", "k", "pt", "pf", "pk").getData().getString("order_id").startsWith("SDK"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 3);
        assertEquals("3", connect.extramsNetApi(activity, "levels", params).getData().getString("level"));
        HashMap<String, String> report = new HashMap<>();
        report.put("uid", "u7");
        assertFalse(connect.extramsDataPut(activity, report, ApiClient.CHAT_FILTER_PATH).getResult());
        report.put("message", "hi");
        assertEquals("hi", connect.extramsDataPut(activity, report, ApiClient.CHAT_FILTER_PATH).getData().getString("message"));
    }

    @Test
    public void anErrorInTheGamesCallbackIsReportedAsACrash() throws Exception {
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"result\":true,\"data\":{},\"error\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        recorder.start();
        try {
            Harness.start(activity, "http://127.0.0.1:" + recorder.getAddress().getPort());
            connect.pay(activity, "u8", "tom", "t1", new OrderInfo(), role("r8", "1"), "", new PayNotifier() {
                @Override
                public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                    throw new IllegalStateException("boom");
                }

                @Override
                public void onFailed(String cpOrderID, String message, String trace) {
                }
            });
            Harness.settle();
            Harness.settle();
        } finally {
            recorder.stop(0);
        }
        String crash = received.stream().filter(request -> request.startsWith("/sdk/report/crash")).findFirst().orElse("");
        assertTrue(crash, crash.contains("eType=java.lang.IllegalStateException"));
        assertTrue(crash.contains("crashNode=PAY"));
        assertTrue(crash.contains("isCrash=0"));
    }
}
