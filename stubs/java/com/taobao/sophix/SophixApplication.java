// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix, not served here). As the SDK does, the manifest
// application hands the process over to the application named by a nested @SophixEntry class: that one
// gets the base context, runs its onCreate, and receives the activity lifecycle callbacks.
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SophixApplication extends Application {
    private Application realApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Class<? extends Application> entry = findEntry();
        if (entry == null) return;
        try {
            realApplication = entry.getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(realApplication, base);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start " + entry, e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (realApplication == null) return;
        // Only activity lifecycle callbacks reach the real application here; the SDK also puts it
        // in place of this one, so getApplicationContext() gives the real application there but
        // this stub here.
        registerActivityLifecycleCallbacks(new Forwarder());
        realApplication.onCreate();
    }

    private Class<? extends Application> findEntry() {
        for (Class<?> nested : getClass().getDeclaredClasses()) {
            SophixEntry entry = nested.getAnnotation(SophixEntry.class);
            if (entry != null) return entry.value();
        }
        return null;
    }

    /** The callbacks that the real application registered on itself. */
    @SuppressWarnings("unchecked")
    private List<ActivityLifecycleCallbacks> callbacks() {
        try {
            Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            field.setAccessible(true);
            List<ActivityLifecycleCallbacks> list = (List<ActivityLifecycleCallbacks>) field.get(realApplication);
            synchronized (list) {
                return new ArrayList<>(list);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private final class Forwarder implements ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity a, Bundle b) { for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityCreated(a, b); }
        @Override public void onActivityStarted(Activity a) { for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityStarted(a); }
        @Override public void onActivityResumed(Activity a) { for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityResumed(a); }
        @Override public void onActivityPaused(Activity a) { for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityPaused(a); }
        @Override public void onActivityStopped(Activity a) { for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityStopped(a); }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { for (ActivityLifecycleCallbacks c : callbacks()) c.onActivitySaveInstanceState(a, b); }
        @Override public void onActivityDestroyed(Activity a) { for (ActivityLifecycleCallbacks c : callbacks()) c.onActivityDestroyed(a); }
    }
}
