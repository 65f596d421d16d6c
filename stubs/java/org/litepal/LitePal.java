package org.litepal;

import android.content.Context;

/**
 * Stand-in for the LitePal ORM: keeps the application context its database is opened with.
 */
public class LitePal {
    public static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
