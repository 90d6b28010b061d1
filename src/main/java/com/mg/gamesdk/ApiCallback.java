/*
 * Receives a call's outcome: data text on success, else a state code and message.
 */
package com.mg.gamesdk;

public interface ApiCallback {
    void onSuccess(String data);

    void onFailure(int state, String msg);
}
