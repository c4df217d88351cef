/*
 * Holds the settings for the SDK's setup in public fields, which callers can read or assign
 * directly.
 */
package com.sina.simasdk;

/**
 * @ClassName: SIMAConfig.java
 * @PackageName :com.sina.simasdk
 * @Description  The settings that SNLogManager.initWithParams hands to the SDK
 */

public class SIMAConfig {
    public boolean isDebug = false;
    public String chwm;
    public String pk;
    public String uk;
    public String from;
    public String appKey;
    public String uid;

    /**
     * Each setter returns this, so calls chain, as in new SIMAConfig().setPk("pk").setUid("u42"),
     * and a config is built in one expression.
     */
    public SIMAConfig setPk(String pk) {
        this.pk = pk;
        return this;
    }

    public SIMAConfig setUk(String uk) {
        this.uk = uk;
        return this;
    }

    public SIMAConfig setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public SIMAConfig setChwm(String chwm) {
        this.chwm = chwm;
        return this;
    }
}
