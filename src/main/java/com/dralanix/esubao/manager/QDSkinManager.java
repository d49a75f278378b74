/*
 * Static wrapper around the default QMUI skin manager. install registers the three skin styles
 * under their ids. It must run before changeSkin or getCurrentSkin, which use the stored manager.
 */
package com.dralanix.esubao.manager;

import android.content.Context;
import android.content.res.Configuration;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.dralanix.esubao.R;

/**
 * 皮肤管理：1 默认，2 暗黑，3 浅色
 */
public class QDSkinManager {

    public static final int SKIN_BLUE = 1;
    public static final int SKIN_DARK = 2;
    public static final int SKIN_WHITE = 3;

    private static QMUISkinManager sSkinManager;

    public static void install(Context context) {
        sSkinManager = QMUISkinManager.defaultInstance(context);
        sSkinManager.addSkin(SKIN_BLUE, R.style.app_skin_blue);
        sSkinManager.addSkin(SKIN_DARK, R.style.app_skin_dark);
        sSkinManager.addSkin(SKIN_WHITE, R.style.app_skin_white);
        // The first skin follows the system: SKIN_DARK when night mode is on, otherwise SKIN_BLUE.
        // SKIN_WHITE is only reached through changeSkin.
        boolean isDarkMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        sSkinManager.changeSkin(isDarkMode ? SKIN_DARK : SKIN_BLUE);
    }

    public static void changeSkin(int index) {
        sSkinManager.changeSkin(index);
    }

    public static int getCurrentSkin() {
        return sSkinManager.getCurrentSkin();
    }
}
