/*
 * Launches AppActivity under Robolectric and reads what the Java side sends to the script from the
 * messages logged under the CocosStandIn tag. Each expected line is awaited while Wait pumps the
 * main looper. One test walks AdMob init, load and show plus a test callback; the other decodes a
 * login message sent through CocosMessageSender.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alnedex.networking.Wait;
import com.dradatro.topsdk.cocos.CocosMessageSender;
import com.jalrazo.SdkHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.List;
import java.util.stream.Collectors;

/** The game's start: the host launches AppActivity, and the script sees what the Java side sends. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static List<String> script() {
        // The messages logged under the tag, in the order they were logged.
        return ShadowLog.getLogsForTag("CocosStandIn").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void awaitScript(String line) {
        Wait.until(() -> script().contains(line));
    }

    @Test
    public void gameStartsAndAdMobAnswersTheScript() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Launching the activity stores it in SdkHelper's static _appAct, read here by reflection.
        assertSame(activity, ReflectionHelpers.getStaticField(SdkHelper.class, "_appAct"));
        SdkHelper.AdMob_init();
        awaitScript("sendToScript sdk.AdMob_init_cb [\"InitializationStatus{stand-in: READY}\"]");
        SdkHelper.AdMob_load("");
        // An empty ad unit id answers the load callback with false, and the named id at 340
        // answers true.
        awaitScript("sendToScript sdk.AdMob_load_cb [false]");
        SdkHelper.AdMob_load("ca-app-pub-test/1");
        awaitScript("sendToScript sdk.AdMob_load_cb [true]");
        SdkHelper.AdMob_show("ca-app-pub-test/1");
        awaitScript("sendToScript sdk.AdMob_show_cb [true]");
        SdkHelper.onTestCb(1, "x");
        // onTestCb(1, "x") answers sdk.callJsCb with the same code and the text "hello x".
        awaitScript("sendToScript sdk.callJsCb [1,\"hello x\"]");
    }

    @Test
    public void sdkMessagesReachTheEngineEncoded() throws Exception {
        new CocosMessageSender("Login").sendCodeMessage(0, "it's ok");
        // Relies on this call being the first message logged under the tag in this test.
        String call = script().get(0);
        assertTrue(call, call.startsWith("evalString EmitLoginEvent('") && call.endsWith("');"));
        // Cuts off the prefix and the trailing "');", whose three characters are the "- 3",
        // leaving the encoded message. URLDecoder must then turn it back into JSON with code 0 and
        // "it's ok".
        String encoded = call.substring("evalString EmitLoginEvent('".length(), call.length() - 3);
        JSONObject message = new JSONObject(URLDecoder.decode(encoded, "UTF-8"));
        assertEquals(0, message.getInt("code"));
        assertEquals("it's ok", message.getString("message"));
    }
}
