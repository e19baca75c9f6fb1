package com.brasaria.apiadapter.channel.check;

import android.app.Dialog;
import android.widget.Button;

import java.util.Timer;

/**
 * 模拟广告加载展示框
 */
public final class RewardVideoAdDialog extends Dialog {
    private Button closeButton;
    private Button videoBarButton;
    private Button startButton;
    private Button loadFailButton;
    private Button skipButton;
    /**
     * This field is shared with the listener classes and becomes null after dismiss or the reward,
     * which is why they all check for null first.
     */
    Timer countdownTimer;
    /**
     * The countdown start value. StartClickListener resets it to 10 on every press.
     */
    int remainingSeconds = 10;

    public RewardVideoAdDialog(BaseTitleLayout layout) {
        super(
                layout.getContext(),
                layout.getContext().getResources()
                        .getIdentifier("qk_game_style_loading", "style", layout.getContext().getPackageName())
        );
        // The layout must assign the ids looked up in initViews. Any id it lacks leaves that
        // button without a listener instead of failing.
        setContentView(layout, layout.getMyLayoutParams());
        initViews();
    }

    private void initViews() {
        // There is one Timer per dialog. After a dismiss or the reward it is null, so pressing
        // start again schedules nothing.
        countdownTimer = new Timer();
        //关闭按钮
        closeButton = findViewById(BaseTitleLayout.CLOSE_BUTTON_ID);
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener(this));
        }
        //点击按钮
        videoBarButton = findViewById(SimulatedAdLayout.VIDEO_BAR_BUTTON_ID);
        if (videoBarButton != null) {
            videoBarButton.setOnClickListener(new VideoBarClickListener(this));
        }
        //开始按钮
        startButton = findViewById(SimulatedAdLayout.PLAY_BUTTON_ID);
        if (startButton != null) {
            startButton.setOnClickListener(new StartClickListener(this));
        }
        //加载失败按钮
        loadFailButton = findViewById(SimulatedAdLayout.LOAD_FAIL_BUTTON_ID);
        if (loadFailButton != null) {
            loadFailButton.setOnClickListener(new LoadFailClickListener(this));
        }
        //广告跳过按钮
        skipButton = findViewById(SimulatedAdLayout.SKIP_BUTTON_ID);
        if (skipButton != null) {
            skipButton.setOnClickListener(new SkipClickListener(this));
        }
        //取消监听
        setOnCancelListener(new CancelListener(this));
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This only drops the reference and does not cancel the timer. Callers cancel it first, as
        // CloseClickListener and CancelListener do.
        countdownTimer = null;
    }
}
