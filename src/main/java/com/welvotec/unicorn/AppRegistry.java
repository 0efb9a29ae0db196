/*
 * Keeps one lazily created registry per process and an Android Context in a concurrent map under a
 * fixed key; getContext returns null until setContext has run.
 */
package com.welvotec.unicorn;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class AppRegistry {

    public static volatile AppRegistry instance;
    private static Object instanceLock = new Object();
    private String contextKey = "context";
    private ConcurrentHashMap<String, Object> contextMap = new ConcurrentHashMap<>();

    protected AppRegistry() {

    }

    public static AppRegistry getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                // A second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null)
                    instance = new AppRegistry();
            }
        }
        return instance;
    }

    public void setContext(Context ctx) {
        // putIfAbsent keeps the first context stored, so later calls change nothing.
        contextMap.putIfAbsent(contextKey, ctx);
    }

    public Context getContext() {
        return (Context) contextMap.get(contextKey);
    }
}
