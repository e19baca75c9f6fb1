/*
 * Plays the game side of an SDK integration. onCreate writes the backend address, product code,
 * channel type and version into AppConfig, registers init-failure and reward-video callbacks on
 * Platform, hands the activity to Sdk.init and then fills in one user, one role and one order.
 * playJobs drives the Connect calls with those same objects and with the listeners held in fields.
 * The show methods open the check-channel dialogs and the toast and return them, so a caller can
 * click through them. Every callback only prints a line through print.
 */
package com.brasaria.example;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.brasaria.Platform;
import com.brasaria.Sdk;
import com.brasaria.apiadapter.channel.check.PaymentConfirmDialog;
import com.brasaria.apiadapter.channel.check.PrivacyGuideDialog;
import com.brasaria.apiadapter.channel.check.RewardVideoAdDialog;
import com.brasaria.apiadapter.channel.check.SimulatedAdLayout;
import com.brasaria.apiadapter.channel.check.ToastUtils;
import com.brasaria.entity.GameRoleInfo;
import com.brasaria.entity.OrderInfo;
import com.brasaria.entity.UserInfo;
import com.brasaria.net.Connect;
import com.brasaria.notifier.CrashNotifier;
import com.brasaria.notifier.LogoutNotifier;
import com.brasaria.notifier.PayNotifier;
import com.brasaria.notifier.RewardVideoAdNotifier;
import com.brasaria.utility.AppConfig;
import com.brasaria.utility.TaskExecutor;

/**
 * 示例游戏画面：做游戏的那一部分，设置 SDK、交给它回调、启动它，再调用它的各项接口
 */
public class ExampleActivity extends Activity {
    /** 后端地址，由启动的 Intent 给出 */
    public static final String EXTRA_BACKEND = "backend";

    /**
     * One user, one role and one order object, reused by every call in playJobs and by
     * showPaymentConfirmation; onCreate fills them, so they must not be used before it has run.
     */
    private final UserInfo user = new UserInfo();
    private final GameRoleInfo role = new GameRoleInfo();
    private final OrderInfo order = new OrderInfo();

