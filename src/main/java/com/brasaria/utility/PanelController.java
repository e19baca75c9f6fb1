/*
 * Keeps at most one modal progress dialog per process: show replaces any current dialog, and hide
 * dismisses it.
 */
package com.brasaria.utility;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * 请求进行中显示的加载框，玩家无法取消
 */
public final class PanelController {
    private static PanelController instance;
    private Dialog panel;

    private PanelController() {
    }

    public static synchronized PanelController getInstance() {
        if (instance == null) {
            instance = new PanelController();
        }
        return instance;
    }

    public void show(Activity activity) {
        // Dismissing the old dialog first stops a second show from leaving an orphan that no later
        // hide could reach.
        hide();
        panel = new Dialog(activity);
        // With cancel and outside touch both off, only hide() removes the dialog.
        panel.setCancelable(false);
        panel.setCanceledOnTouchOutside(false);
        panel.setContentView(new ProgressBar(activity));
        panel.show();
    }

    public void hide() {
        if (panel != null) {
            panel.dismiss();
            panel = null;
        }
    }
}
