/*
 * Robolectric tests for this package's payment confirmation, requirements hint, privacy guide,
 * simulated reward video ad and toast. setUp and the dialog builders record each ad callback and
 * each button listener as a string in a shared list. Each test therefore asserts both the content
 * and the order of events, along with which dialogs are showing and which views are visible.
 */
package com.brasaria.apiadapter.channel.check;

import static com.brasaria.Harness.findByText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasaria.Platform;
import com.brasaria.entity.GameRoleInfo;
import com.brasaria.entity.OrderInfo;
import com.brasaria.notifier.RewardVideoAdNotifier;
import com.brasaria.utility.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckChannelTest {
    /**
     * Synchronized so that adds and reads from different threads see a consistent list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered for each test so that every ad event becomes one entry; reward entries keep
        // the name and amount but drop the rate.
        Platform.getInstance().setRewardVideoAdNotifier(new RewardVideoAdNotifier() {
            @Override
            public void onAdClose() {
                calls.add("close");
            }

            @Override
            public void onAdLoadFail(String message) {
                calls.add("load fail " + message);
            }

            @Override
            public void onSkippedVideo() {
                calls.add("skip");
            }

            @Override
            public void onRewardArrived(String rewardName, int rewardAmount, float rewardRate) {
                calls.add("reward " + rewardName + " " + rewardAmount);
            }

            @Override
            public void onAdVideoBarClick() {
                calls.add("bar");
            }
        });
    }

    /**
     * The window's content view is the root that findByText searches.
     */
    private static View content(Dialog dialog) {
        return dialog.findViewById(android.R.id.content);
    }

    /**
     * Builds and shows a confirmation from fixed order and role data; its buttons append "paid"
     * and "failed".
     */
    private Dialog paymentConfirmation() {
        OrderInfo order = new OrderInfo();
        order.setGoodsName("Gem");
        order.setGoodsID("1");
        order.setCount("2");
        order.setAmount("6");
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        role.setGameRoleName("hero");
        role.setGameRoleLevel("3");
        role.setServerID("s1");
        role.setServerName("一区");
        Dialog dialog = new PaymentConfirmDialog.PaymentConfirmBuilder(activity)
                .setTitle("支付确认")
                .setOrderInfo(order, role)
                .setPositiveButton("成功", (d, which) -> calls.add("paid"))
                .setNegativeButton("失败", (d, which) -> calls.add("failed"))
                .create();
        dialog.show();
        return dialog;
    }

    @Test
    public void paymentConfirmationShowsTheOrderAndEachButtonAnswers() {
        Dialog dialog = paymentConfirmation();
        // Expected text: one key=value line per field, order fields first and then role fields,
        // with no trailing newline.
        assertNotNull(findByText(content(dialog), "goodsName=Gem\ngoodsID=1\ncount=2\namount=6\ngameRoleID=r1\n"
                + "gameRoleName=hero\ngameRoleLevel=3\nserverID=s1\nserverName=一区"));
        findByText(content(dialog), "成功").performClick();
        // Either button dismisses the dialog as well as firing its listener.
        assertFalse(dialog.isShowing());
        // A fresh dialog is needed because the first one is gone.
        dialog = paymentConfirmation();
        findByText(content(dialog), "失败").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("paid", "failed"), calls);
    }

    @Test
    public void requirementsHintTakesThePlaceOfTheConfirmationUntilClosed() {
        Dialog dialog = paymentConfirmation();
        // The hint is found by its label; clicking it hides the confirmation and shows this
        // package's AlertDialog.
        findByText(content(dialog), "接入要求").performClick();
        Dialog requirements = ShadowDialog.getLatestDialog();
        assertTrue(requirements instanceof AlertDialog && requirements.isShowing());
        assertFalse(dialog.isShowing());
        findByText(content(requirements), "我知道了").performClick();
        // Runs pending main-thread work before checking that the confirmation is back.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void privacyGuideAgreesShowsThePageAndDeclines() {
        // The privacy link is expected to load exactly the URL set under privacyUrl.
        AppConfig.getInstance().addConfigValue("privacyUrl", "http://127.0.0.1/privacy");
        Dialog dialog = new PrivacyGuideDialog.PrivacyGuideBuilder(activity)
                .setTitle("个人信息保护引导")
                .setPositiveButton("同意", (d, which) -> calls.add("agree"))
                .setNegativeButton("不同意", (d, which) -> calls.add("decline"))
                .create();
        dialog.show();
        View view = content(dialog);
        findByText(view, "同意").performClick();
        // Agree only records an entry; the dialog stays open.
        assertTrue(dialog.isShowing());

        findByText(view, "《隐私政策》").performClick();
        // Reaches the guide view as the first child of the content view and reads its webView
        // field directly.
        WebView webView = ((PrivacyGuideView) ((android.view.ViewGroup) view).getChildAt(0)).webView;
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("http://127.0.0.1/privacy", shadowOf(webView).getLastLoadedUrl());
        // While the page shows, decline is hidden; back hides the page and restores decline
        // without any callback.
        assertEquals(View.GONE, findByText(view, "不同意").getVisibility());
        findByText(view, "返回").performClick();
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, findByText(view, "不同意").getVisibility());
        assertEquals(List.of("agree"), calls);

        // Decline both records an entry and dismisses the dialog.
        findByText(view, "不同意").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("agree", "decline"), calls);
    }

    private RewardVideoAdDialog rewardVideoAd() {
        // Each ad dialog wraps a new simulated layout.
        RewardVideoAdDialog dialog = new RewardVideoAdDialog(new SimulatedAdLayout(activity));
        dialog.show();
        return dialog;
    }

    @Test
    public void rewardVideoAdCountsDownOnTheUiThreadToTheReward() throws Exception {
        RewardVideoAdDialog dialog = rewardVideoAd();
        TextView text = dialog.findViewById(SimulatedAdLayout.VIDEO_TEXT_ID);
        List<Boolean> onUiThread = Collections.synchronizedList(new ArrayList<>());
        // Records, for each text change, whether it ran on the main looper.
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onUiThread.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        View play = dialog.findViewById(SimulatedAdLayout.PLAY_BUTTON_ID);
        play.performClick();
        // Polls up to 300 times at 50 ms, about 15 seconds, idling the main looper each time so
        // posted countdown updates run, until a callback arrives.
        for (int i = 0; i < 300 && calls.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the reward fires, with the simulated name and amount 10.
        assertEquals(List.of("reward 模拟奖励名 10"), calls);
        assertEquals("模拟广告视频播放倒计时0秒", text.getText().toString());
        // Exactly twelve text changes, every one of them on the main thread.
        assertEquals(Collections.nCopies(12, true), onUiThread);
        // A second play press after the reward leaves no timer behind.
        play.performClick();
        assertNull(dialog.countdownTimer);
    }

    @Test
    public void rewardVideoAdButtonsNotifyAndCloseOnlyByTheCloseButton() {
        RewardVideoAdDialog dialog = rewardVideoAd();
        // Skip, bar and load-fail each notify but leave the dialog open.
        dialog.findViewById(SimulatedAdLayout.SKIP_BUTTON_ID).performClick();
        dialog.findViewById(SimulatedAdLayout.VIDEO_BAR_BUTTON_ID).performClick();
        dialog.findViewById(SimulatedAdLayout.LOAD_FAIL_BUTTON_ID).performClick();
        assertTrue(dialog.isShowing());
        // Only the close button both notifies close and dismisses the dialog, clearing the timer.
        findByText(content(dialog), "关闭").performClick();
        assertFalse(dialog.isShowing());
        assertNull(dialog.countdownTimer);
        assertEquals(List.of("skip", "bar", "load fail 模拟加载失败", "close"), calls);

        dialog = rewardVideoAd();
        // Back dismisses a second dialog with no callback, so the count stays at four.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals(4, calls.size());
    }

    @Test
    public void toastIsLongCentredAndShowsItsText() {
        // makeToast returns the toast unshown; the test shows it itself.
        ToastUtils.makeToast(activity, "已复制").show();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, toast.getGravity());
        // The toast's view is this package's ToastTextView holding the message.
        assertEquals("已复制", ((ToastTextView) toast.getView()).getText().toString());
    }
}
