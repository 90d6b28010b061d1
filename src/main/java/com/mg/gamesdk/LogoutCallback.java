/*
 * Called with no arguments when the user is logged out.
 */
package com.mg.gamesdk;

public interface LogoutCallback {
    void onLogout();
}
