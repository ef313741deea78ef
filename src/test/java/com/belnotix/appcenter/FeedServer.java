/*
 * Gives each test class a throwaway folder that an AdServer reads from. Tests then write or delete
 * files in it to decide what the app fetches. before creates the folder and starts the server over
 * it, and after stops the server and deletes the folder. The static helpers build the JSON feed
 * text and let the main looper run while the app's background work finishes.
 */
package com.belnotix.appcenter;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

import static org.robolectric.Shadows.shadowOf;

// Runs the ad-server stand-in for a test class, serving the feed and images that the tests write
public class FeedServer extends ExternalResource {

    /**
     * This is the package the feed is requested for. The feed also lists it as one of its own
     * promoted apps.
     */
    public static final String PACKAGE = "com.belnotix.money.counter.calculator.currency.india";
    /**
     * The feed's path, relative to the served folder. serve and remove take paths in the same
     * form.
     */
    public static final String FEED = "artwork_apps/api/AdvertiseNewApplications/17/" + PACKAGE;

    /**
     * This TemporaryFolder is a plain field, not a rule, so before and after create and delete it
     * by hand.
     */
    private final TemporaryFolder root = new TemporaryFolder();
    private AdServer server;

    @Override
    protected void before() throws Throwable {
        root.create();
        server = new AdServer(root.getRoot());
    }

    @Override
    protected void after() {
        server.stop();
        root.delete();
    }

    /**
     * Overwrites any earlier body at that path, written as UTF-8, and creates missing folders
     * first.
     */
    public void serve(String path, String body) throws Exception {
        File file = new File(root.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The delete's result is ignored, so removing a path that was never served does nothing.
     */
    public void remove(String path) {
        new File(root.getRoot(), path).delete();
    }

    // A feed with one promoted app besides this one, a category "Games" of the given apps, a "Top" home row
    public static String feed(String... games) {
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < games.length; i++) {
            // Entries are joined by commas. Each app's star is 3 plus half its index: for "Game
            // A", "Game B" that gives "3.0" and "3.5".
            apps.append(i == 0 ? "" : ",").append(app(games[i], String.valueOf(3 + i * 0.5)));
        }
        return "{\"status\":\"1\",\"data\":[" + ad("com.other.one", "Other One") + "," + ad(PACKAGE, "Cash Counter") + "],"
                + "\"app_center\":[{\"id\":\"1\",\"name\":\"Games\",\"is_active\":\"1\",\"sub_category\":[" + apps + "]}],"
                + "\"home\":[{\"id\":\"2\",\"name\":\"Top\",\"is_active\":\"1\",\"sub_category\":[" + app("Top App", "4") + "]}],"
                + "\"more_apps\":[{\"sub_category\":[" + app("More App", "5") + "]}],"
                + "\"native_add\":{\"image\":\"http://apps.example/native.jpg\",\"playstore_link\":\"https://play.example/native\"}}";
    }

    private static String ad(String packageName, String name) {
        return "{\"app_link\":\"https://play.example/" + packageName + "\",\"thumb_image\":\"http://apps.example/thumb.png\","
                + "\"full_thumb_image\":\"http://apps.example/full/" + packageName + ".jpg\",\"package_name\":\"" + packageName
                + "\",\"name\":\"" + name + "\"}";
    }

    private static String app(String name, String star) {
        return "{\"id\":\"7\",\"app_id\":\"8\",\"position\":\"1\",\"name\":\"" + name + "\",\"icon\":\"http://appcenter.example/icon.png\","
                + "\"star\":\"" + star + "\",\"installed_range\":\"1M+\",\"app_link\":\"https://play.example/" + name.replace(' ', '_')
                + "\",\"banner\":\"banner.jpg\"}";
    }

    // Runs the main looper until the condition holds, while the app's background tasks go on
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The wait gives up after 20 seconds and fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs whatever the background tasks have posted to the main thread. The short
            // sleep gives those threads time to move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
