/*
 * Turns the intent's platform and action extras into one account request. The reply goes to a
 * callback that TOPCallbackManager holds under a request code, not to this activity, so the reply
 * can arrive after the activity is gone.
 */
package com.dradatro.topsdk.api.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dradatro.topsdk.api.impl.LoginResultCallback;
import com.dradatro.topsdk.api.bean.TOPLoginParameter;
import com.dradatro.topsdk.api.manager.TOPCallbackManager;
import com.dradatro.topsdk.api.net.AccountNetApi;
import com.dradatro.topsdk.api.util.TOPSPUtils;
import com.dradatro.topsdk.core.enums.PlatformTypeEnum;
import com.dradatro.topsdk.core.enums.TOPAuthTypeEnum;

/**
 * Runs an account action without a screen of its own: "auth" logs in with the platform and answers
 * the registered login callback; "bind" and "unbind" answer the bind status callback. It finishes
 * at once; the answer comes when the server replies.
 */
public class TOPInvisibleAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent or unknown platform string falls back to GUEST through PlatformTypeEnum.of, so
        // a bare "auth" intent logs in as guest.
        PlatformTypeEnum type = PlatformTypeEnum.of(getIntent().getStringExtra("PlatformType"));
        String action = getIntent().getStringExtra("action");
        if ("auth".equals(action)) {
            // Only the guest login carries an id, the device's stored guest id, which is created
            // on first use; platform logins send an empty id with PLATFORM auth.
            TOPLoginParameter parameter = type == PlatformTypeEnum.GUEST
                    ? new TOPLoginParameter(type.getType(), TOPSPUtils.getGuestId(this), TOPAuthTypeEnum.GUEST)
                    : new TOPLoginParameter(type.getType(), "", TOPAuthTypeEnum.PLATFORM);
            AccountNetApi.get().login(parameter, new LoginResultCallback(this,
                    TOPCallbackManager.getLoginCallback(TOPCallbackManager.RequestCodeOffset.Login.toRequestCode())));
        } else if ("bind".equals(action) || "unbind".equals(action)) {
            AccountNetApi.get().bind(type, "bind".equals(action),
                    TOPCallbackManager.getBindStatusCallback(TOPCallbackManager.RequestCodeOffset.BindStatus.toRequestCode()));
        }
        // Runs for every action, so a missing or unknown action just closes the activity without a
        // request.
        finish();
    }
}
