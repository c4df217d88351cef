/*
 * Hosts the React Native component "SinaMilitary" with developer support off. It supplies the
 * React packages, including a CpltReactApp built from a JSON configuration string. When created,
 * it starts crash reporting and initializes SNLogManager, and it then reports each resume and
 * pause to that log manager.
 */
package com.sina.military;

import android.os.Bundle;

import com.BV.LinearGradient.LinearGradientPackage;
import com.crashlytics.android.Crashlytics;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.rngrp.RNGRPPackage;
import com.sina.military.config.StatisticConfig;
import com.sina.simasdk.SIMAConfig;
import com.sina.simasdk.SNLogManager;
import com.sina.simasdk.utils.SNPackageUtils;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MyReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "SinaMilitary";
    }



    @Override
    protected boolean getUseDeveloperSupport()
    {
        // Developer support is off, so the app does not use the React Native development server or
        // its in-app developer menu.
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages()
    {
        // Configuration passed to CpltReactApp as a JSON string with the keys plt, debug,
        // account_entry and account_pin. A failed put is only logged, and the partial object is
        // still sent.
        JSONObject jsonObj = new JSONObject();
        try{
            jsonObj.put("plt", "aphone");
            jsonObj.put("debug", "1" );
            jsonObj.put("account_entry", "sina_military_app");
            jsonObj.put("account_pin","YOUR_ACCOUNT_PIN" );
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Each run of this method creates a new CpltReactApp, and so makes another SetupSDK call.
        return Arrays.<ReactPackage>asList(new MainReactPackage(), new ImagePickerPackage(),new RNGRPPackage(),new LinearGradientPackage(),new CpltReactApp(this, jsonObj.toString()) );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        // The application context is set on SNPackageUtils before getVersionName builds the uk
        // value; for example, version 2.1 gives SinaMilitary_2.1.
        SNPackageUtils.setContext(getApplicationContext());
        SIMAConfig config = new SIMAConfig();
        config.setPk("YOUR_SIMA_PK")
                .setUk("SinaMilitary_" + SNPackageUtils.getVersionName())
                .setUid("")
                .setChwm(StatisticConfig.getCHWM(this));
        SNLogManager.initWithParams(getApplicationContext(), config);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resume and pause reports come in pairs that mark the time the activity is in the
        // foreground.
        SNLogManager.onActivityResumed(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SNLogManager.onActivityPaused(this);
    }
}
