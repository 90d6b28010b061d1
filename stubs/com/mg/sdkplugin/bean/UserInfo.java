package com.mg.sdkplugin.bean;

/**
 * STAND-IN for the SDK plugin's signed-in user, with the fields the plugin stand-in sets.
 */
public class UserInfo {
    public String userId;
    public String token;
}
