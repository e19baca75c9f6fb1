/*
 * Builds, in code, the content view of the payment confirmation dialog: a title, a thin divider,
 * the order text, a row holding a negative and a positive button, and a small right-aligned hint.
 * PaymentConfirmDialog's builder writes the title, button labels and order text into these views,
 * attaches click listeners to both buttons and to getHintView, and sizes the dialog with
 * getContentParams. The title, labels and message set here are replaced whenever the builder's
 * create runs. The hint text is not replaced.
 */
package com.brasaria.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p>
 * 支付二次确认
 * </p>
 *
 */
public final class PaymentConfirmView extends LinearLayout {
    /** 上下文  */
    private Context context;
    /**
     * Used for every child view and for getContentParams, so all sizes and extra spacing values
     * below are read by one factory built from this view's context.
     */
    private LayoutParamsFactory layoutHelper;

    /** 标题 */
    public TextView titleView;
    /** 订单详情文本 */
    private TextView messageView;
    /** 按钮失败-取消 Button */
    public Button negativeButton;
    /** 按钮成功-确认 Button */
    public Button positiveButton;
    /** 接入要求提示 */
    private TextView hintView;

    /**
     * 创建支付二次确认视图
     *
     * @param context 上下文
     */
    public PaymentConfirmView(Context context) {
        super(context);
        this.context = context;
        this.layoutHelper = new LayoutParamsFactory(context);

        // Children stack top to bottom in the order buildViews adds them.
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(layoutHelper.createParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The factory's panel background covers the whole view, buttons included.
        setBackgroundDrawable(layoutHelper.createPanelBackground());

        buildViews();
    }

    private void buildViews() {

        titleView = new TextView(this.context);
        titleView.setLayoutParams(layoutHelper.createParams(
                LayoutParams.MATCH_PARENT,
                36));
        titleView.setGravity(Gravity.CENTER);
        // This is only a placeholder. PaymentConfirmDialog's create overwrites it with the
        // builder's title, and the title shows empty if the builder never set one.
        titleView.setText("QuickSDK支付");
        titleView.setTextColor(Color.parseColor("#303030"));
        titleView.setTextSize(14);
        // Fake bold is drawn by the Paint, so the text looks bold without a bold typeface.
        titleView.getPaint().setFakeBoldText(true);
        addView(titleView);

        // An ImageView with only a background colour and a height of 1 acts as the divider under
        // the title.
        ImageView titleLine = new ImageView(this.context);
        titleLine.setLayoutParams(layoutHelper.createParams(
                LayoutParams.MATCH_PARENT,
                1,
                0,
                0,
                0,
                0));
        titleLine.setBackgroundColor(Color.parseColor("#F0F0F0"));
        addView(titleLine);

        messageView=new TextView(this.context);
        messageView.setLayoutParams(layoutHelper.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                20,
                10,
                20,
                0));
        messageView.setTextColor(Color.parseColor("#757575"));
        messageView.setTextSize(12);
        // Starts empty. The order details arrive through setMessage, which the builder calls with
        // the newline-separated lines that setOrderInfo assembled.
        messageView.setText("");
        addView(messageView);

        // negativeButton is added to the row first, so it is the left-hand button. It carries the
        // 失败 label and the negative background.
        negativeButton = new Button(this.context);
        LinearLayout.LayoutParams negativeButtonParams =
                layoutHelper.createParams(
                        LayoutParams.WRAP_CONTENT,
                        28,
                        0,
                        0,
                        2,
                        0);
        // Both buttons have weight 1, so the row's spare width is split evenly between them.
        negativeButtonParams.weight = 1;
        negativeButton.setLayoutParams(negativeButtonParams);
        // Clearing the default Button padding keeps the label from being inset inside the 28-high
        // box.
        negativeButton.setPadding(0, 0, 0, 0);
        negativeButton.setText("失败");
        negativeButton.setTextColor(Color.parseColor("#636363"));
        negativeButton.setTextSize(12);
        negativeButton.setBackgroundDrawable(layoutHelper.createNegativeBackground());

        positiveButton = new Button(this.context);
        LinearLayout.LayoutParams positiveButtonParams =
                layoutHelper.createParams(
                        LayoutParams.WRAP_CONTENT,
                        28,
                        2,
                        0,
                        0,
                        0);
        positiveButtonParams.weight = 1;
        positiveButton.setLayoutParams(positiveButtonParams);
        positiveButton.setText("成功");
        positiveButton.setPadding(0, 0, 0, 0);
        positiveButton.setTextColor(Color.parseColor("#FFFFFF"));
        positiveButton.setTextSize(12);
        positiveButton.setBackgroundDrawable(layoutHelper.createPositiveBackground());

        // A horizontal row, so the two buttons sit side by side in the order they are added.
        LinearLayout buttonLayout = new LinearLayout(this.context);
        buttonLayout.setLayoutParams(layoutHelper.createParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                20,
                10,
                20,
                0));
        buttonLayout.setOrientation(HORIZONTAL);
        buttonLayout.addView(negativeButton);
        buttonLayout.addView(positiveButton);

        addView(buttonLayout);

        hintView = new TextView(this.context);
        LinearLayout.LayoutParams hintTextLayoutParams = layoutHelper.createParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                20,
                6,
                20,
                6);
        // Layout gravity RIGHT moves the hint view itself to the right edge of this vertical
        // layout. The setGravity call on the next line aligns the text inside the view.
        hintTextLayoutParams.gravity = Gravity.RIGHT;
        hintView.setLayoutParams(hintTextLayoutParams);
        hintView.setGravity(Gravity.RIGHT);
        hintView.setText("接入要求");
        hintView.setTextColor(Color.parseColor("#dc5961"));
        hintView.setTextSize(10);
        // Alpha 00 makes the background fully transparent, leaving only the red text visible.
        hintView.setBackgroundColor(Color.parseColor("#00ffffff"));
        addView(hintView);
    }

    /**
     * 为【支付二次确认 Dialog】设置标题
     *
     * @param text 标题文本信息
     */
    private void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * 为【支付二次确认 Dialog】中按钮【确认】设置显示信息
     *
     * @param text 按钮展示文本信息
     */
    private void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    /**
     * 为【支付二次确认 Dialog】中按钮【取消】设置显示信息
     *
     * @param text 按钮取消文本信息
     */
    private void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    /**
     * 为【支付二次确认 Dialog】设置文本信息
     *
     * @param text 文本信息
     */
    public final void setMessage(String text) {
        // Replaces the whole order text in one call. Passing null shows nothing.
        messageView.setText(text);
    }

    /**
     * 获取按钮【确认】
     *
     * @return Button
     */
    private Button getPositiveButton() {
        return positiveButton;
    }

    /**
     * 获取按钮【取消】
     *
     * @return Button
     */
    private Button getNegativeButton() {
        return negativeButton;
    }

    /**
     * The builder attaches the hint's click behaviour through this getter. The view itself gives
     * the hint none.
     */
    public final TextView getHintView() {
        return hintView;
    }

    public final LinearLayout.LayoutParams getContentParams() {
        // Width 260 with wrapping height. The builder passes these params with the view to
        // setContentView.
        return layoutHelper.createParams(260, LayoutParams.WRAP_CONTENT);
    }
}
