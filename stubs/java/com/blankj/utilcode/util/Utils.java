package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Stand-in for AndroidUtilCode's Utils: holds the Application that SPUtils and ToastUtils work
 * with. App.onCreate must call Utils.init(this).
 */
public final class Utils {

    private static Application sApplication;

    private Utils() {
    }

    public static void init(Application app) {
        sApplication = app;
    }

    public static Application getApp() {
        if (sApplication == null) {
            throw new IllegalStateException("Utils.init(Application) has not been called");
        }
        return sApplication;
    }
}
