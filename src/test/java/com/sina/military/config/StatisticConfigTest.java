/*
 * Writes a small zip at the path the app reports as its package file, with a META-INF channel
 * entry. It then checks that getCHWM returns the part of the entry name after channel_.
 */
package com.sina.military.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The default channel, 515_0, is shown by MainActivityTest: the host's APK has no channel entry. */
@RunWith(RobolectricTestRunner.class)
public class StatisticConfigTest {
    @Test
    public void channelIsTheSuffixOfTheApksChannelEntry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "channel.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            // Both entries are left empty; only the name META-INF/channel_1023_7 matters, giving
            // 1023_7.
            zip.putNextEntry(new ZipEntry("META-INF/channel_1023_7"));
        }
        // Pointing sourceDir at the zip makes getCHWM read it as the app's package file.
        app.getApplicationInfo().sourceDir = apk.getPath();

        assertEquals("1023_7", StatisticConfig.getCHWM(app));
    }
}
