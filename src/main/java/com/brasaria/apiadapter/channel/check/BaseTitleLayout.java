/*
 * A vertical, white, rounded panel that also builds, on demand, a horizontal title bar with the
 * title on the left and a 关闭 button on the right. getTitle returns the bar without adding it, so
 * the caller places it. The close button only carries an id and gets no click listener here.
 */
package com.brasaria.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题栏的竖直面板
 */
public class BaseTitleLayout extends LinearLayout {
    /** 关闭按钮的 id，RewardVideoAdDialog 按它查找 */
    static final int CLOSE_BUTTON_ID = 10004;

    /**
     * Converts dp to pixels for this context's density.
     */
    private final LayoutParamsFactory factory;

    public BaseTitleLayout(Context context) {
        super(context);
        factory = new LayoutParamsFactory(context);
        setOrientation(VERTICAL);
        setBackgroundDrawable(factory.createPanelBackground());
    }

    /**
     * 标题栏：标题文字和关闭按钮
     *
     * @param title 标题
     */
    public LinearLayout getTitle(String title) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setLayoutParams(factory.createParams(LayoutParams.MATCH_PARENT, 40));

        TextView titleView = new TextView(getContext());
        // Zero width with weight 1 makes the title take all the space the close button leaves,
        // which pushes the button to the right edge.
        LinearLayout.LayoutParams titleParams = factory.createParams(0, LayoutParams.WRAP_CONTENT, 20, 0, 0, 0);
        titleParams.weight = 1;
        titleView.setLayoutParams(titleParams);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#303030"));
        titleView.setTextSize(14);
        bar.addView(titleView);

        Button closeButton = new Button(getContext());
        // Each call makes a new button with this same id, so a bar built twice holds two views
        // that findViewById cannot tell apart.
        closeButton.setId(CLOSE_BUTTON_ID);
        closeButton.setLayoutParams(factory.createParams(LayoutParams.WRAP_CONTENT, 28, 0, 0, 10, 0));
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setText("关闭");
        closeButton.setTextColor(Color.parseColor("#636363"));
        closeButton.setTextSize(12);
        closeButton.setBackgroundDrawable(factory.createNegativeBackground());
        bar.addView(closeButton);
        return bar;
    }

    /**
     * @return 放入对话框时的布局参数
     */
    public LinearLayout.LayoutParams getMyLayoutParams() {
        return factory.createParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
