package com.mg.gamesdk.util;

import android.content.Context;

/**
 * Resource ids by name, in the context's package; 0 when there is no such resource.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // The lookup is by string at run time, so a bare name such as "tv_sp_confirm" is resolved
        // here, not at build time.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
