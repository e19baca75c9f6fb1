/*
 * Builds a dialog that presents a personal-information guide through a PrivacyGuideView and
 * connects its positive and negative buttons to listeners supplied by the caller. Callers set the
 * title, subtitle, labels and listeners on the builder and then call create. create copies those
 * values into the view at that moment, so setters called afterwards change only the builder
 * fields. The positive button also acts as a back control: while its label reads 返回 it restores
 * the guide screen in place, and otherwise it forwards to the caller. The negative button forwards
 * to its listener and then dismisses.
 */
package com.brasaria.apiadapter.channel.check;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

public final class PrivacyGuideDialog extends Dialog {
    /**
     * The style is looked up by name in the app package at run time, and getIdentifier returns 0
     * if it is absent. Touches outside do not cancel the dialog, but back-key cancellation is
     * still possible.
     */
    public PrivacyGuideDialog(Context context) {
        super(context, context.getResources().getIdentifier("qk_game_style_loading", "style", context.getPackageName()));
        setCanceledOnTouchOutside(false);
    }

    public static final class PrivacyGuideBuilder {
        private Context context;
        private String title;
        private String subtitle;
        private String positiveText;
        private String negativeText;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * The dialog and view are created once in the builder's constructor. Repeated create calls
         * therefore return this same dialog and rewire the same view.
         */
        private PrivacyGuideDialog dialog;
        private PrivacyGuideView contentView;

        public PrivacyGuideBuilder(Context context) {
            this.context = context;
            this.dialog = new PrivacyGuideDialog(context);
            this.contentView = new PrivacyGuideView(this.context);
        }

        private PrivacyGuideBuilder setTitleResId(int res) {
            this.title = (String) context.getText(res);
            return this;
        }

        public final PrivacyGuideBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        private PrivacyGuideBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        private PrivacyGuideBuilder setPositiveButtonResId(int res,
                                                          DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(res);
            this.positiveListener = listener;
            return this;
        }

        public final PrivacyGuideBuilder setPositiveButton(String text, 
                                                          DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        private PrivacyGuideBuilder setNegativeButtonResId(int res, 
                                                          DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(res);
            this.negativeListener = listener;
            return this;
        }

        public final PrivacyGuideBuilder setNegativeButton(String text, 
                                                          DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        private PrivacyGuideBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            dialog.setOnCancelListener(listener);
            return this;
        }

        /**
         * Call this after every setter. Values are read once here and pushed into the view.
         */
        public final PrivacyGuideDialog create() {
            contentView.titleView.setText(title);

            // A null or empty subtitle leaves whatever text the view already holds.
            if (!TextUtils.isEmpty(subtitle)) {
                contentView.subtitleView.setText(subtitle);
            }

            contentView.positiveButton.setText(positiveText);
            contentView.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current label decides the role of the button. The 返回 state restores the
                    // guide title, brings back the negative and link buttons, empties and hides
                    // the web view, and relabels the button 同意, all without closing the dialog.
                    if (contentView.positiveButton.getText().equals("返回")) {
                        // 从网页返回引导页
                        contentView.titleView.setText("个人信息保护引导");
                        contentView.negativeButton.setVisibility(View.VISIBLE);
                        contentView.linkButton.setVisibility(View.VISIBLE);
                        // 隐藏 webview
                        contentView.webView.loadUrl("");
                        contentView.webView.setVisibility(View.GONE);
                        // 按钮恢复为同意
                        contentView.positiveButton.setText("同意");
                    } else {
                        // Other positive clicks only call positiveListener. The dialog stays open
                        // unless that listener closes it.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            contentView.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, with the dialog still showing, and dismiss follows.
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    dialog.dismiss();
                }
            });
            contentView.negativeButton.setText(negativeText);

            // The view's own params give the dialog its content size.
            dialog.setContentView(contentView, contentView.getContentParams());
            return dialog;
        }
    }
}
