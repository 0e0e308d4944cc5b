/*
 * The context argument is never read, and every call returns the same shared Typeface.SANS_SERIF.
 */
package com.alvatia.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The one typeface of the app's rows: the system sans-serif face, made once and shared.
 */
public class TypefaceUtil {

    public static Typeface getMyFont(Context context) {
        return Typeface.SANS_SERIF;
    }
}
