package com.welmeria.tougoaonline;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

/**
 * Host glue (robolectric.properties): Android creates the manifest's FirebaseInitProvider before
 * Application.onCreate, Robolectric creates no provider; this does that part, then MyApp runs.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest(); // the previous test's app is gone
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        super.onCreate();
    }
}
