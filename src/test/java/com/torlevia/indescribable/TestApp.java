package com.torlevia.indescribable;

import backend.Backend;

/**
 * The app as it runs here: the backend stand-in is started (once per JVM) before App reads its
 * base-URL setting, then App starts as usual.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        Backend.shared();
        super.onCreate();
    }
}
