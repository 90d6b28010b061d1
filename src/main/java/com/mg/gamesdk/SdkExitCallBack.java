package com.mg.gamesdk;

/**
 * Answer of IUnionSdk.sdkExit, a status with a message.
 */
public interface SdkExitCallBack {
    /**
     * Status 1 means the player chose to exit.
     */
    void onSdkExit(int status, String msg);
}
