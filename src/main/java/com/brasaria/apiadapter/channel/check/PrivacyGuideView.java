/*
 * Builds the privacy guide panel in two states. The constructor lays out, top to bottom, a title,
 * an explanation, a 《隐私政策》 link, a hidden web view and a row with 不同意 on the left and 同意 on the
 * right. Clicking the link switches to the policy state: the web view loads privacyUrl from
 * AppConfig, the link and the disagree button vanish, and the agree button reads 返回. Only the link
 * is wired here; the two buttons are public so whoever holds the view can attach their listeners,
 * and nothing in this class returns to the first state.
 */
package com.brasaria.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaria.utility.AppConfig;

/**
 * 个人信息保护引导：标题、说明、隐私政策链接、内嵌网页和两个按钮
 */
public final class PrivacyGuideView extends LinearLayout {
    private final LayoutParamsFactory layoutHelper;

    /**
     * Public, so the holder and the Robolectric runner can reach each part; ExampleRunner reads
     * webView's last loaded URL.
     */
    public TextView titleView;
    public TextView subtitleView;
    /** 同意；网页显示时为返回 */
    public Button positiveButton;
    /** 不同意 */
    public Button negativeButton;
    /** 打开隐私政策 */
    public Button linkButton;
    /** 显示隐私政策页面，初始隐藏 */
    public WebView webView;

    public PrivacyGuideView(Context context) {
        super(context);
        layoutHelper = new LayoutParamsFactory(context);
        setOrientation(VERTICAL);
        setBackgroundDrawable(layoutHelper.createPanelBackground());

        titleView = new TextView(context);
        titleView.setLayoutParams(layoutHelper.createParams(LayoutParams.MATCH_PARENT, 36));
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("个人信息保护引导");
        titleView.setTextColor(Color.parseColor("#303030"));
        titleView.setTextSize(14);
        addView(titleView);

        subtitleView = new TextView(context);
        subtitleView.setLayoutParams(layoutHelper.createParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 20, 0, 20, 0));
        subtitleView.setText("在使用前，请阅读并同意隐私政策，了解我们如何收集、使用和保护您的个人信息。");
        subtitleView.setTextColor(Color.parseColor("#757575"));
        subtitleView.setTextSize(12);
        addView(subtitleView);

        linkButton = new Button(context);
        linkButton.setLayoutParams(layoutHelper.createParams(LayoutParams.WRAP_CONTENT, 28, 20, 6, 20, 0));
        linkButton.setPadding(0, 0, 0, 0);
        linkButton.setText("《隐私政策》");
        linkButton.setTextColor(Color.parseColor("#2F7CF6"));
        linkButton.setTextSize(12);
        linkButton.setBackgroundColor(Color.TRANSPARENT);
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPage();
            }
        });
        addView(linkButton);

        webView = new WebView(context);
        webView.setLayoutParams(layoutHelper.createParams(LayoutParams.MATCH_PARENT, 300, 10, 6, 10, 0));
        // GONE takes no room, so the panel stays short until the policy is shown, at which point
        // the web view adds 300 dp.
        webView.setVisibility(GONE);
        addView(webView);

        // The negative button is added first, so it sits on the left; margins of 0/2 and 2/0 dp
        // leave a 4 dp gap between the two buttons.
        negativeButton = createButton("不同意", "#636363", 0, 2);
        negativeButton.setBackgroundDrawable(layoutHelper.createNegativeBackground());
        positiveButton = createButton("同意", "#FFFFFF", 2, 0);
        positiveButton.setBackgroundDrawable(layoutHelper.createPositiveBackground());

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(layoutHelper.createParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 20, 10, 20, 12));
        buttonLayout.setOrientation(HORIZONTAL);
        buttonLayout.addView(negativeButton);
        buttonLayout.addView(positiveButton);
        addView(buttonLayout);
    }

    private Button createButton(String text, String textColor, int leftMargin, int rightMargin) {
        Button button = new Button(getContext());
        LinearLayout.LayoutParams params = layoutHelper.createParams(LayoutParams.WRAP_CONTENT, 28, leftMargin, 0, rightMargin, 0);
        // With weight 1 on both buttons, the row's spare width is split evenly between them after
        // each text takes its own width.
        params.weight = 1;
        button.setLayoutParams(params);
        button.setPadding(0, 0, 0, 0);
        button.setText(text);
        button.setTextColor(Color.parseColor(textColor));
        button.setTextSize(12);
        return button;
    }

    /**
     * 在内嵌网页中打开隐私政策（地址为设置 privacyUrl），由返回按钮恢复引导页
     */
    private void showPrivacyPage() {
        // positiveButton keeps whatever listener it had and only its text changes, so the same
        // handler receives both 同意 and 返回 clicks and must tell them apart by state.
        titleView.setText("隐私政策");
        negativeButton.setVisibility(GONE);
        linkButton.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
        webView.loadUrl(AppConfig.getInstance().getConfigValue("privacyUrl"));
        positiveButton.setText("返回");
    }

    /**
     * @return 放入对话框时的布局参数，宽 280
     */
    public LinearLayout.LayoutParams getContentParams() {
        return layoutHelper.createParams(280, LayoutParams.WRAP_CONTENT);
    }
}
