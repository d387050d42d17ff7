package com.brisanor.android.cmn.utils;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtil {

    /**
     * Resolves a theme attribute of the context's theme. For a colour attribute, data holds the
     * colour.
     */
    public static TypedValue getAttribute(Context context, int attrResId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrResId, typedValue, true);
        return typedValue;
    }
}
