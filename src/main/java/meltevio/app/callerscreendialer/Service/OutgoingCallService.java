/*
 * Keeps a long-running service that registers an OutgoingBroadcastReceiver for
 * ACTION_BOOT_COMPLETED when it is created and unregisters it when it is destroyed. It refuses
 * binding, and returns START_STICKY from onStartCommand.
 */
package meltevio.app.callerscreendialer.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import meltevio.app.callerscreendialer.receiver.OutgoingBroadcastReceiver;

public class OutgoingCallService extends Service {
    BroadcastReceiver receiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        receiver = new OutgoingBroadcastReceiver();

        // Registered at runtime, so the receiver only gets broadcasts while this service instance
        // is alive. onDestroy unregisters the same object.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which registers
        // the receiver again.
        return START_STICKY;
    }
}
