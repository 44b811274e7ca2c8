// Stand-in for the MSA OAID SDK's loader (com.bun.miitmdid, not served): no native library to load; keeps the context.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
