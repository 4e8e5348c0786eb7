/*
 * Incoming call screen that either answers into InscreenActivity or declines and closes itself.
 */
package meltevio.app.callerscreendialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The incoming call screen that IncomingBroadcastReceiver opens while the phone rings. The static
 * instance stays set after destroy, so the receiver's idle branch always reaches its second finish.
 */
public class IncomingCallActivity extends CallActivity {
    public static IncomingCallActivity incomingCallActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCall(R.layout.activity_incoming_call);
        incomingCallActivity = this;
    }

    /**
     * Accepts first, then opens InscreenActivity on top; this screen stays open underneath until
     * the idle broadcast finishes it.
     */
    public void answer(View view) {
        telecomManager.acceptRingingCall();
        startActivity(new Intent(this, InscreenActivity.class));
    }

    /**
     * Ends the ringing call through the shared endCall, then closes this screen.
     */
    public void decline(View view) {
        endCall(view);
        finish();
    }
}
