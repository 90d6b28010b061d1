package com.mg.gamesdk;

import android.app.Application;
import android.content.Context;

/**
 * The application hooks that the SDK plugin entry receives before its init.
 */
public interface IUnionApplication {
    /**
     * Mirrors Application.attachBaseContext, which Android calls before Application.onCreate.
     */
    void attachBaseContext(Context base);

    void applicationOnCreate(Application application);
}
