/*
 * In-call screen showing the same stored number and wallpaper as the incoming screen.
 */
package meltevio.app.callerscreendialer;

import android.os.Bundle;

/**
 * The in-call screen opened by Answer; IncomingBroadcastReceiver closes it when the call goes idle.
 */
public class InscreenActivity extends CallActivity {
    public static InscreenActivity inscreenActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCall(R.layout.activity_in_call);
        // The static reference is how the idle broadcast reaches this screen to finish it.
        inscreenActivity = this;
    }
}
