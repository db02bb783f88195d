package com.net.liveblob;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The backend stand-in, started once for all tests, and a wait that lets the main looper run.
 * Tests that call it run with @ConscryptMode(OFF): with Robolectric's Conscrypt provider first,
 * the JDK's HTTPS server in the same process drops the TLS handshake.
 */
public final class Backend {
    private static BackendServer server;

    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = new BackendServer(443, System.getProperty("backend.keystore")).start();
        }
        return server;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }
}