    /** 登录与注销的回调 */
    private final LogoutNotifier userNotifier = new LogoutNotifier() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            print("登录成功 uid=" + userInfo.getUID() + " token=" + userInfo.getToken() + " 渠道token=" + userInfo.getChannelToken());
        }

        @Override
        public void onFailed(String message, String trace) {
            print("登录/注销失败 " + message + " " + trace);
        }
    };

    /**
     * Answers connect.pay; onFailed gets cpOrderID first, which for the order built in onCreate is
     * cp-order-1.
     */
    private final PayNotifier payNotifier = new PayNotifier() {
        @Override
        public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
            print("下单成功 SDK订单号=" + sdkOrderID + " 游戏订单号=" + cpOrderID + " 渠道参数=" + extrasParams);
        }

        @Override
        public void onFailed(String cpOrderID, String message, String trace) {
            print("下单失败 " + cpOrderID + " " + message + " " + trace);
        }
    };

    /**
     * Given to the single sendCrashReport call in playJobs; ExCollector passes null in this slot,
     * so its reports carry no notifier.
     */
    private final CrashNotifier crashNotifier = new CrashNotifier() {
        @Override
        public void onSuccess() {
            print("异常上报成功");
        }

        @Override
        public void onFailed() {
            print("异常上报失败");
        }
    };

    /** 版本检查的应答 */
    private final Handler versionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            print("版本检查 消息" + message.what + " " + message.getData());
        }
    };

    /**
     * Static, so ExampleRunner prints with the same [示例] prefix; the output goes to standard
     * output rather than to the Android log.
     */
    static void print(String line) {
        System.out.println("[示例] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String backend = getIntent().getStringExtra(EXTRA_BACKEND);
        // Written before Sdk.init; ApiClient reads serverUrl in prepare and productCode and
        // channelType on every send, so these keys must be in place before any request is made.
        AppConfig config = AppConfig.getInstance();
        config.addConfigValue("serverUrl", backend);
        config.addConfigValue("privacyUrl", backend + "/privacy");
        config.addConfigValue("productCode", "demo-game");
        config.addConfigValue("channelType", "check");
        config.addConfigValue("productVersionCode", "3");
        // Both notifiers are set on Platform before Sdk.init, so they are already there when init
        // runs.
        Platform.getInstance().setInitNotifier((tip, message) -> print("初始化失败 " + message));
        Platform.getInstance().setRewardVideoAdNotifier(new RewardVideoAdNotifier() {
            @Override
            public void onAdClose() {
                print("广告关闭");
            }

            @Override
            public void onAdLoadFail(String message) {
                print("广告加载失败 " + message);
            }

            @Override
            public void onSkippedVideo() {
                print("广告跳过");
            }

            @Override
            public void onRewardArrived(String rewardName, int rewardAmount, float rewardRate) {
                print("获得奖励 " + rewardName + " x" + rewardAmount);
            }

            @Override
            public void onAdVideoBarClick() {
                print("广告被点击");
            }
        });
        Sdk.getInstance().init(this);

        // Sample data is filled after init and before playJobs; count "1" and amount "6" travel as
        // text in the pay form.
        user.setUID("player-1");
        user.setUserName("小明");
        user.setToken("channel-token-1");
        role.setServerID("1");
        role.setServerName("一区");
        role.setGameRoleID("role-1");
        role.setGameRoleName("勇者");
        role.setGameRoleLevel("12");
        role.setVipLevel("0");
        order.setCpOrderID("cp-order-1");
        order.setGoodsID("gem-60");
        order.setGoodsName("60钻石");
        order.setCount("1");
        order.setAmount("6");
    }

    /**
     * 依次调用 SDK 的各项接口
     */
    public void playJobs() {
        // The calls run in a fixed order, login first and logout last. checkReal returns its
        // result instead of reporting to a notifier, so it runs on TaskExecutor, and both its
        // result and any exception are printed there.
        Connect connect = Connect.getInstance();
        connect.login(this, user, userNotifier);
        connect.updateRole(this, user, role);
        connect.setGameRoleInfo(this, user.getUID(), user.getUserName(), user.getToken(), role);
        connect.pay(this, user.getUID(), user.getUserName(), user.getToken(), order, role, "sandbox=1", payNotifier);
        TaskExecutor.getInstance().execute(() -> {
            try {
                // The exception is caught inside the task, so a failed check never escapes to the
                // executor thread.
                print("实名认证 " + connect.checkReal(this, user, "张三"));
            } catch (Exception e) {
                print("实名认证出错 " + e);
            }
        });
        connect.checkVersion(this, versionHandler);
        // Sends a made-up exception class and one stack line under node "PAY" with "0"; these are
        // the same slots ExCollector fills from a real exception.
        connect.sendCrashReport(this, user.getUID(), user.getUserName(), role.getGameRoleID(), role.getGameRoleName(),
                "IllegalStateException", "at demo.Game.update(Game.java:1)", "PAY", "0", crashNotifier);
        connect.logout(this, user, userNotifier);
    }

    public Dialog showPaymentConfirmation() {
        // Both buttons only print; the dialog is returned already showing, so the runner can tap
        // it.
        Dialog dialog = new PaymentConfirmDialog.PaymentConfirmBuilder(this)
                .setTitle("支付确认")
                .setOrderInfo(order, role)
                .setPositiveButton("成功", (d, which) -> print("支付确认：成功"))
                .setNegativeButton("失败", (d, which) -> print("支付确认：失败"))
                .create();
        dialog.show();
        return dialog;
    }

    public Dialog showPrivacyGuide() {
        Dialog dialog = new PrivacyGuideDialog.PrivacyGuideBuilder(this)
                .setTitle("个人信息保护引导")
                .setPositiveButton("同意", (d, which) -> {
                    print("隐私引导：同意");
                    d.dismiss();
                })
                .setNegativeButton("不同意", (d, which) -> print("隐私引导：不同意"))
                .create();
        dialog.show();
        return dialog;
    }

    public RewardVideoAdDialog showRewardVideoAd() {
        // Each call wraps a fresh SimulatedAdLayout, so each call shows a new ad.
        RewardVideoAdDialog dialog = new RewardVideoAdDialog(new SimulatedAdLayout(this));
        dialog.show();
        return dialog;
    }

    public Toast showToast() {
        // ExampleRunner casts this toast's getView to a TextView, so it relies on ToastUtils
        // giving a text view.
        Toast toast = ToastUtils.makeToast(this, "奖励已发放");
        toast.show();
        return toast;
    }
}
