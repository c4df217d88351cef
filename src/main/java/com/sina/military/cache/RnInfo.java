/*
 * Describes one React Native module to launch: its component name, optional launch options, fixed
 * JS entry and asset bundle names, and the packages to load. Those packages include a CpltReactApp
 * configured with the same JSON keys that MainActivity uses.
 */
package com.sina.military.cache;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.sina.military.CpltReactApp;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RnInfo {

    private String mModuleName;
    private Bundle mLaunchOptions = null ;
    private Context ctx;

    /**
     * Leaves ctx and the launch options null, and ctx is the context that getPackages passes to
     * CpltReactApp.
     */
    public RnInfo(String moduleName) {
        mModuleName = moduleName;
    }
    public RnInfo(Context ctx, String moduleName,Bundle launchOptions) {
        mModuleName = moduleName;
        mLaunchOptions = launchOptions;
        this.ctx = ctx;
    }
    @Nullable
    public Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    public String getMainComponentName() {
        return mModuleName;
    }

    public String getJSMainModuleName() {
        return "index.android";
    }


    /**
     * Always returns null here, so only getBundleAssetName names a bundle.
     */
    @Nullable
    public String getJSBundleFile() {
        return null;
    }


    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    public  boolean getUseDeveloperSupport()
    {
        return false;
    }

    public List<ReactPackage> getPackages()
    {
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
        // A shorter list than MainActivity's, without the RNGRP or LinearGradient packages. Each
        // call builds a new CpltReactApp.
        return Arrays.<ReactPackage>asList(new MainReactPackage(), new ImagePickerPackage(),new CpltReactApp(ctx, jsonObj.toString()) );
    }

}
