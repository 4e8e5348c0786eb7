/*
 * Reacts to ACTION_NEW_OUTGOING_CALL when the "outgoing" preference is on. It stores the dialled
 * number in preferences and opens OutCallActivity one second later. With the preference on, any
 * other action is handled as idle, which finishes an open OutCallActivity. With the preference
 * off, onReceive does nothing. lastState is static, while savedNumber belongs to each receiver
 * instance.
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

import meltevio.app.callerscreendialer.MainActivity;
import meltevio.app.callerscreendialer.OutCallActivity;

public class OutgoingBroadcastReceiver extends BroadcastReceiver {


    /**
     * Shared across instances so the idle handling can see what came before it.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private String savedNumber;

    Intent intent;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        preferences = context.getSharedPreferences(MainActivity.prefName, Context.MODE_PRIVATE);
        editor = preferences.edit();
        this.intent = intent;
        // The braceless if wraps the whole following if/else, so the else belongs to the action
        // check and runs only when the preference is on.
        if (preferences.getBoolean("outgoing",false))

         if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // The dialled number comes from EXTRA_PHONE_NUMBER and is saved under the same
            // "callnumber" key the incoming receiver uses.
            savedNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
            Log.e("outcall", savedNumber);
            editor.putString("callnumber", savedNumber);
            editor.commit();
             // 10 matches none of the CALL_STATE constants (0, 1, 2), so it is never RINGING. The
             // next idle therefore shows "outgoing end".
             lastState = 10;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent li = new Intent(context, OutCallActivity.class);
                    // The activity receives the broadcast's extras, including the dialled number.
                    // FLAG_ACTIVITY_NEW_TASK is needed when starting from a receiver.
                    li.putExtras(intent);
                    li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(li);
                }
            }, 1000);

        } else {

            Log.e("outgoing", 0 + "");
            // Any other action is treated as idle, which closes the outgoing screen.
            onCallStateChanged(context, TelephonyManager.CALL_STATE_IDLE);
        }
    }

    /**
     * Only OFFHOOK and IDLE have cases; any other value just overwrites lastState.
     */
    public void onCallStateChanged(Context context, int state) {

        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:

                callStartTime = new Date();

                // The currently open outgoing screen is replaced with a new instance through
                // OutCallActivity's static flag and reference.
                if (OutCallActivity.outcall) {
                    OutCallActivity.outCallActivity.finish();

                    Intent i = new Intent(context, OutCallActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(i);
                }

                Toast.makeText(context, "Outgoing Call Started", Toast.LENGTH_SHORT).show();

                break;
            case TelephonyManager.CALL_STATE_IDLE:

                // The outgoing screen is finished only when OutCallActivity reports it as open.
                if (OutCallActivity.outcall) {
                    OutCallActivity.outCallActivity.finish();
                }

                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    Toast.makeText(context, "outgoing end", Toast.LENGTH_SHORT).show();
                }
                break;


        }
        lastState = state;
    }

}
