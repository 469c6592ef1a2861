/*
 * Tests the app's push-token flow under Robolectric. A local HttpServer listens at the host, port
 * and path named by R.string.token_server_url. It records each request body in received and
 * answers with the status the test chose. Each test seeds the preferences that SplashActivity
 * would leave and then creates MyFirebaseMessagingService. It reads what the server got through
 * receive, which keeps the main looper running, and waits for the fcm_posted preference through
 * posted.
 */
package com.obvavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled on the server's thread and drained by receive, which waits on it with a timeout.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Volatile because the handler reads it on the server's thread. A test must set it before the
     * service starts, as serverErrorLeavesNotPosted does.
     */
    private volatile int status = 200;
    private HttpServer server;

    /** The app's server, where the string resource points. */
    @Before
    public void startServer() throws Exception {
        URL url = new URL(app.getString(R.string.token_server_url));
        // The server binds the exact host and port of the resource, so the URL must name a port:
        // getPort gives -1 when none is written, and InetSocketAddress rejects -1.
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A response length of -1 means no body follows the headers.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 frees the port at once, so the next test's startServer can bind it again.
        server.stop(0);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.SharedPreferences_key), Context.MODE_PRIVATE);
    }

    /** The state that SplashActivity leaves after launches, and the service started. */
    private void startServiceAfterLaunches(int count) {
        // commit writes before returning, so the service created next already sees the count.
        app.getSharedPreferences("launch", Context.MODE_PRIVATE).edit().putInt("count", count).commit();
        // "empty" and "0" are the not-yet-sent values that the tests compare against.
        prefs().edit().putString("uuid", "client-1").putString("fb", "empty").putString("fcm_posted", "0").commit();
        // create() runs only onCreate; no start command is delivered.
        Robolectric.buildService(MyFirebaseMessagingService.class).create();
    }

    /** What the server got; the token check runs on the main thread, where the task hands it on. */
    private String receive(long waitMillis) throws InterruptedException {
        long end = System.nanoTime() + waitMillis * 1_000_000;
        String body;
        // Each pass waits up to 20 ms for a body and then runs the main looper's pending tasks. At
        // least one poll happens even with a wait of 0, and it returns null once the deadline
        // passes with nothing received.
        while ((body = received.poll(20, TimeUnit.MILLISECONDS)) == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return body;
    }

    private String posted(long waitMillis) throws InterruptedException {
        long end = System.nanoTime() + waitMillis * 1_000_000;
        // The looper is not idled here; the loop only re-reads the preference every 20 ms and
        // gives back whatever value stands at the deadline.
        while (!"1".equals(prefs().getString("fcm_posted", null)) && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        return prefs().getString("fcm_posted", null);
    }

    @Test
    public void newTokenIsStoredSentAndTheNextLaunchTellsTheSite() throws Exception {
        startServiceAfterLaunches(1);
        JSONObject body = new JSONObject(receive(10000));
        assertEquals("client-1", body.getString("client_id"));
        String token = body.getString("token");
        // The token that was sent is also the one stored, replacing "empty".
        assertEquals(token, prefs().getString("fb", null));
        assertEquals("1", posted(5000));

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the looper clock on one second, so tasks posted with a delay of up to a
        // second run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The next activity's data URI is expected to carry fcm_posted=1 as a query parameter.
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("fcm_posted"));

        Robolectric.buildService(MyFirebaseMessagingService.class).create();
        // With fcm_posted already "1", a second service start is expected to send nothing and to
        // keep the same stored token.
        assertNull(receive(1000));
        assertEquals(token, prefs().getString("fb", null));
    }

    @Test
    public void firstLaunchStoresAndSendsNothing() throws Exception {
        // A count of 0 is the first launch, for which nothing may be sent or stored.
        startServiceAfterLaunches(0);
        assertNull(receive(1000));
        assertEquals("empty", prefs().getString("fb", null));
    }

    @Test
    public void serverErrorLeavesNotPosted() throws Exception {
        status = 500;
        startServiceAfterLaunches(1);
        assertNotNull(receive(10000));
        // Only half a second is waited, because "0" is the expected value and the loop always runs
        // to its deadline in that case.
        assertEquals("0", posted(500));
    }
}
