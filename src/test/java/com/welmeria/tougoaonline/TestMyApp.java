package com.welmeria.tougoaonline;

import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Host glue (robolectric.properties): Android creates the manifest's FirebaseInitProvider before
 * Application.onCreate, Robolectric creates no provider; this does that part, then MyApp runs.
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
        super.onCreate();
    }

    private static void clearStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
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
