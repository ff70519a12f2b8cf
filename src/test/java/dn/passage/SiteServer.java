/*
 * Test double for the centre's web API. put and putAll fill a path-to-bytes map, start routes the
 * app's HTTP traffic through MockWebServer, and dispatch answers each request from the map or with
 * a 404. The static helpers clear the app's singletons between tests and drive Robolectric's main
 * looper while background network threads finish.
 */
package dn.passage;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The centre's web API for tests: MockWebServer answers the paths it is given, and the JVM's proxy
 * settings send the app's requests for http://shopping-center.example/ to it.
 */
class SiteServer extends Dispatcher {

    /**
     * dispatch appends to this list on MockWebServer's threads while the test reads it, hence a
     * copy-on-write list.
     */
    final List<String> requested = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final MockWebServer server = new MockWebServer();

    SiteServer put(String path, String body) {
        // Keys carry no leading slash, matching the path that dispatch computes. The body is
        // encoded with the platform's default charset.
        files.put(path, body.getBytes());
        return this;
    }

    /** Serves every file under dir at its path below the site's root. */
    SiteServer putAll(File dir) throws IOException {
        for (File f : Files.walk(dir.toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
            // Relativizing against the directory's URI yields a slash-separated path with no
            // leading slash, such as "wp-json/rest/all", the same form that dispatch looks up.
            files.put(dir.toURI().relativize(f.toURI()).getPath(), Files.readAllBytes(f.toPath()));
        }
        return this;
    }

    SiteServer start() throws IOException {
        server.setDispatcher(this);
        server.start();
        // Through these JVM proxy properties, HTTP clients that honour them send every plain-http
        // request to the mock server, whatever host the URL names.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return this;
    }

    void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // A proxied request line carries the full URL, while a direct one carries only the path.
        // Stripping the optional centre host and the leading slash maps both to the same key, so
        // "GET /wp-json/slides/all HTTP/1.1" gives "wp-json/slides/all". A query string is kept,
        // so it must be part of the key.
        String path = request.getRequestLine().split(" ")[1].replaceFirst("^(http://shopping-center\\.example)?/", "");
        requested.add(path);
        // Paths that were never put get a 404. Every path is recorded in requested, including
        // those that fail.
        byte[] body = files.get(path);
        // A network's delay: on a phone the screen is laid out before the answer comes.
        return body == null ? new MockResponse().setResponseCode(404)
                : new MockResponse().setBody(new Buffer().write(body)).setHeadersDelay(100, TimeUnit.MILLISECONDS);
    }

    /** Forgets the singletons that a previous test's application left behind. */
    static void resetSingletons() throws Exception {
        // Each class must declare a static field named instance, or getDeclaredField throws and
        // the test fails in setup.
        for (Class<?> c : new Class<?>[]{PassageDB.class, GlobalApplicationData.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Each round advances the looper's clock by 50 ms and also sleeps 50 ms of real time,
        // which gives network threads time to post their results. After 200 rounds (about 10 s)
        // the loop gives up without failing, and the test's own assertion reports the miss.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // One more idle pass always runs, even when the condition already holds, so work posted
        // just before it was met still runs. That is why idleUntil(() -> true) serves as a single
        // flush.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
