package com.cynelix.emobile;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import practiceserver.PracticeServer;

/**
 * The start: runs the practice server stand-in and the app's launcher, LoginActivity in
 * EmobileApplication, inside Robolectric (the app's host here), pointed at the stand-in; logs in as
 * the seed user jsmith and prints what each screen shows up to home. See the README for the command.
 * The Robolectric runner is the only entry into the sandbox, so main asks JUnit to run the one
 * method below.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        PracticeServer server = AppRun.startServer();
        AppRun.trace = System.out;
        try {
            System.out.println("Practice server stand-in: " + System.getProperty("emobile.server.url"));
            AppRun.reachHome();
        } finally {
            AppRun.trace = null;
            server.stop();
        }
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Request.method(StartApp.class, "run"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
