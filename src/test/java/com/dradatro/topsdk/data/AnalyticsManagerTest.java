/*
 * Tests AnalyticsManager's init and uploads, first against the shared PublisherServer and then
 * with the server stopped. With the server up, init fetches a remote config (batch size 2) and
 * saves it to a file. Inserted analytic and log rows are then uploaded with the app key and
 * removed, and downloadFile saves into download/. With the server down, init still completes on
 * the local config (batch size 20), the rows stay stored and no config file is written.
 */
package com.dradatro.topsdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnedex.networking.Wait;
import com.alnedex.networking.error.ANError;
import com.alnedex.networking.interfaces.DownloadListener;
import com.dradatro.topsdk.TestHost;
import com.dradatro.topsdk.data.config.ConfigManager;
import com.dradatro.topsdk.data.manager.AnalyticsManager;
import com.dradatro.topsdk.server.PublisherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Only the data singletons are reset, since these tests don't touch the rest of the SDK.
        TestHost.resetData();
    }

    private static int stored() throws Exception {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        // Sums up to 100 rows from each table; for example, one analytic row and one log row give
        // 2.
        return TestHost.offMain(() -> manager.getAnalyticDao().getBatch(100).size() + manager.getLogDao().getBatch(100).size());
    }

    @Test
    public void initLoadsRemoteConfigAndRowsReachTheServer() throws Exception {
        PublisherServer server = TestHost.server();
        // "key" becomes the appKey that the upload must carry, as checked below.
        AnalyticsManager.getInstance().init(context, "key");
        assertTrue(AnalyticsManager.getInstance().isInitialized());
        // A batch size of 2 shows that the server's config has replaced the local one.
        Wait.until(() -> ConfigManager.getAnalyticBatchSize() == 2);
        assertTrue(new File(context.getFilesDir(), ConfigManager.CONFIG_FILE).exists());

        // The server is shared: earlier tests' rows, and their late uploads, may reach it too.
        AnalyticsManager.insertAnalytic("level_end", "{\"level\":3}");
        AnalyticsManager.insertLog("pay", "{\"step\":\"storedLog\"}");
        Wait.until(() -> server.analytics.toString().contains("level_end") && server.logs.toString().contains("storedLog"));
        // Picks, from a copy of the received uploads, the one that holds level_end, since other
        // tests' rows may be there too.
        String analytic = new ArrayList<>(server.analytics).stream().map(Object::toString).filter(a -> a.contains("level_end")).findFirst().get();
        assertTrue(analytic, analytic.contains("\"appKey\":\"key\""));
        // Uploaded rows are deleted, so both tables must end empty.
        Wait.until(() -> {
            try {
                return stored() == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        List<String> done = new ArrayList<>();
        // The file is saved under download/ in the files directory, with the name taken from the
        // URL.
        AnalyticsManager.downloadFile("http://127.0.0.1:" + PublisherServer.DEFAULT_PORT + "/files/top_data_config.json", new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                done.add("ok");
            }

            @Override
            public void onError(ANError anError) {
                done.add("error");
            }
        });
        Wait.until(() -> !done.isEmpty());
        assertEquals("ok", done.get(0));
        assertTrue(new File(context.getFilesDir(), "download/top_data_config.json").exists());
    }

    @Test
    public void withTheServerDownInitCompletesOnLocalConfigAndRowsStay() throws Exception {
        // The next TestHost.server() call starts a new server.
        TestHost.stopServer();
        AnalyticsManager.getInstance().init(context, "key");
        assertTrue(AnalyticsManager.getInstance().isInitialized());
        // 20 is the batch size from the local config, since no remote config could be fetched.
        assertEquals(20, ConfigManager.getAnalyticBatchSize());
        AnalyticsManager.insertAnalytic("login", "{}");
        AnalyticsManager.insertLog("pay", "{}");
        Wait.until(() -> {
            try {
                return stored() == 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Six seconds later both rows are still there, so nothing is dropped while the server is
        // unreachable.
        Thread.sleep(6000);
        assertEquals(2, stored());
        // No config file is written when the remote config never arrives.
        assertFalse(new File(context.getFilesDir(), ConfigManager.CONFIG_FILE).exists());
    }
}
