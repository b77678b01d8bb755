/*
 * Runs the app end to end against a local stub server and prints what the screens show. start
 * creates the server and stores its URL under the "server" preference before any activity exists.
 * It builds the launcher activity from the manifest's launch intent, fills in and submits the
 * login form, then pumps the main looper until login finishes and builds whichever activity login
 * started. print walks the view tree depth first, so the output follows layout order. The server
 * is stopped only on the success path, because a failed class lookup or a missing next activity
 * throws before stop is reached.
 */
package com.talmetix.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talmetix.school.utils.PreferencesUtils;
import com.talmetix.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, apart from the test suite ({@code mvn -B test -Dtest=StartApp}): runs the stub server
 * on 127.0.0.1, points the app's server setting at it and launches the launcher activity under
 * Robolectric; prints the login screen, logs in as employee 1001 and prints the main screen's
 * title and tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port is not fixed here, so every later use reads the address back through getUrl.
        ApiServer server = new ApiServer(0);
        Application app = RuntimeEnvironment.getApplication();
        // This must come before the activity is built, because the login request is sent to the
        // address held in this preference.
        PreferencesUtils.putString(app, "server", server.getUrl());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent's component name, so the run follows
        // whatever the manifest marks as launcher; setup takes it through create, start and
        // resume.
        Activity login = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("== " + login.getClass().getSimpleName() + ", server " + server.getUrl());
        print(login.getWindow().getDecorView());

        ((EditText) login.findViewById(R.id.edLoginName)).setText("1001");
        ((EditText) login.findViewById(R.id.edLoginPass)).setText("123456");
        System.out.println("== logging in as 1001");
        login.findViewById(R.id.btnLogin).performClick();
        // Login answers asynchronously, so the loop idles the main looper to deliver posted
        // results and sleeps 20 ms between passes, giving up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!login.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A null here means login never started another activity, whether it was refused or the
        // 10-second limit ran out.
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("login did not open the main screen");
        }
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("== " + main.getClass().getSimpleName());
        System.out.println("title: " + ((TextView) main.findViewById(R.id.title_text)).getText());
        int[] tabs = {R.id.tv_menu_main, R.id.tv_menu_message, R.id.tv_menu_address, R.id.tv_menu_my};
        StringBuilder labels = new StringBuilder("tabs:");
        for (int tab : tabs) {
            labels.append(' ').append(((TextView) main.findViewById(tab)).getText());
        }
        System.out.println(labels);
        server.stop();
    }

    /** The texts and hints of the visible views, in screen order. */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead, so an untouched input still
            // shows what it asks for.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println(view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
