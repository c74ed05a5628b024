package com.ixnonex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.ixnonex.comm.Config;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import okhttp3.Call;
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

    /** Signs in as the app does (LOGIN through HttpUtils), so the session cookie is kept. */
    public static void signIn(String phone, String password) throws Exception {
        String answer = post(Config.LOGIN, "account", phone, "pwd", password, "login_type", "1");
        if (!answer.contains("\"status\":true")) {
            throw new AssertionError("sign-in refused: " + answer);
        }
    }

    /** POSTs the key-value pairs to url (a Config path) through the app's HttpUtils, as the signed-in user; the answer. */
    public static String post(String url, String... keyValues) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return post(url, params);
    }

    /** Runs the main looper until an activity of this class is started (others started before it are passed over). */
    public static Intent waitForStart(final Class<?> screen) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        });
        return started[0];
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

    /** One POST through the app's HttpUtils as the signed-in user (another user's doing in a test); the answer's body. */
    public static String post(String url, HashMap<String, String> params) throws Exception {
        final String[] answer = new String[1];
        HttpUtils.postWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                answer[0] = "error";
            }

            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }
        });
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }
}
