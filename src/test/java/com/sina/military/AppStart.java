package com.sina.military;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (see README): MainActivity under Robolectric, the host, through create, resume,
 * pause and destroy. It asserts nothing and is not in the test suite's default run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        hostInstall();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
    }

    /** The installer's part on a device: the folder of the app's native libraries. */
    static void hostInstall() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
    }
}
