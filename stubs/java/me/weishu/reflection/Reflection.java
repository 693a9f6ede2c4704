// Stand-in for FreeReflection (me.weishu.reflection, not served here). It lifts Android's hidden-API
// restrictions on a device; the JVM host has none, so there is nothing to lift and it reports success.
package me.weishu.reflection;

import android.content.Context;

public final class Reflection {
    private Reflection() {}

    /** Returns 0 on success, as the library does. */
    public static int unseal(Context context) {
        return 0;
    }
}
