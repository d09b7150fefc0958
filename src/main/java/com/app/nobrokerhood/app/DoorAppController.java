/*
 * Before onCreate runs, getInstance, getAppContext and appContext() all return null.
 * ApiHttpClientHolder.add and AppState's lazy media cache depend on them having been set.
 */
package com.app.nobrokerhood.app;

import com.orm.SugarContext;
import android.content.Context;

import app.di.BaseApplication;
import app.util2.AppInitializer;
import app.util2.DoorUtilities;
import chat.CometChatApiClient;

/**
 * The application. It keeps the running instance for the static accessors the screens use, is
 * injected by BaseApplication before its own onCreate, and then starts the push and analytics SDKs.
 */
public class DoorAppController extends BaseApplication {

    public static final String LOG_TAG = "DoorAppController";

    public static DoorAppController instance;
    /**
     * Static so code without a Context can reach one.
     */
    public static Context appContext;

    /** Set by the application component when the application is injected. */
    public CometChatApiClient cometChatApiClient;

    /** Cleared when a push tells the app that its cached data is stale. */
    public boolean cacheLoaded;

    /** Set while the approval screen opened from a notification is showing. */
    public boolean initialized;

    public static DoorAppController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Same value as getAppContext, under a second name.
     */
    public static Context appContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        // The instance is published first, so code run by the component and the SDKs can reach it.
        instance = this;
        // The application context is kept here, and it lives as long as the process.
        appContext = getApplicationContext();
        super.onCreate();
        // The Sugar ORM records (contacts, threads, forum questions) need their database opened once.
        SugarContext.init(this);
        // Runs after the database is open and after injection in super.onCreate.
        AppInitializer appInitializer = new AppInitializer();
        appInitializer.initMoEngage(this);
        appInitializer.registerFcmToken(this);
    }

    public void logAnalyticsEvent(String eventName) {
        // Forwards to DoorUtilities' logger; nothing is logged here itself.
        DoorUtilities.getInstance().logEventName(eventName);
    }
}
