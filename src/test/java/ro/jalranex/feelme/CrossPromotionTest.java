/*
 * Stands in for the ad service with a local HttpServer reached through the http.proxyHost and
 * http.proxyPort properties. The test launches main and checks the query it posts, the promoted
 * row it shows on the button, the store page that button opens and the record posted after the
 * click.
 */
package ro.jalranex.feelme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ads server is an ad service and is not rebuilt: this test answers in its place from a loopback
 * server, reached as the HTTP proxy, with rows it makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h920dp-mdpi")
public class CrossPromotionTest {
    /**
     * Filled on the server's thread while the test reads it, hence a copy-on-write list.
     */
    final List<String> posted = new CopyOnWriteArrayList<String>();
    HttpServer server;

    @After
    public void stop() {
        // The proxy properties are global to the JVM, so they are cleared to let later tests
        // connect directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void thePromotedRowShowsOnTheButtonWhichOpensItsStorePage() throws Exception {
        // Port 0 takes any free port, which is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Through an HTTP proxy the request line carries the full URL, so the ad service's
            // host appears in the recorded entry.
            posted.add(ex.getRequestURI().getHost() + ex.getRequestURI().getPath() + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] rows = ("[{\"id\":1,\"source\":\"other.app\",\"destination\":\"x.y\",\"text\":\"Other\"},"
                    + "{\"id\":2,\"source\":\"ro.jalranex.feelme\",\"destination\":\"com.promo.game\",\"text\":\"Try Promo\"}]")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, rows.length);
            ex.getResponseBody().write(rows);
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        main m = App.launch().get();
        // The answer comes back on another thread: sleeping gives it time, and idling the main
        // looper lets main handle it, for up to 200 rounds.
        for (int i = 0; i < 200 && main._pub.isEmpty(); i++) {
            Thread.sleep(10);
            App.idle(10);
        }
        assertEquals("ads.example/pub.php SELECT * FROM `pub`", posted.get(0));
        // Of the two rows, only the one whose source is this app's package is used, and its
        // destination becomes the promoted package.
        assertEquals("com.promo.game", main._pub);
        assertEquals("\uf0a1  Try Promo", m._btn_pub.getObject().getText().toString());

        m._btn_pub.getObject().performClick();
        assertEquals("market://details?id=com.promo.game", shadowOf(m).getNextStartedActivity().getDataString());
        for (int i = 0; i < 200 && posted.size() < 2; i++)
            Thread.sleep(10);
        assertTrue(posted.get(1).startsWith("ads.example/pub.php INSERT INTO `analitic` (`id`, `source`, `date`, `language`) VALUES (NULL, 'ro.jalranex.feelme', '"));
    }
}
