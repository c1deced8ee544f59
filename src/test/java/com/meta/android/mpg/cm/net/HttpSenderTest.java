/*
 * Runs the sender from RequestSenders against a local JDK HttpServer, checking both what goes on
 * the wire and how replies reach a ResponseCallback. startServer binds a free port and records
 * each request as method, URI, Content-Type and its body pairs sorted. It answers by path: /error
 * gets a 500 with plain text, /broken gets truncated JSON, and any other path a wrapped success
 * body. send runs one request on a worker thread, joins it, then idles the main looper so a
 * callback posted there runs before the result is read.
 */
package com.meta.android.mpg.cm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpSenderTest {
    /**
     * Written on the server's thread and read only after send has joined.
     */
    private final List<String> received = new ArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] pairs = body.split("&");
            // Sorting the pairs makes the body comparison independent of parameter order.
            Arrays.sort(pairs);
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + String.join("&", pairs));
            String path = exchange.getRequestURI().getPath();
            int status = path.equals("/error") ? 500 : 200;
            // The success body wraps the payload in return_code and return_msg; the callback is
            // expected to expose code, message and the data object separately.
            String reply = path.equals("/error") ? "server broke"
                    : path.equals("/broken") ? "{\"return_code\":" : "{\"return_code\":200,\"return_msg\":\"ok\",\"data\":{\"id\":7}}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Sends off the main thread, as the sender requires, and returns what reached the callback. */
    private static String send(RequestBuilder request) throws Exception {
        String[] result = new String[1];
        Thread thread = new Thread(() -> RequestSenders.getSender().send(request, new ResponseCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                result[0] = "success " + response.getCode() + " " + response.getMessage() + " " + response.getData();
            }

            @Override
            public void onFailure(int code, String message) {
                result[0] = "failure " + code + " " + message;
            }
        }));
        thread.start();
        thread.join();
        // Idling after join runs any callback the sender posted to the main looper; without it
        // result[0] could still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void getAndFormPostArriveAsSentAndTheWrappedReplyIsUnpacked() throws Exception {
        assertEquals("success 200 ok {\"id\":7}", send(new RequestBuilder().setUrl(base + "/get")));
        // The expected body shows form encoding: space becomes +, & and = are percent-escaped, the
        // CJK character goes as UTF-8 bytes and 3 as plain 3.
        send(new RequestBuilder().setUrl(base + "/post").post().addParams(Map.of("name", "tom", "level", 3, "note", "a b&c=中")));
        // A GET carries no Content-Type, so the header reads null and the body part is empty.
        assertEquals(List.of("GET /get null ",
                "POST /post application/x-www-form-urlencoded; charset=utf-8 level=3&name=tom&note=a+b%26c%3D%E4%B8%AD"), received);
    }

    @Test
    public void failuresAreReportedAsCodes() throws Exception {
        // Failures map to codes: an HTTP error gives its status and body text, an unparsable reply
        // gives 1001, and a refused connection after stopping the server gives 1000.
        assertEquals("failure 500 server broke", send(new RequestBuilder().setUrl(base + "/error")));
        assertEquals("failure 1001 parse data exception", send(new RequestBuilder().setUrl(base + "/broken")));
        server.stop(0);
        assertEquals("failure 1000 network abnormal", send(new RequestBuilder().setUrl(base + "/get")));
        // Calling send directly on the test's main thread must throw
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class,
                () -> RequestSenders.getSender().send(new RequestBuilder().setUrl(base), null));
    }
}
