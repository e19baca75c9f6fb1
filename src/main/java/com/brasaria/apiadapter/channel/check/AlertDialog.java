/*
 * A dialog showing the fixed requirements text for simulated payment above one 我知道了 button that
 * dismisses it. The constructor builds the whole view tree with LayoutParamsFactory sizes in dp
 * and routes every dismissal to the overridable onDismiss hook.
 */
package com.brasaria.apiadapter.channel.check;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 模拟支付的接入要求说明框，每次关闭都会调用 onDismiss()
 */
public class AlertDialog extends Dialog {
    /** 接入要求 */
    private static final String REQUIREMENTS = "模拟支付接入要求：\n"
            + "1. 点击【成功】表示订单支付成功，游戏应在支付成功回调中发放道具；\n"
            + "2. 点击【失败】表示订单支付失败，游戏应在支付失败回调中提示玩家，不发放道具；\n"
            + "3. 订单信息须与下单时传入的商品和角色信息一致。";

    public AlertDialog(Context context) {
        super(context);
        LayoutParamsFactory factory = new LayoutParamsFactory(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The panel background gives the rounded white card; the text and the button sit inside it
        // with 20 dp side margins.
        layout.setBackgroundDrawable(factory.createPanelBackground());

        TextView textView = new TextView(context);
        textView.setLayoutParams(factory.createParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 20, 16, 20, 0));
        textView.setText(REQUIREMENTS);
        textView.setTextColor(Color.parseColor("#303030"));
        textView.setTextSize(12);
        layout.addView(textView);

        Button closeButton = new Button(context);
        closeButton.setLayoutParams(factory.createParams(LinearLayout.LayoutParams.MATCH_PARENT, 28, 20, 10, 20, 12));
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setText("我知道了");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(12);
        closeButton.setBackgroundDrawable(factory.createPositiveBackground());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(closeButton);

        // Content is 260 dp wide, and its height follows the text.
        setContentView(layout, factory.createParams(260, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Every dismissal reaches onDismiss through this listener; calling setOnDismissListener
        // again replaces it, and onDismiss is then no longer called.
        setOnDismissListener(dialog -> onDismiss());
    }

    /**
     * 对话框关闭后调用
     */
    public void onDismiss() {
    }
}
