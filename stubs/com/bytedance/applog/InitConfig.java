/*
 * The setters only store their values. AppLog reads logEnable and logger directly from these
 * package fields.
 */
package com.bytedance.applog;

/**
 * STAND-IN for the analytics SDK's init config: it keeps the app id, the channel and the flags.
 */
public class InitConfig {
    public final String appId;
    public final String channel;
    int uriConfig;
    boolean enablePlay;
    boolean abEnable;
    boolean autoStart;
    boolean imeiEnable;
    boolean autoTrackEnabled;
    boolean logEnable;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
