/*
 * Checks that analytics events reach both the Facebook and the Firebase paths once
 * AnalyticsManager is initialised, and that a FirebaseHandler used without init writes nothing.
 * The tests observe only Robolectric's captured log: each path's output is read back by tag and
 * searched for the expected event text. TestHost.resetData runs before every test, so one test's
 * state does not carry into the next.
 */
package com.dradatro.topsdk.data.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnedex.networking.Wait;
import com.dradatro.topsdk.TestHost;
import com.dradatro.topsdk.data.common.BasicConstants;
import com.dradatro.topsdk.data.manager.AnalyticsManager;
import com.dradatro.topsdk.firebase.handler.FirebaseHandler;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHandlersTest {
    @Before
    public void setUp() throws Exception {
        TestHost.resetData();
    }

    /**
     * Joins every captured message for the tag with newlines. With no messages it returns an empty
     * string, which the second test compares against.
     */
    private static String logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void eventsReachFacebookAndFirebaseAfterInit() throws Exception {
        // The host starts Facebook's init provider, as a device does before the app runs.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.jalrazo.bag.fs.FacebookInitProvider");
        // Facebook's logger then sends events only on an explicit flush, so nothing is flushed on
        // its own during the test.
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        AnalyticsManager.getInstance().init(RuntimeEnvironment.getApplication(), "key");
        BasicConstants.uid = "100042";
        // Every handler the factory lists gets the same four events. The assertions below expect
        // output from both the Facebook handler and the Firebase handler.
        for (IAnalyticsHandler handler : AnalyticsFactory.getInstance().getAllAnalytics()) {
            handler.loginEvent("guest");
            handler.levelEndEvent("forest", true);
            handler.purchaseEvent(new TOPPurchaseData("order1", "gems_100", "GPA.1", "USD", 0.99, 1));
            handler.purchaseEvent(new TOPPurchaseData("order2", "gems_100", "GPA.2", null, 0.99, 1));
        }
        String facebook = logged("FacebookSDK.AppEvents");
        assertTrue(facebook, facebook.contains("\"_eventName\":\"login\"") && facebook.contains("level_end")
                && facebook.contains("fb_mobile_purchase") && facebook.contains("gems_100"));
        Wait.until(() -> "100042".equals(AppEventsLogger.getUserID()));

        String firebase = logged("FirebaseAnalytics");
        assertTrue(firebase, firebase.contains("userId 100042"));
        assertTrue(firebase, firebase.contains("event login {method=guest}"));
        assertTrue(firebase, firebase.contains("event level_end {level_name=forest, success=true}"));
        // This is an exact text match, so the key order and the shape of the items list in the
        // logged bundle must stay as written.
        assertTrue(firebase, firebase.contains("event purchase {currency=USD, items=[{item_id=gems_100, quantity=1}], order_id=order1, transaction_id=GPA.1, value=0.99}"));
    }

    @Test
    public void handlerBeforeInitDropsEvents() {
        new FirebaseHandler().levelEndEvent("forest", true);
        assertEquals("", logged("FirebaseAnalytics"));
    }
}
