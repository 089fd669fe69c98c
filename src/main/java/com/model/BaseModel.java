/*
 * Base for the models: keeps the application context and builds request URLs by formatting a
 * string resource with a fixed base URL, plus an optional channel id and app name.
 */
package com.model;

import android.app.Application;
import android.content.Context;

public class BaseModel {
    protected String domain;
    protected Context context;
    private Application application;


    public BaseModel(Application application) {
        this.application = application;
        // The application context is taken once here, so a null Application fails at construction.
        this.context = application.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }


    public String getUrl(int urlId) {
        // The resource string is a format pattern: the base URL fills its first placeholder, and
        // in the overload below channelId and appName fill the next two.
        return String.format(getString(urlId), getBaseUrl());
    }

    public String getUrl(int urlId, String channelId, String appName) {
        return String.format(getString(urlId), getBaseUrl(), channelId, appName);
    }

    public String getBaseUrl() {
        return "http://app.example/game_web/";
    }


}
