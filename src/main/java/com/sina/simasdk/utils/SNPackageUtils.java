package com.sina.simasdk.utils;

import android.content.Context;

/**
 * @ClassName: SNPackageUtils.java
 * @PackageName :com.sina.simasdk.utils
 * @Description  The app's package facts, read through the context it is given
 */

public class SNPackageUtils {
    private static SNPackageUtils packageInstance = new SNPackageUtils();
    private static Context mContext;

    public static SNPackageUtils getInstance() {
        return packageInstance;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * The versionName of the app's manifest; "" while no context is set or when it cannot be read.
     */
    public static String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
