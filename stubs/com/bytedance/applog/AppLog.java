package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the analytics SDK's entry point, which is not available here. It sends nothing:
 * it keeps the init config and every event it is given, and writes each one through the
 * configured logger when logging is on.
 */
public class AppLog {
    public static InitConfig config;
    public static boolean encryptAndCompress;
    public static final List<String> events = new ArrayList<>();

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
        record("init " + initConfig.appId + " " + initConfig.channel);
    }

    public static void onPause(Context context) {
        record("pause");
    }

    public static void onResume(Context context) {
        record("resume");
    }

    public static void record(String event) {
        events.add(event);
        if (config != null && config.logEnable && config.logger != null) {
            config.logger.log(event, null);
        }
    }
}
