/*
 * Exercises TopApiImpl from init through login, account and binding calls, logout and payment,
 * against the shared PublisherServer and PlayStoreStandIn. Each test starts with reset SDK
 * singletons, a plain Activity and a registered gems_100 product. Login, bind and unbind start
 * TOPInvisibleAuthActivity, which launchStarted creates by hand from the recorded intent. Answers
 * arrive through Capture callbacks, and the tests compare the error codes they carry.
 */
package com.dradatro.topsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alnedex.networking.Wait;
import com.android.billingclient.api.PlayStoreStandIn;
import com.dradatro.topsdk.TestHost;
import com.dradatro.topsdk.TestHost.Capture;
import com.dradatro.topsdk.api.bean.TOPChannelAgreementData;
import com.dradatro.topsdk.api.bean.TOPUserInfo;
import com.dradatro.topsdk.api.impl.TopApiImpl;
import com.dradatro.topsdk.api.listener.TOPBindCallback;
import com.dradatro.topsdk.api.ui.TOPInvisibleAuthActivity;
import com.dradatro.topsdk.core.bean.TOPError;
import com.dradatro.topsdk.core.bean.TOPOrderData;
import com.dradatro.topsdk.core.bean.TOPPayParameters;
import com.dradatro.topsdk.core.bean.TOPPaymentData;
import com.dradatro.topsdk.core.bean.TOPRoleInfo;
import com.dradatro.topsdk.core.common.Constants;
import com.dradatro.topsdk.core.config.TOPStaticChannelConfig;
import com.dradatro.topsdk.core.enums.PlatformTypeEnum;
import com.dradatro.topsdk.core.net.TOPCommonNetApi;
import com.dradatro.topsdk.core.plugin.TOPPayPluginFactory;
import com.dradatro.topsdk.core.room.TOPPayDBManager;
import com.dradatro.topsdk.server.PublisherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopApiImplTest {
    private final TopApiImpl api = new TopApiImpl();
    private final List<String> bindResults = new ArrayList<>();
    private Activity activity;
    private PublisherServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.resetSdk();
        server = TestHost.server();
        // The server is shared and one test sets this flag, so it is cleared before every test.
        server.guestPayNeedsBind = false;
        // A static flag; resetting it keeps a previous test's login from carrying over.
        Constants.logged = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 990000 in USD shows as "USD 0.99" in the querySkuDetailsOut test, i.e. 990000 / 1000000.
        PlayStoreStandIn.registerProduct("gems_100", "100 gems", 990000, "USD");
        api.registerBindStatusCallback(new TOPBindCallback() {
            @Override
            public void onSuccess(PlatformTypeEnum type, boolean bound) {
                // Records results such as "facebook bound", "facebook unbound" or, on failure,
                // "facebook 6004".
                bindResults.add(type.getType() + (bound ? " bound" : " unbound"));
            }

            @Override
            public void onFailed(PlatformTypeEnum type, TOPError error) {
                bindResults.add(type.getType() + " " + error.getCode());
            }
        });
    }

    /** The host launches what the SDK starts. */
    private void launchStarted() {
        // Takes the intent that the SDK's last call started and creates that activity from it,
        // which runs the step the SDK is waiting on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(TOPInvisibleAuthActivity.class, next).create();
    }

    private TOPUserInfo initAndLogin() {
        Capture<Boolean> init = new Capture<>();
        api.init(activity, init);
        assertTrue(init.await().data);
        // Init must have succeeded before the guest login is started.
        return login(() -> api.guestLogin(activity));
    }

    private TOPUserInfo login(Runnable start) {
        Capture<TOPUserInfo> login = new Capture<>();
        // Registered before the login starts, so the answer lands in this capture.
        api.registerLoginCallback(login);
        start.run();
        launchStarted();
        return login.await().data;
    }

    private Capture<TOPPaymentData> pay(TOPPayParameters parameters) {
        Capture<TOPPaymentData> result = new Capture<>();
        // Returns without waiting, so a test can start several payments before any of them
        // answers.
        api.pay(activity, parameters, new TOPRoleInfo("r1", "Hero", "s1"), result);
        return result;
    }

    /**
     * The same product id that setUp registers.
     */
    private static final TOPPayParameters GEMS = new TOPPayParameters("gems_100", "100 gems", "x");

    @Test
    public void callsBeforeInitAndBeforeLoginFail() {
        Capture<TOPUserInfo> info = new Capture<>();
        api.getUserInfo(info);
        // Before init, both getUserInfo and pay fail with 7211, and the rejected pay leaves no
        // dialog showing.
        assertEquals(7211, info.code());
        assertEquals(7211, pay(GEMS).code());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Capture<Boolean> init = new Capture<>();
        api.init(activity, "bagfs", init);
        assertTrue(init.await().data);
        Capture<TOPUserInfo> info2 = new Capture<>();
        api.getUserInfo(info2);
        // After init but without a login the code becomes 7200, and autoLogin answers it through
        // the login callback.
        assertEquals(7200, info2.code());
        assertEquals(7200, pay(GEMS).code());
        Capture<TOPUserInfo> auto = new Capture<>();
        api.registerLoginCallback(auto);
        api.autoLogin(activity);
        assertEquals(7200, auto.code());
    }

    @Test
    public void guestLoginAndAccountCalls() {
        api.setDebugEnabled(true);
        TOPUserInfo user = initAndLogin();
        assertTrue(user.isGuest());
        assertEquals(user.getToken(), api.getLastSignedInToken(activity));
        assertEquals(user.getUserId(), api.getLastSignedInUserData(activity).getUserId());
        assertEquals("google", api.getChannel());
        assertEquals("1.6.0.8", api.getSDKVersion());

        Capture<TOPUserInfo> auto = new Capture<>();
        api.registerLoginCallback(auto);
        api.autoLogin(activity);
        // After a guest login, autoLogin answers with the same user.
        assertEquals(user.getUserId(), auto.await().data.getUserId());

        Capture<TOPUserInfo> info = new Capture<>();
        api.getUserInfo(info);
        assertEquals(user.getUserName(), info.await().data.getUserName());

        api.bindPlatform(activity, PlatformTypeEnum.FACEBOOK);
        launchStarted();
        // The bind answers through the registered bind callback, so the test waits for its first
        // entry.
        Wait.until(() -> bindResults.size() == 1);
        Capture<List<String>> binds = new Capture<>();
        api.getUserBindInfo(binds);
        assertEquals(Collections.singletonList("facebook"), binds.await().data);
        TOPUserInfo facebook = login(() -> api.authorizationLogin(activity, PlatformTypeEnum.FACEBOOK));
        // Logging in with the bound Facebook account gives back the guest's user id with a
        // non-empty token.
        assertEquals(user.getUserId(), facebook.getUserId());
        assertFalse(facebook.getToken().isEmpty());
        api.unbindPlatform(activity, PlatformTypeEnum.FACEBOOK);
        launchStarted();
        // A second unbind of the same platform fails with 6004, the third entry checked below.
        api.unbindPlatform(activity, PlatformTypeEnum.FACEBOOK);
        launchStarted();
        Wait.until(() -> bindResults.size() == 3);
        assertEquals(Arrays.asList("facebook bound", "facebook unbound", "facebook 6004"), bindResults);

        Capture<TOPChannelAgreementData> agreement = new Capture<>();
        api.getChannelAgreement(agreement);
        assertEquals("1", agreement.await().data.getVersion());
        api.agreementChecked("1");
        // agreementChecked answers nothing, so the test waits until the server has recorded the
        // version.
        Wait.until(() -> server.checkedAgreements.contains("1"));

        TOPUserInfo google = login(() -> api.authorizationLogin(activity, PlatformTypeEnum.GOOGLE));
        assertFalse(google.isGuest());
        // Google was never bound to the guest, so its login is a different, non-guest user.
        assertNotEquals(user.getUserId(), google.getUserId());
        Capture<Boolean> logout = new Capture<>();
        api.registerLogoutCallback(logout);
        api.logout(activity);
        assertTrue(logout.await().data);
        // Logging out a non-guest shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void guestLogoutShowsTheBindHint() {
        initAndLogin();
        Capture<Boolean> closed = new Capture<>();
        api.registerLogoutCallback(closed);
        api.logout(activity);
        ShadowDialog.getLatestDialog().findViewById(com.dradatro.topsdk.api.R.id.top_hint_close).performClick();
        // A guest logout shows the bind hint; closing it answers the logout callback with 7212.
        assertEquals(7212, closed.code());

        // Positive goes to the account center, absent here: the logout gets no answer and stays.
        Capture<Boolean> positive = new Capture<>();
        api.registerLogoutCallback(positive);
        api.logout(activity);
        ShadowDialog.getLatestDialog().findViewById(com.dradatro.topsdk.api.R.id.top_hint_positive).performClick();
        assertFalse(positive.done);
        assertTrue(Constants.logged);

        Capture<Boolean> negative = new Capture<>();
        api.registerLogoutCallback(negative);
        api.logout(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.dradatro.topsdk.api.R.id.top_hint_negative).performClick();
        // The negative button carries out the logout: it answers true, dismisses the hint, clears
        // the stored token to "" and clears the logged flag.
        assertTrue(negative.await().data);
        assertFalse(dialog.isShowing());
        assertEquals("", api.getLastSignedInToken(activity));
        assertFalse(Constants.logged);
    }

    @Test
    public void payChecksItsGuardParametersAndPaymentMethods() {
        initAndLogin();
        // Null parameters fail with 7001.
        assertEquals(7001, pay(null).code());

        Capture<TOPPaymentData> first = pay(GEMS);
        // While the first payment is still open, every further pay fails with 7019.
        assertEquals(7019, pay(GEMS).code());
        assertEquals(7019, pay(GEMS).code());
        // The first payment, with no paid flow set, finishes with code 1.
        assertEquals(1, first.code());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.guestPayNeedsBind = true;
        // With the server asking guests to bind before paying, pay fails with 6003.
        assertEquals(6003, pay(GEMS).code());
        server.guestPayNeedsBind = false;

        TOPStaticChannelConfig.getPayment().set(0, "catappult_iap");
        // With catappult_iap as the first payment method pay fails with 7003, and with no methods
        // at all it fails with 7002.
        assertEquals(7003, pay(GEMS).code());
        TOPStaticChannelConfig.getPayment().clear();
        assertEquals(7002, pay(GEMS).code());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidPurchaseIsCheckedConsumedAndForgotten() {
        initAndLogin();
        // Makes the next purchase flow end paid. The purchase is then consumed, so nothing stays
        // owned, and its order is removed from TOPPayDBManager.
        PlayStoreStandIn.setNextFlowPaid(true);
        TOPPaymentData paid = pay(GEMS).await().data;
        assertEquals("gems_100", paid.getProductId());
        assertTrue(PlayStoreStandIn.ownedPurchases().isEmpty());
        assertNull(TOPPayDBManager.get(paid.getOrderId()));
    }

    @Test
    public void ownedPurchaseIsConsumedAtTheNextInitAfterDestroy() {
        initAndLogin();
        Capture<TOPOrderData> order = new Capture<>();
        // Creates an order on the server directly and adds an owned purchase carrying that order's
        // id, so a purchase is left owned and not consumed.
        TOPCommonNetApi.getInstance().buyProduct(GEMS, null, order);
        PlayStoreStandIn.addOwnedPurchase("gems_100", order.await().data.getId());

        api.onDestroy(activity);
        assertNull(TOPPayPluginFactory.getInstance().getPayPlugin("google_play"));
        // onDestroy drops the google_play plugin and logs the line matched here under the Analytic
        // tag.
        assertTrue(ShadowLog.getLogsForTag("Analytic").stream().anyMatch(item -> item.msg.equals("数据定时器关闭")));

        Capture<Boolean> init = new Capture<>();
        api.init(activity, init);
        init.await();
        // The next init consumes the owned purchase in the background, hence the wait until none
        // is left.
        Wait.until(() -> PlayStoreStandIn.ownedPurchases().isEmpty());
    }

    @Test
    public void querySkuDetailsOutAnswersRegisteredProducts() throws Exception {
        initAndLogin();
        Capture<String> known = new Capture<>();
        api.querySkuDetailsOut(activity, Arrays.asList("gems_100", "unknown"), known);
        // Known ids answer with a JSON array whose first entry has the price "USD 0.99", while the
        // unknown id is left out.
        assertEquals(new org.json.JSONArray(known.await().data).getJSONObject(0).getString("price"), "USD 0.99");
        Capture<String> unknown = new Capture<>();
        api.querySkuDetailsOut(activity, Collections.singletonList("unknown"), unknown);
        // A list of unknown ids only fails with 7005, and an empty list fails with 70010.
        assertEquals(7005, unknown.code());
        Capture<String> empty = new Capture<>();
        api.querySkuDetailsOut(activity, Collections.emptyList(), empty);
        assertEquals(70010, empty.code());
    }
}
