/*
 * Tests the networking library against a local HTTP server started fresh for each test. A JSON
 * request must go through the OkHttp client given to initialize, error statuses and unparsable
 * bodies must become errors, uploads and downloads must work, and the queue must order requests by
 * priority and then by submission. The server records every path in arrivals, echoes the path and
 * the X-Test header as JSON, and holds /block until gate opens. Listeners add to results and
 * assert that they run on the main looper, which Wait pumps.
 */
package com.alnedex.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alnedex.networking.common.Priority;
import com.alnedex.networking.core.Core;
import com.alnedex.networking.error.ANError;
import com.alnedex.networking.interfaces.DownloadListener;
import com.alnedex.networking.interfaces.JSONObjectRequestListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class AndroidNetworkingTest {
    private HttpServer server;
    private String base;
    /**
     * Synchronized because the server's handler threads add to it while the test thread reads it.
     */
    private final List<String> arrivals = Collections.synchronizedList(new ArrayList<>());
    /**
     * A count of one. It is opened either by the queue test or by tearDown.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * Only ever added to from the main looper, as the listeners assert, and read on the test
     * thread, which runs that looper inside Wait.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            arrivals.add(path);
            if (path.equals("/block")) {
                try {
                    // The ten-second cap keeps a handler thread from blocking forever if a test
                    // never opens the gate.
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // Example: /missing gives 404 with body "gone", and /bad gives 200 with "not json".
            // /hello sent through the client below gives 200 with
            // {"path":"/hello","header":"intercepted"}.
            int code = path.equals("/missing") ? 404 : 200;
            String header = exchange.getRequestHeaders().getFirst("X-Test");
            byte[] body = (path.equals("/bad") ? "not json" : code == 404 ? "gone"
                    : "{\"path\":\"" + path + "\",\"header\":\"" + header + "\"}").getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, so the response has a fixed Content-Length.
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("X-Test", "intercepted").build()))
                .build();
        AndroidNetworking.initialize(RuntimeEnvironment.getApplication(), client, false);
    }

    @After
    public void tearDown() {
        // Opens the gate before stopping, so a handler still held on /block returns rather than
        // stalling the shutdown.
        gate.countDown();
        server.stop(0);
    }

    private JSONObjectRequestListener collect() {
        return new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                results.add(response);
            }

            @Override
            public void onError(ANError anError) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                results.add(anError);
            }
        };
    }

    @Test
    public void simpleRequestIsParsedThroughTheGivenClient() throws Exception {
        // A POST with a JSON body; the assertions read the echoed path and header back from the
        // parsed answer.
        AndroidNetworking.post(base + "/hello").addJSONObjectBody(new JSONObject().put("a", 1)).build().getAsJSONObject(collect());
        Wait.until(() -> !results.isEmpty());
        JSONObject response = (JSONObject) results.get(0);
        assertEquals("/hello", response.getString("path"));
        assertEquals("intercepted", response.getString("header"));
    }

    @Test
    public void errorStatusAndParseFailureAreErrors() {
        AndroidNetworking.get(base + "/missing").build().getAsJSONObject(collect());
        // Each request waits for its own answer, so index 0 is always /missing and index 1 is
        // /bad.
        Wait.until(() -> results.size() == 1);
        AndroidNetworking.get(base + "/bad").build().getAsJSONObject(collect());
        Wait.until(() -> results.size() == 2);
        ANError missing = (ANError) results.get(0);
        assertEquals(404, missing.getErrorCode());
        // A 404 is an error that carries both the status code and the raw body.
        assertEquals("gone", missing.getErrorBody());
        // A 200 whose body isn't JSON is reported as an error with the detail "parseError".
        assertEquals("parseError", ((ANError) results.get(1)).getErrorDetail());
    }

    @Test
    public void uploadIsParsedAndDownloadIsSaved() throws Exception {
        AndroidNetworking.upload(base + "/up").addMultipartParameter("logs", "[]").build().getAsJSONObject(collect());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        AndroidNetworking.download(base + "/file", dir.getPath(), "f.json").build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                results.add("downloaded");
            }

            @Override
            public void onError(ANError anError) {
                results.add(anError);
            }
        });
        // The upload and download answer in no fixed order, hence the count and contains rather
        // than indexes.
        Wait.until(() -> results.size() == 2);
        assertTrue(results.contains("downloaded"));
        // The downloaded file holds the server's echo, which includes the requested path /file.
        assertTrue(new String(Files.readAllBytes(new File(dir, "f.json").toPath())).contains("/file"));
    }

    @Test
    public void queueRunsHigherPriorityFirstThenBySequence() throws Exception {
        // One thread (GPRS), held by the first request while the others queue.
        NetworkInfo gprs = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, true, NetworkInfo.State.CONNECTED);
        Core.getInstance().adjustThreadCount(gprs);
        AndroidNetworking.get(base + "/block").build().getAsJSONObject(collect());
        // Waiting until /block has reached the server makes sure it holds the only thread before
        // the other requests are queued.
        Wait.until(() -> arrivals.contains("/block"));
        AndroidNetworking.get(base + "/low").setPriority(Priority.LOW).build().getAsJSONObject(collect());
        AndroidNetworking.get(base + "/medium1").build().getAsJSONObject(collect());
        AndroidNetworking.get(base + "/high").setPriority(Priority.HIGH).build().getAsJSONObject(collect());
        AndroidNetworking.get(base + "/medium2").build().getAsJSONObject(collect());
        // Opening the gate frees the thread, and the four queued requests then run one at a time.
        gate.countDown();
        Wait.until(() -> results.size() == 5);
        // HIGH runs first and LOW last. The two requests without a priority fall between them, in
        // the order they were submitted.
        assertEquals(List.of("/block", "/high", "/medium1", "/medium2", "/low"), arrivals);
        // Growing the pool again (Wi-Fi: 4) must not fail on the core size passing the maximum.
        Core.getInstance().adjustThreadCount(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The pool's core size must end at 4 after the Wi-Fi adjustment.
        assertEquals(4, Core.getInstance().getExecutorSupplier().forNetworkTasks().getCorePoolSize());
    }
}
