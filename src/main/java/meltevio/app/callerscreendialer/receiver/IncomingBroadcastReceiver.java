/*
 * Turns phone-state broadcasts into actions on the call screens, but only when the "incoming" or
 * "outgoing" preference is on. onReceive maps the EXTRA_STATE string to a TelephonyManager
 * CALL_STATE constant and passes it to onCallStateChanged together with EXTRA_INCOMING_NUMBER.
 * That method compares the new state with the static lastState to sort out transitions. Ringing
 * stores the number and opens IncomingCallActivity after one second. Off-hook not preceded by
 * ringing restarts the outgoing screen. Idle closes both incoming screens. The static fields are
 * shared across instances, so state persists from one broadcast to the next.
 */
package meltevio.app.callerscreendialer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Date;

import meltevio.app.callerscreendialer.IncomingCallActivity;
import meltevio.app.callerscreendialer.InscreenActivity;
import meltevio.app.callerscreendialer.MainActivity;
import meltevio.app.callerscreendialer.OutCallActivity;

public class IncomingBroadcastReceiver extends BroadcastReceiver {


    /**
     * Static so the previous state, start time, number and direction carry over between
     * broadcasts. lastState is written only at the end of onCallStateChanged.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static String savedNumber;
    private static boolean isIncoming;
    /**
     * Set on every onReceive and read later by onCallStateChanged and by the delayed runnable, so
     * onReceive must run first.
     */
    Intent intent;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(final Context context, Intent intent) {
        preferences = context.getSharedPreferences(MainActivity.prefName, Context.MODE_PRIVATE);
        editor = preferences.edit();
        this.intent = intent;
        Log.e("incoming","receive");
        // With both screens switched off, the broadcast is ignored and lastState is left
        // unchanged.
        if (!preferences.getBoolean("incoming",false) && !preferences.getBoolean("outgoing",false)){
            return ;
        }

        // Stays CALL_STATE_IDLE when the state extra matches none of the three known values.
        int state = TelephonyManager.CALL_STATE_IDLE;

        String stateStr;
        String number;
        String logText;

        // Both branches read the state and number in the same way and differ only in the log text.
        // The else branch logs the numeric state, for example "0" for idle.
        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)){

            stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);

            number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);


            if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                state = TelephonyManager.CALL_STATE_IDLE;
            }
            else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                state = TelephonyManager.CALL_STATE_RINGING;
            }
            logText = "receivestate_EXTRA_STATE_RINGING";
        }
        else {

            stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);

            number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);


            if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                state = TelephonyManager.CALL_STATE_IDLE;
            }
            else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                state = TelephonyManager.CALL_STATE_RINGING;
            }
            logText = "" + state;
        }
        Log.e("incoming", logText);

        // The mapped state drives every later action; an unrecognised state string arrives here as
        // idle.
        onCallStateChanged(context, state, number);
    }


    /**
     * Acts on the transition from lastState to state. lastState is updated after the switch, so
     * each case still sees the previous broadcast's state.
     */
    public void onCallStateChanged(final Context context, int state, String number) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:

                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;


                Toast.makeText(context, "Incoming Call Ringing", Toast.LENGTH_SHORT).show();
                // commit writes synchronously, so the number is saved before the delayed screen is
                // started.
                editor.putString("callnumber", savedNumber);
                editor.commit();
                Log.e("incoming","receivering");
                // open the incoming call screen after 1 sec, when the incoming screen is switched on

                if (preferences.getBoolean("incoming", false)) {
                    // Posted on the thread running onReceive and delayed by 1000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent li = new Intent(context, IncomingCallActivity.class);
                            // Copies the broadcast's extras, including the state and number, into
                            // the activity intent. FLAG_ACTIVITY_NEW_TASK is needed because a
                            // receiver's context is not an activity.
                            li.putExtras(intent);
                            li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(li);
                        }
                    }, 1000);
                }


                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                Log.e("callstate", "CALL_STATE_OFFHOOK");
                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    callStartTime = new Date();

                    // Depends on the static flag and static activity reference kept by
                    // OutCallActivity: the open instance is finished and replaced by a new one.
                    if (OutCallActivity.outcall) {
                        OutCallActivity.outCallActivity.finish();

                        Intent i = new Intent(context, OutCallActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(i);
                    }

                        Toast.makeText(context, "Outgoing Call Started", Toast.LENGTH_SHORT).show();

                }

                break;
            case TelephonyManager.CALL_STATE_IDLE:

                Log.e("callstate", "CALL_STATE_IDLE");
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                try {

                    // Any exception from these finish calls is swallowed, so the toasts and the
                    // lastState update still happen.
                    IncomingCallActivity.incomingCallActivity.finish();
                    InscreenActivity.inscreenActivity.finish();
                    Log.e("callstate", "inscreenActivityfinish");
                } catch (Exception e) {
                }
                // Trace: ringing then idle hits the first branch and is shown as a missed call.
                // Ringing, then off-hook, then idle reaches idle with lastState off-hook and
                // isIncoming set, so the second branch reports an answered incoming call.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //Ring but no pickup-  a miss
                    Toast.makeText(context, "Ringing but no pickup" + savedNumber + " Call time " + callStartTime + " Date " + new Date(), Toast.LENGTH_SHORT).show();

                } else if (isIncoming) {

                    Log.e("callstate", "CALL_STATE_IDLE11");
                    Toast.makeText(context, "Incoming " + savedNumber + " Call time " + callStartTime, Toast.LENGTH_SHORT).show();
                }
                break;


        }
        lastState = state;
    }

}
