package com.garsator;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import apiserver.ApiServer;

/** Base of the tests that run against the API stand-in, started once per test class. */
public abstract class ApiTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startApi() throws Exception {
        server = AppTestSupport.startApi(AppTestSupport.API_DATA);
    }

    @AfterClass
    public static void stopApi() {
        server.stop();
    }
}
