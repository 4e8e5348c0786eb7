/*
 * Robolectric tests that drive the call screens through real phone state and dial broadcasts:
 * preferences turn the screens on, each broadcast is followed by idling the main looper, and
 * openStarted waits out the receivers' one-second delay before building the started activity. A
 * counting TelecomManager shadow records answers and hang-ups so that button clicks can be
 * checked.
 */
package meltevio.app.callerscreendialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * Installing CallsShadow here replaces the stock telecom shadow for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallScreensTest.CallsShadow.class)
public class CallScreensTest {
    /** Counts what the screens ask of the telecom service, which Robolectric's shadow drops. */
    @Implements(TelecomManager.class)
    public static class CallsShadow extends ShadowTelecomManager {
        /**
         * Static so the tests can read them without the shadow instance; setUp zeroes them before
         * each test.
         */
        static int accepted;
        static int ended;

        @Implementation
        @Override
        protected void acceptRingingCall() {
            accepted++;
        }

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Static fields survive between tests, so each test starts from the default wallpaper and
        // zero counts.
        Themes.wp = R.drawable.wp1;
        CallsShadow.accepted = 0;
        CallsShadow.ended = 0;
    }

    /**
     * Uses commit rather than apply so the values are written before the broadcast reaches the
     * receivers.
     */
    void switches(boolean incoming, boolean outgoing) {
        app.getSharedPreferences(MainActivity.prefName, Context.MODE_PRIVATE).edit()
                .putBoolean("incoming", incoming).putBoolean("outgoing", outgoing).commit();
    }

    void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        // Idling runs the receiver now; anything it schedules for later still waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits the receivers' second and opens the activity they started. */
    <T extends Activity> ActivityController<T> openStarted(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Checks the class, then builds the activity from the very intent that was started so it
        // sees its extras.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    static String number(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvNumber)).getText().toString();
    }

    @Test
    public void ringingOpensCallerScreenAnswerOpensInCallAndIdleClosesBoth() {
        switches(true, false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        // Nothing is started right after ringing; the screen appears only once openStarted lets
        // the second pass.
        assertNull(shadowOf(app).getNextStartedActivity());
        IncomingCallActivity incoming = openStarted(IncomingCallActivity.class).get();
        assertEquals("5551234", number(incoming));
        // No "wp" is stored, so the background falls back to Themes.wp, which setUp set to wp1.
        assertEquals(R.drawable.wp1, shadowOf(incoming.findViewById(R.id.callRoot).getBackground()).getCreatedFromResId());

        incoming.findViewById(R.id.btnAnswer).performClick();
        assertEquals(1, CallsShadow.accepted);
        InscreenActivity inscreen = openStarted(InscreenActivity.class).get();
        assertEquals("5551234", number(inscreen));
        inscreen.findViewById(R.id.btnEnd).performClick();
        assertEquals(1, CallsShadow.ended);

        // Going idle finishes both screens through their static references.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(incoming.isFinishing());
        assertTrue(inscreen.isFinishing());

        // Built directly, without a broadcast; decline adds the second hang-up after btnEnd's
        // first.
        IncomingCallActivity declined = Robolectric.setupActivity(IncomingCallActivity.class);
        declined.findViewById(R.id.btnDecline).performClick();
        assertTrue(declined.isFinishing());
        assertEquals(2, CallsShadow.ended);
    }

    @Test
    public void dialOpensOutgoingScreenThatOffhookReplacesAndPhoneStateCloses() {
        switches(false, true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        // With only outgoing on, nothing is started for an incoming ring, even after the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Intent dial = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5559876");
        app.sendBroadcast(dial);
        ActivityController<OutCallActivity> first = openStarted(OutCallActivity.class);
        assertEquals("5559876", number(first.get()));
        assertTrue(OutCallActivity.outcall);

        // Offhook finishes the first outgoing screen and starts another after the delay.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertTrue(first.get().isFinishing());
        OutCallActivity second = openStarted(OutCallActivity.class).get();
        // The old screen is destroyed after the new one was created, the order that the onDestroy
        // check in OutCallActivity guards against.
        first.destroy();
        assertTrue(OutCallActivity.outcall);
        assertSame(second, OutCallActivity.outCallActivity);

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(second.isFinishing());
    }

    @Test
    public void nothingOpensWithBothSwitchesOff() {
        switches(false, false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5559876"));
        // Two seconds is past both receivers' one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
