/*
 * Finds the app's channel tag by scanning the installed APK as a zip archive for an entry whose
 * name contains "META-INF/channel_", and keeps what is left of that name. The result is cached in
 * a static field, so later calls skip the scan. It falls back to a fixed default when no entry
 * matches or the archive can't be read.
 */
package com.sina.military.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @ClassName: StatisticConfig.java
 */

public class StatisticConfig {
    private static final String DEFAULT_CHWM = "515_0";
    /**
     * Channel
     */
    private static String channel = null;

    public static String getCHWM(Context context) {
        if(channel != null){
            return channel;
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;
        ZipFile file = null;
        try {
            file = new ZipFile(sourceDir);
            Enumeration<?> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // The match uses contains, not startsWith. For example, "META-INF/channel_515_1"
                // yields "515_1".
                if (entryName.contains("META-INF/channel_")) {
                    channel = entryName.replace("META-INF/channel_", "");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An entry named exactly "META-INF/channel_" leaves an empty string, which also falls back
        // to the default.
        if(channel == null || channel.length() <= 0){
            channel = DEFAULT_CHWM;
        }
        return channel;

    }
}
