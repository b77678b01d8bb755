/*
 * Gives each Robolectric test a new ApiServer and logged-in preferences before it runs, and stops
 * the server after. Setup writes employee 1001's login, token, org code and server addresses to
 * the preferences file. It also mirrors the address URL, org code and web path into Global.
 * waitFor drives the main looper so posted callbacks run while a test waits, and closedServer
 * gives an address where nothing listens.
 */
package com.talmetix.school;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.PreferencesUtils;
import com.talmetix.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Runs a fresh stub API server on a free port for each test and leaves the app as a login by employee 1001 leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {
    /**
     * Static, yet replaced before every test and stopped after it.
     */
    protected static ApiServer server;
    protected Application app;

    @Before
    public void loggedIn() throws IOException {
        server = new ApiServer(0);
        app = RuntimeEnvironment.getApplication();
        // The values a login leaves. ADDRESSURL ends in "?method=" so that a method name can be
        // appended.
        String[][] prefs = {{"user", "1001"}, {"pwd", "123456"}, {"Employee", "1001"},
                {"EmployeeName", "张伟"}, {"EmployeePhone", "13800000001"},
                {"EmployeeAddress", "滨江路1号"}, {"usertoken", "tk1001"}, {"fchrOrgCode", "666"},
                {"ADDRESSURL", server.getUrl() + ApiServer.PATH + "?method="},
                {"webpath", server.getUrl()}, {"server", server.getUrl()}};
        for (String[] pref : prefs) {
            PreferencesUtils.putString(app, pref[0], pref[1]);
        }
        // Read back from the preferences, so Global holds exactly the stored value.
        Global.setADDRESSURL(PreferencesUtils.getString(app, "ADDRESSURL"));
        Global.setFchrOrgeCode("666");
        Global.setWebpath(server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The address of a port on this machine where nothing listens. */
    protected static String closedServer() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket closes when the try block ends, so nothing listens on that port
            // afterwards unless another process takes it.
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs every task due on the main looper, such as handler posts from request
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Polls every 20 ms instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Reached only after ten seconds without the condition holding.
        fail("timed out");
    }
}
