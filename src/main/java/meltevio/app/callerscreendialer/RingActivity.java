/*
 * Queries the internal media store for ring tones, copies each title and file path into a
 * RingTone, and hands the list to RingAdapter for display and preview.
 */
package meltevio.app.callerscreendialer;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the device's ring tones by title; RingAdapter previews them.
 */
public class RingActivity extends Activity {

    static class RingTone {
        String name;
        String path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        ArrayList<RingTone> tones = new ArrayList<>();
        // The projection order fixes the column indexes read below, 0 for the title and 1 for the
        // file path; the selection keeps only rows whose IS_RINGTONE is 1.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_RINGTONE + " = ?", new String[]{"1"}, null);
        // The query gives null where no media provider answers.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RingTone tone = new RingTone();
                tone.name = cursor.getString(0);
                tone.path = cursor.getString(1);
                tones.add(tone);
            }
            // Closed once read; with no matches the loop does nothing and the screen shows an
            // empty list.
            cursor.close();
        }
        ((ListView) findViewById(R.id.lvRing)).setAdapter(new RingAdapter(this, tones));
    }
}
