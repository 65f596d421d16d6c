/*
 * Keeps the context given to init in a static WeakReference and returns its application context;
 * getContext throws IllegalArgumentException before init.
 */
package com.fensazo.qsy.base;

import android.content.Context;

import java.lang.ref.WeakReference;

public class BaseUtils {
    private static WeakReference<Context> mWeakReferenceContext;
    private static final String ERROR_INIT = "Initialize BaseUtils with invoke init()";

    public static void init(Context context) {
        mWeakReferenceContext = new WeakReference<>(context);
    }

    public static Context getContext() {
        if (mWeakReferenceContext == null)
            throw new IllegalArgumentException(ERROR_INIT);
        // If the referenced context has been collected, get() returns null and this line throws
        // NullPointerException.
        return mWeakReferenceContext.get().getApplicationContext();
    }
}
