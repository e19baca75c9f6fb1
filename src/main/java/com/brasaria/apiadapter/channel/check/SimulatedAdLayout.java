/*
 * Lays out the simulated reward-ad screen: a title view, then four buttons and one text line, each
 * tagged with a fixed public ID. RewardVideoAdDialog finds the buttons by these IDs and attaches
 * its click listeners. StartClickListener finds the text view by VIDEO_TEXT_ID to show the
 * countdown. The views here carry only text and layout, and their behaviour comes from those
 * listeners. The private create methods build detached views that match the ones the constructor
 * adds.
 */
package com.brasaria.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SimulatedAdLayout extends BaseTitleLayout {
    /**
     * These IDs are read by RewardVideoAdDialog and StartClickListener through findViewById. The
     * five values differ so each lookup has a single target, and because the lookups use these
     * constants, changing a value here keeps them in step.
     */
    public final static int SKIP_BUTTON_ID = 2025090101;
    public final static int VIDEO_BAR_BUTTON_ID = 2025090102;
    public final static int PLAY_BUTTON_ID = 2025090103;
    public final static int LOAD_FAIL_BUTTON_ID = 2025090104;
    public final static int VIDEO_TEXT_ID = 2025090105;

    /**
     * Built right after super and before any child view, because every child's layout params come
     * from it.
     */
    private LayoutParamsFactory layoutParamsFactory;

    public SimulatedAdLayout(Context context) {
        super(context);
        layoutParamsFactory = new LayoutParamsFactory(context);
        // The title view from BaseTitleLayout is added first, ahead of every button.
        addView(getTitle("模拟广告接入"));

        Button playButton = new Button(context);
        playButton.setLayoutParams(layoutParamsFactory.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                20,
                5,
                20,
                0));
        playButton.setTextColor(Color.parseColor("#757575"));
        // This ID lets RewardVideoAdDialog attach StartClickListener, which starts the countdown.
        playButton.setId(PLAY_BUTTON_ID);
        playButton.setTextSize(14);
        playButton.setText("模拟广告开始播放");
        addView(playButton);

        TextView playTextView = new TextView(context);
        playTextView.setLayoutParams(layoutParamsFactory.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                20,
                5,
                20,
                0));
        playTextView.setTextColor(Color.parseColor("#757575"));
        // StartClickListener rewrites this text on each tick with the remaining seconds.
        playTextView.setId(VIDEO_TEXT_ID);
        playTextView.setTextSize(14);
        playTextView.setText("模拟广告视频播放");
        addView(playTextView);

        Button loadFailButton = new Button(context);
        loadFailButton.setLayoutParams(layoutParamsFactory.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                20,
                5,
                20,
                0));
        loadFailButton.setTextColor(Color.parseColor("#757575"));
        // Clicks here reach LoadFailClickListener through this ID.
        loadFailButton.setId(LOAD_FAIL_BUTTON_ID);
        loadFailButton.setTextSize(14);
        loadFailButton.setText("模拟广告加载失败");
        addView(loadFailButton);

        Button skipButton = new Button(context);
        // Unlike the other views, the skip button passes 0 rather than 5 as the second extra
        // argument to createParams.
        skipButton.setLayoutParams(layoutParamsFactory.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                20,
                0,
                20,
                0));
        skipButton.setTextColor(Color.parseColor("#757575"));
        // Clicks here reach SkipClickListener through this ID.
        skipButton.setId(SKIP_BUTTON_ID);
        skipButton.setTextSize(14);
        skipButton.setText("模拟广告被点击跳过");
        addView(skipButton);

        Button videoBarButton = new Button(context);
        videoBarButton.setLayoutParams(layoutParamsFactory.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                20,
                5,
                20,
                0));
        videoBarButton.setTextColor(Color.parseColor("#757575"));
        // Clicks here reach VideoBarClickListener through this ID.
        videoBarButton.setId(VIDEO_BAR_BUTTON_ID);
        videoBarButton.setTextSize(14);
        videoBarButton.setText("模拟广告被点击");
        addView(videoBarButton);

    }

    /**
     * Builds a detached skip button that matches the constructor's one, ID included. If both were
     * added, two views would share one ID and findViewById would return only the first it meets.
     */
    private Button createSkipButton(Context context) {
        Button skipButton = new Button(context);
        skipButton.setLayoutParams(layoutParamsFactory.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                20,
                0,
                20,
                0));
        skipButton.setTextColor(Color.parseColor("#757575"));
        skipButton.setId(SKIP_BUTTON_ID);
        skipButton.setTextSize(14);
        skipButton.setText("模拟广告被点击跳过");
        return skipButton;
    }

    /**
     * Builds a detached button that matches the constructor's video-bar button, with the same ID,
     * text and params.
     */
    private Button createVideoBarButton(Context context) {
        Button videoBarButton = new Button(context);
        videoBarButton.setLayoutParams(layoutParamsFactory.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                20,
                5,
                20,
                0));
        videoBarButton.setTextColor(Color.parseColor("#757575"));
        videoBarButton.setId(VIDEO_BAR_BUTTON_ID);
        videoBarButton.setTextSize(14);
        videoBarButton.setText("模拟广告被点击");
        return videoBarButton;
    }

    /**
     * Builds a detached button that matches the constructor's play button, with the same ID, text
     * and params.
     */
    private Button createPlayButton(Context context) {
        Button playButton = new Button(context);
        playButton.setLayoutParams(layoutParamsFactory.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                20,
                5,
                20,
                0));
        playButton.setTextColor(Color.parseColor("#757575"));
        playButton.setId(PLAY_BUTTON_ID);
        playButton.setTextSize(14);
        playButton.setText("模拟广告开始播放");
        return playButton;
    }

    /**
     * Builds a detached button that matches the constructor's load-fail button, with the same ID,
     * text and params.
     */
    private Button createLoadFailButton(Context context) {
        Button loadFailButton = new Button(context);
        loadFailButton.setLayoutParams(layoutParamsFactory.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                20,
                5,
                20,
                0));
        loadFailButton.setTextColor(Color.parseColor("#757575"));
        loadFailButton.setId(LOAD_FAIL_BUTTON_ID);
        loadFailButton.setTextSize(14);
        loadFailButton.setText("模拟广告加载失败");
        return loadFailButton;
    }

    /**
     * Builds a detached text view that matches the constructor's countdown text, with the same ID
     * and params.
     */
    private TextView createVideoTextView(Context context) {
        TextView videoTextView = new TextView(context);
        videoTextView.setLayoutParams(layoutParamsFactory.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                20,
                5,
                20,
                0));
        videoTextView.setTextColor(Color.parseColor("#757575"));
        videoTextView.setId(VIDEO_TEXT_ID);
        videoTextView.setTextSize(14);
        videoTextView.setText("模拟广告视频播放");
        return videoTextView;
    }

    @Override
    public LinearLayout.LayoutParams getMyLayoutParams() {
        // Width 300 with wrapping height. RewardVideoAdDialog passes these params with this layout
        // to setContentView.
        return layoutParamsFactory.createParams(300, LayoutParams.WRAP_CONTENT);
    }
}
