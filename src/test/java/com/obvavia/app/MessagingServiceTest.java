/*
 * Robolectric tests for the push-message service: each test delivers messages as intent extras
 * through deliver, then inspects what the shadow NotificationManager recorded or the intents held
 * in the notifications' PendingIntents. They cover texts, icon, channel, category and buttons,
 * image download, cancelling earlier notifications and the intent each kind of tap link becomes.
 * Posted notifications accumulate across deliveries within a test, so later assertions count or
 * search everything posted so far.
 */
package com.obvavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push message with the given data, as key, value pairs, to the service. */
    private MyFirebaseMessagingService deliver(String... data) {
        Intent message = new Intent(app, MyFirebaseMessagingService.class);
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        // Spacing deliveries by 5 ms gives each notification its own id, so a later one is posted
        // alongside the one before instead of replacing it.
        SystemClock.sleep(5); // the notification id is the time in milliseconds
        // startCommand passes this intent to onStartCommand; get returns the service instance so a
        // test can call its methods directly.
        return Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1).get();
    }

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Intent target(android.app.PendingIntent intent) {
        return shadowOf(intent).getSavedIntent();
    }

    @Test
    public void messageBecomesNotificationWithActions() {
        // The actions extra is a JSON array of title and action pairs; each pair becomes one
        // button, in array order.
        deliver("title", "Sale", "body", "Half price today", "action", "https://www.example.com/sale",
                "actions", "[{\"title\":\"Open\",\"action\":\"https://www.example.com/a\"},{\"title\":\"Mail\",\"action\":\"mailto:a@example.com\"}]");
        List<Notification> shown = shown();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Sale", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price today", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_action_name, n.getSmallIcon().getResId());
        assertEquals("fcm_default_channel", n.getChannelId());
        assertEquals(-65536, n.color);
        assertEquals("recommendation", n.category);
        // With no sound extra the notification is put in the silent group; the image test below
        // sends sound=default and expects no group.
        assertEquals("silent", n.getGroup());
        // The tap opens SplashActivity with the message's action link as its data rather than
        // opening the link directly.
        assertEquals("https://www.example.com/sale", target(n.contentIntent).getData().toString());
        assertEquals(SplashActivity.class.getName(), target(n.contentIntent).getComponent().getClassName());
        assertEquals(2, n.actions.length);
        assertEquals("Open", n.actions[0].title.toString());
        // The second button keeps its mailto link as data, so non-web schemes pass through
        // unchanged.
        assertEquals("mailto:a@example.com", target(n.actions[1].actionIntent).getData().toString());
    }

    @Test
    public void imagesBecomeLargeIconAndBigPictureAndBrokenOnesAreLeftOut() throws Exception {
        // The app's own launcher PNG serves as a real image that decodes; the path is relative to
        // the directory the test runs in.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png"));
        // Port 0 lets the system pick a free port, which is read back below to build the image
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            String image = "http://localhost:" + server.getAddress().getPort() + "/image.png";
            // The same URL feeds both largeIcon and image, so both downloads hit the local server.
            deliver("title", "Pictures", "largeIcon", image, "image", image, "sound", "default");
            Notification n = shown().get(0);
            assertNotNull(n.getLargeIcon());
            assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
            assertNull(n.getGroup());

            // The image points at port 1, where the test expects no server, and actions is not
            // JSON; the message must still be posted, only without those parts.
            deliver("title", "Broken", "image", "http://localhost:1/missing.png", "actions", "not json");
            assertEquals(2, shown().size());
            // Both notifications are still held, so the broken one is found by its title rather
            // than by position.
            n = shown().stream().filter(each -> "Broken".equals(each.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
            assertNull(n.getLargeIcon());
            assertNull(n.extras.get(Notification.EXTRA_PICTURE));
            assertNull(n.actions);
        } finally {
            // The server stops even when an assertion fails, freeing its port.
            server.stop(0);
        }
    }

    @Test
    public void deletePreviousCancelsLastOrAll() {
        // Messages carrying deletepreviousnotification post nothing themselves: after One, Two and
        // once only One remains, so once cancels the most recent; all then clears every
        // notification, Three included.
        deliver("title", "One");
        deliver("title", "Two");
        deliver("deletepreviousnotification", "once");
        assertEquals(1, shown().size());
        assertEquals("One", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
        deliver("title", "Three");
        deliver("deletepreviousnotification", "all");
        assertTrue(shown().isEmpty());
    }

    @Test
    public void tapTargetsBySchemeAndIntentLinks() {
        // A delivery with no extras yields a service whose createPendingIntent the test calls
        // directly.
        MyFirebaseMessagingService service = deliver();
        Intent web = target(service.createPendingIntent("https://www.example.com/x"));
        assertEquals(SplashActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/x", web.getDataString());

        // An intent link with a scheme, a package, an explicit component and a URL-encoded browser
        // fallback.
        String link = "intent://open/item#Intent;scheme=shop;package=com.example.shop;component=com.example.shop/.Evil;"
                + "S.browser_fallback_url=https%3A%2F%2Fexample.org%2Fitem;end";
        // While no package of that name is installed, the link becomes ACTION_VIEW on the decoded
        // fallback URL.
        Intent fallback = target(service.createPendingIntent(link));
        assertEquals(Intent.ACTION_VIEW, fallback.getAction());
        assertEquals("https://example.org/item", fallback.getDataString());

        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.example.shop";
        shadowOf(app.getPackageManager()).installPackage(shop);
        Intent installed = target(service.createPendingIntent(link));
        // Once installed, the link's package is kept and the data is rebuilt from its scheme and
        // path, but the component named in the link is dropped and the BROWSABLE category is
        // added.
        assertEquals("com.example.shop", installed.getPackage());
        assertEquals("shop://open/item", installed.getDataString());
        assertNull(installed.getComponent());
        assertTrue(installed.hasCategory(Intent.CATEGORY_BROWSABLE));

        // Any other scheme becomes a plain ACTION_VIEW on the link itself.
        Intent other = target(service.createPendingIntent("tel:123"));
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("tel:123", other.getDataString());

        // With SDK_INT set to S_V2, a message carrying only a title is expected to post with no
        // tap intent at all.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        deliver("title", "Plain");
        assertNull(shown().get(0).contentIntent);
    }
}
