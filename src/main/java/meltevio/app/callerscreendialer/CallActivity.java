/*
 * Shared base of the call screens: each subclass calls showCall from onCreate with its layout,
 * which paints the stored wallpaper and number and fetches the telecom service that endCall and
 * the subclasses' buttons use.
 */
package meltevio.app.callerscreendialer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the call screens: shows the number that the receivers saved under "callnumber" on the
 * wallpaper chosen in Themes, and ends the call from the layout's End button.
 */
abstract class CallActivity extends Activity {
    TelecomManager telecomManager;

    void showCall(int layout) {
        setContentView(layout);
        SharedPreferences preferences = getSharedPreferences(MainActivity.prefName, MODE_PRIVATE);
        findViewById(R.id.callRoot).setBackgroundResource(preferences.getInt("wp", Themes.wp));
        ((TextView) findViewById(R.id.tvNumber)).setText(preferences.getString("callnumber", ""));
        telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
    }

    /**
     * Relies on showCall having run first, since telecomManager is only set there.
     */
    public void endCall(View view) {
        telecomManager.endCall();
    }
}
