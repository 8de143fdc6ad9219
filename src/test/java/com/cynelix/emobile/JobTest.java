package com.cynelix.emobile;

import org.junit.After;
import org.junit.Before;

import practiceserver.PracticeServer;

/** The base of the job tests: each test runs against a practice server stand-in with fresh seed data. */
public abstract class JobTest {

    protected PracticeServer server;

    @Before
    public void startServer() {
        server = AppRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
