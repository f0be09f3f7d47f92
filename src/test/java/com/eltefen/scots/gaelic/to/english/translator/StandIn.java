package com.eltefen.scots.gaelic.to.english.translator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import standin.TranslateServer;

/** Starts the stand-in server of stubs/ for a test and points both settings at it. */
class StandIn {

    static HttpServer start() throws Exception {
        HttpServer server = TranslateServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("translate.url", base + "translate_a/single");
        System.setProperty("backend.url", base);
        return server;
    }

    /** Runs the main looper until the condition holds, while background requests finish. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
