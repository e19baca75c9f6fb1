package com.brasaria.apiadapter.channel.check;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.brasaria.entity.GameRoleInfo;
import com.brasaria.entity.OrderInfo;

/**
 * <p>
 * 支付二次确认 Dialog
 * </p>
 *
 */
public final class PaymentConfirmDialog extends Dialog {
    /**
     * The style is looked up by name in the host package. If it is absent, getIdentifier returns 0
     * and the Dialog uses the context's default dialog theme.
     */
    public PaymentConfirmDialog(Context context) {
        super(context, context.getResources().getIdentifier("qk_game_style_loading", "style", context.getPackageName()));
        // Touches outside the dialog do not close it. The back key can still cancel it, which
        // reaches any listener set through setOnCancelListener.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 支付二次确认 Dialog 构建类
     */
    public static final class PaymentConfirmBuilder {
        /** 上下文  */
        private Context context;
        /** 标题  */
        private String title;
        /** 订单详情文本  */
        private String orderDetails;
        /** 按钮确认中文本  */
        private String positiveText;
        /** 按钮取消中文本  */
        private String negativeText;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * The dialog and its view are made once per builder, so calling create() again returns the
         * same dialog and attaches fresh click listeners to the same buttons.
         */
        private PaymentConfirmDialog dialog;
        private PaymentConfirmView contentView;

        /**
         * PaymentConfirmBuilder 构造函数
         *
         * @param context 上下文
         */
        public PaymentConfirmBuilder(Context context) {
            this.context = context;
            // The dialog is built here rather than in create() so that setOnCancelListener can
            // hand the listener straight to it, whenever in the chain it is called.
            this.dialog = new PaymentConfirmDialog(context);
            this.contentView = new PaymentConfirmView(this.context);
        }

        /**
         * 通过资源id为【支付二次确认 Dialog】设置标题
         *
         * @param res 资源id
         * @return PaymentConfirmBuilder
         */
        private PaymentConfirmBuilder setTitleResId(int res) {
            this.title = (String) context.getText(res);
            return this;
        }

        /**
         * 通过直接值类型为【支付二次确认 Dialog】设置标题
         *
         * @param title 标题
         * @return PaymentConfirmBuilder
         */
        public final PaymentConfirmBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 通过订单信息和游戏角色信息设置支付二次确认内容
         * <p>
         * 主要是订单信息与角色信息数据转化成字符串信息传递给【支付二次确认 Dialog】用于展示
         *
         *
         * @param orderInfo    订单信息
         * @param gameRoleInfo 游戏角色信息
         * @return PaymentConfirmBuilder
         */
        public final PaymentConfirmBuilder setOrderInfo(OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
            // Both arguments must be non-null. Each value becomes a "key=value" line, and a null
            // getter result is printed as "null". For example, goods "Gem", ID 1, count 2 and
            // amount 6 give "goodsName=Gem\ngoodsID=1\ncount=2\namount=6\n…".
            String goodsName = "goodsName=" + orderInfo.getGoodsName() + "\n";
            String goodsID = "goodsID=" + orderInfo.getGoodsID() + "\n";
            String count = "count=" + orderInfo.getCount() + "\n";
            String amount = "amount=" + orderInfo.getAmount() + "\n";
            String gameRoleID = "gameRoleID=" + gameRoleInfo.getGameRoleID() + "\n";
            String gameRoleName = "gameRoleName=" + gameRoleInfo.getGameRoleName() + "\n";
            String gameRoleLevel = "gameRoleLevel=" + gameRoleInfo.getGameRoleLevel() + "\n";
            String serverID = "serverID=" + gameRoleInfo.getServerID() + "\n";
            // The last line has no trailing newline, so no blank line is left at the bottom of the
            // message.
            String serverName = "serverName=" + gameRoleInfo.getServerName();

            // The order of concatenation is the order shown to the user. Until this is called,
            // orderDetails is null and the message area shows nothing.
            this.orderDetails = goodsName + goodsID + count + amount + gameRoleID + gameRoleName + gameRoleLevel + serverID + serverName;
            return this;
        }

        /**
         * 通过资源id为【支付二次确认 Dialog】中按钮【确认】设置显示信息
         *
         * @param res    资源id
         * @param listener 按钮【确认】的点击监听
         * @return PaymentConfirmBuilder
         */
        private PaymentConfirmBuilder setPositiveButtonResId(int res,
                                                            DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(res);
            this.positiveListener = listener;
            return this;
        }

        /**
         * 通过直接值类型为【支付二次确认 Dialog】中按钮【确认】设置显示信息
         *
         * @param text    按钮【确认】的文本信息
         * @param listener 按钮【确认】的点击监听
         * @return PaymentConfirmBuilder
         */
        public final PaymentConfirmBuilder setPositiveButton(String text, 
                                                            DialogInterface.OnClickListener listener) {
            // The text and the listener are replaced together, so a later call overrides both
            // values from an earlier one.
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 通过资源id为【支付二次确认 Dialog】中按钮【取消】设置显示信息
         *
         * @param res    资源id
         * @param listener 按钮【取消】的点击监听
         * @return PaymentConfirmBuilder
         */
        private PaymentConfirmBuilder setNegativeButtonResId(int res,
                                                            DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(res);
            this.negativeListener = listener;
            return this;
        }

        /**
         * 通过直接值类型为【支付二次确认 Dialog】中按钮【取消】设置显示信息
         *
         * @param text    按钮【取消】的文本信息
         * @param listener 按钮【取消】的点击监听
         * @return PaymentConfirmBuilder
         */
        public final PaymentConfirmBuilder setNegativeButton(String text,
                                                            DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * 给【支付二次确认 Dialog】设置 dialog 取消监听
         *
         * @param listener 对话框取消监听器
         * @return PaymentConfirmBuilder
         */
        public final PaymentConfirmBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            // This is passed to the dialog at once, so it takes effect whether or not create() has
            // run yet.
            dialog.setOnCancelListener(listener);
            return this;
        }

        /**
         * 创建【支付二次确认 Dialog】
         *
         * @return 支付二次确认 Dialog
         */
        public final PaymentConfirmDialog create() {
            // A null title is shown as empty text, replacing the view's default title.
            contentView.titleView.setText(title);
            // Text given to setPositiveButton goes on the view's positiveButton, the right-hand
            // button labelled 成功 by default. Text given to setNegativeButton goes on
            // negativeButton, the left-hand one.
            contentView.positiveButton.setText(positiveText);
            contentView.negativeButton.setText(negativeText);
            contentView.setMessage(orderDetails);

            // The right-hand button calls positiveListener without a null check, so
            // setPositiveButton must be called before this button can be clicked. The dialog is
            // dismissed after the listener returns.
            contentView.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                }
            });
            // The left-hand button calls negativeListener in the same way, so setNegativeButton is
            // also required before it can be clicked.
            contentView.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    dialog.dismiss();
                }
            });

            // The hint opens a second dialog in place of this one. When that dialog is dismissed,
            // its onDismiss shows this same dialog instance again.
            contentView.getHintView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 使用新创建的 Dialog
                    AlertDialog requirementsDialog = new AlertDialog(new ThemedContext(context)) {
                        @Override
                        public void onDismiss() {
                            // dismiss 时显示订单确认
                            dialog.show();
                        }
                    };

                    // 隐藏订单确认
                    dialog.dismiss();

                    // The confirmation dialog is dismissed before requirementsDialog is shown, so
                    // only one of the two is on screen at a time.
                    requirementsDialog.show();
                }
            });

            // The content width comes from the view's fixed 260 value, and the height wraps the
            // content.
            dialog.setContentView(contentView, contentView.getContentParams());
            return dialog;
        }
    }
}
