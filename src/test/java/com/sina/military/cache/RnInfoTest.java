/*
 * Checks the React packages that RnInfo builds for one module: the main package, the image picker
 * and CpltReactApp, in that order. It also checks that building them sets the SDK up with the
 * statistics account settings.
 */
package com.sina.military.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.sina.military.CpltReactApp;
import com.sina.military.SdkCalls;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RnInfoTest {
    @Test
    public void packagesForOneModuleSetUpTheSdk() {
        // The third argument is null here, and the list is still expected to hold three packages.
        List<ReactPackage> packages = new RnInfo(RuntimeEnvironment.getApplication(), "Video", null).getPackages();

        assertEquals(3, packages.size());
        assertTrue(packages.get(0) instanceof MainReactPackage);
        assertTrue(packages.get(1) instanceof ImagePickerPackage);
        assertTrue(packages.get(2) instanceof CpltReactApp);
        assertTrue(SdkCalls.all().contains("SetupSDK {\"plt\":\"aphone\",\"debug\":\"1\","
                + "\"account_entry\":\"sina_military_app\",\"account_pin\":\"YOUR_ACCOUNT_PIN\"}"));
    }
}
