// Stand-in for the Cocos engine (not served here): it renders nothing; each script call it gets is written to the log (tag "CocosStandIn").
package com.cocos.lib;

import android.app.Activity;

/**
 * Empty here, unlike the Cocos activity, which starts the engine.
 */
public class CocosActivity extends Activity {
}
