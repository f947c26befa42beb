package com.welmeria.tougoaonline;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Host glue (robolectric.properties): Android creates the manifest's FirebaseInitProvider and
 * ProcessLifecycleOwnerInitializer before Application.onCreate, Robolectric creates no provider; this does
 * that part, then MyApp runs.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest(); // the previous test's app is gone
        clearFileProviderRoots();
        // a new process on a device: no EventBus subscribers of the previous test's activities
        clearStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        // nor the previous test's database, whose queued rows a later test's upload would send first
        clearStatic(com.welmeria.tougoaonline.model.room.AppDatabase.class, "INSTANCE");
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // ProcessLifecycleOwner is one instance for the whole JVM: back to a new process's (no activity, no observer)
        Object process = ProcessLifecycleOwner.get();
        setField(process, "mRegistry", new LifecycleRegistry((ProcessLifecycleOwner) process));
        setField(process, "mStartedCounter", 0);
        setField(process, "mResumedCounter", 0);
        setField(process, "mPauseSent", true);
        setField(process, "mStopSent", true);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        super.onCreate();
    }

    private static void clearStatic(Class<?> owner, String name) {
        set(owner, null, name, null);
    }

    private static void setField(Object target, String name, Object value) {
        set(target.getClass(), target, name, value);
    }

    private static void set(Class<?> owner, Object target, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** FileProvider keeps the roots it first read in a static map: those of the previous test's data directory. */
    private static void clearFileProviderRoots() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
