package com.dev.puer.vk_guests.application;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.vk.sdk.VKSdk;

import io.realm.Realm;

/**
 * The application: keeps the application context for code that has no screen at hand and sets
 * up the VK SDK (app id from the resources), Realm, the connectivity checker and Firebase (its
 * project settings from the resources) before any screen.
 */
public class App extends Application {

    private static Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        VKSdk.initialize(this);
        Realm.init(this);
        InternetAvailabilityChecker.init(this);
        FirebaseApp.initializeApp(this);
    }
}
