package com.ixnonex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.BandServer;

/**
 * The replacement backend for the booking half's tests: one server per test JVM (comm/Config reads
 * its host once), put back to its seed data for each test.
 */
public final class Backend {
    private static BandServer server;

    public static BandServer start() throws Exception {
        if (server == null) {
            server = BandServer.start(0);
            System.setProperty("ixnonex.host", server.base());
        }
        server.reset();
        return server;
    }

    /** Runs the main looper (its clock 100 ms a step) until the condition holds; the server answers on other threads. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 15 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }
}
