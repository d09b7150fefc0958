/*
 * Creates a ShortcutInfo.Builder for the given context and shortcut id; callers set everything
 * else.
 */
package com.app.nobrokerhood.activities;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public final class ShortcutBuilders {
    public static ShortcutInfo.Builder createShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
