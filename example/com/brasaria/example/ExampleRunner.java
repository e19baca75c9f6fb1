/*
 * Drives ExampleActivity under Robolectric the way a player would. It starts the activity with a
 * backend address, runs playJobs, then opens each dialog and clicks buttons by their visible text.
 * After every click it idles the main looper, so posted work runs before the next step. What it
 * produces is the printed callback lines.
 */
package com.brasaria.example;

import static com.brasaria.Harness.findByText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaria.Harness;
import com.brasaria.apiadapter.channel.check.PrivacyGuideView;
import com.brasaria.apiadapter.channel.check.RewardVideoAdDialog;
import com.brasaria.apiadapter.channel.check.SimulatedAdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 在 Robolectric 下启动示例游戏画面，像玩家一样点击各个对话框，打印每个回调；不是测试，没有断言
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    @Test
    public void run() throws Exception {
        Intent intent = new Intent().putExtra(ExampleActivity.EXTRA_BACKEND, System.getProperty("backend", "http://127.0.0.1:8080"));
        // setup() takes the activity through onCreate, so SDK init and the sample data are done
        // when it returns.
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        Harness.settle();
        ExampleActivity.print("SDK 已初始化");
        game.playJobs();
        Harness.settle();
        Dialog popUp = ShadowDialog.getLatestDialog();
        ExampleActivity.print("最后打开的对话框：" + (popUp == null ? "无" : popUp.getClass().getSimpleName()));

        Dialog payment = game.showPaymentConfirmation();
        tap(payment, "成功");

        Dialog privacy = game.showPrivacyGuide();
        tap(privacy, "《隐私政策》");
        // Assumes the dialog's content view is the PrivacyGuideView itself, the first child of
        // android.R.id.content; its public webView reports the last URL it loaded.
        PrivacyGuideView guide = (PrivacyGuideView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        ExampleActivity.print("隐私政策页面：" + shadowOf(guide.webView).getLastLoadedUrl());
        tap(privacy, "返回");
        tap(privacy, "同意");
        ExampleActivity.print("隐私引导仍打开：" + privacy.isShowing());

        RewardVideoAdDialog ad = game.showRewardVideoAd();
        ad.findViewById(SimulatedAdLayout.PLAY_BUTTON_ID).performClick();
        TextView countdown = ad.findViewById(SimulatedAdLayout.VIDEO_TEXT_ID);
        String shown = "";
        // Polls up to 150 times at 100 ms, about 15 s, idling the main looper each round so posted
        // countdown updates land. It prints the text each time it changes and stops early once it
        // reads 0秒.
        for (int i = 0; i < 150 && !shown.equals("模拟广告视频播放倒计时0秒"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            if (!shown.equals(countdown.getText().toString())) {
                shown = countdown.getText().toString();
                ExampleActivity.print(shown);
            }
        }
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        tap(ad, "关闭");

        TextView toast = (TextView) game.showToast().getView();
        ExampleActivity.print("提示：" + toast.getText());
    }

    private static void tap(Dialog dialog, String text) {
        ExampleActivity.print("点击【" + text + "】");
        // Searches the dialog's whole content tree for the view showing this text, clicks it, then
        // drains the main looper.
        View button = findByText(dialog.findViewById(android.R.id.content), text);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
