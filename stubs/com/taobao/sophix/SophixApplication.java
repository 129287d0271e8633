// Stand-in for the Sophix hot-fix SDK (not served): the stub application makes the real one named
// by @SophixEntry, hands it the base context, runs its onCreate and takes over the activity and
// component callbacks it registered (the system reports to the stub, the application it knows).
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class SophixApplication extends Application {

    private Application realApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        realApplication = createRealApplication();
        if (realApplication != null) {
            try {
                Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attach.setAccessible(true);
                attach.invoke(realApplication, base);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot attach the real application", e);
            }
        }
    }

    private Application createRealApplication() {
        for (Class<?> nested : getClass().getDeclaredClasses()) {
            SophixEntry entry = nested.getAnnotation(SophixEntry.class);
            if (entry != null) {
                try {
                    return entry.value().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + entry.value(), e);
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (realApplication != null) {
            realApplication.onCreate();
            for (Object callback : registered(realApplication, "mActivityLifecycleCallbacks")) {
                registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) callback);
            }
            for (Object callback : registered(realApplication, "mComponentCallbacks")) {
                registerComponentCallbacks((android.content.ComponentCallbacks) callback);
            }
        }
    }

    private static Object[] registered(Application application, String field) {
        try {
            java.lang.reflect.Field f = Application.class.getDeclaredField(field);
            f.setAccessible(true);
            java.util.Collection<?> list = (java.util.Collection<?>) f.get(application);
            synchronized (list) {
                return list.toArray();
            }
        } catch (ReflectiveOperationException e) {
            return new Object[0];
        }
    }

    /**
     * The application the stub stands for (null without an entry).
     */
    public Application getRealApplication() {
        return realApplication;
    }
}
