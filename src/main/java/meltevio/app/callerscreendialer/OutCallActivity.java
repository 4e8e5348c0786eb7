/*
 * Outgoing call screen that flags an active outgoing call while it is the open instance.
 */
package meltevio.app.callerscreendialer;

import android.os.Bundle;

/**
 * The outgoing call screen. The receivers finish the open instance and may start a new one, so an
 * instance clears the static state on destroy only while it is still the open one.
 */
public class OutCallActivity extends CallActivity {
    public static boolean outcall;
    public static OutCallActivity outCallActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCall(R.layout.activity_in_call);
        outCallActivity = this;
        outcall = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Example: offhook finishes screen A and starts B; when A's onDestroy runs after B's
        // onCreate, A sees outCallActivity == B and leaves outcall true.
        if (outCallActivity == this) {
            outcall = false;
            outCallActivity = null;
        }
    }
}
