/*
 * Robolectric tests of the ring tone screen against a small in-memory media provider registered
 * under the media store authority. Tones are inserted per test, RingActivity's IS_RINGTONE query
 * filters them, and a row's play button opens a preview dialog whose video view is driven through
 * Robolectric's shadow.
 */
package meltevio.app.callerscreendialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class RingActivityTest {

    /** The device's media store for the test: one table of the tones the test adds. */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lasts until tearDown closes it.
            db = SQLiteDatabase.create(null);
            // The column names equal the MediaStore TITLE, DATA and IS_RINGTONE constants, so the
            // screen's projection and selection run unchanged.
            db.execSQL("CREATE TABLE audio (title TEXT, _data TEXT, is_ringtone INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the URI and passes projection, selection and arguments through, so
            // "is_ringtone = ?" with "1" filters here exactly as the screen asks.
            return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("audio", null, values);
            // Returns the given URI rather than a row URI; no test reads it.
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            // The screen only queries, so the other operations do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    MediaProvider media;

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY sends the screen's content resolver query to this
        // provider.
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        media.db.close();
    }

    /**
     * Inserts straight through the provider; ringtone 1 marks a ring tone and 0 marks any other
     * sound.
     */
    void addTone(String title, String path, int ringtone) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
        media.insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
    }

    @Test
    public void listsRingTonesAndPreviewPlaysPausesAndResumes() {
        addTone("Beep", "/system/media/audio/ringtones/Beep.ogg", 1);
        addTone("Click", "/system/media/audio/ui/Click.ogg", 0);
        addTone("Chime", "/system/media/audio/ringtones/Chime.ogg", 1);
        ListView lvRing = (ListView) Robolectric.setupActivity(RingActivity.class).findViewById(R.id.lvRing);
        // Of the three rows two are ring tones; Click is filtered out, so row 1 is Chime.
        assertEquals(2, lvRing.getAdapter().getCount());
        View row = lvRing.getAdapter().getView(1, null, lvRing);
        assertEquals("Chime", ((TextView) row.findViewById(R.id.tvtitle)).getText().toString());

        // The play icon opens a dialog that titles itself with the file path and loads that path
        // into its video view.
        row.findViewById(R.id.ivplay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("/system/media/audio/ringtones/Chime.ogg",
                ((TextView) dialog.findViewById(R.id.tvVideoTitle)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) dialog.findViewById(R.id.vvScreen));
        assertEquals("/system/media/audio/ringtones/Chime.ogg", video.getVideoPath());
        // Reporting the media as prepared makes the dialog start playback.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        View play = dialog.findViewById(R.id.btn_PlayVideo_ViewVideo);
        // The play button toggles: the first click pauses, the second resumes.
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        play.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void noRingTonesGiveEmptyList() {
        addTone("Click", "/system/media/audio/ui/Click.ogg", 0);
        ListView lvRing = (ListView) Robolectric.setupActivity(RingActivity.class).findViewById(R.id.lvRing);
        // Only a non-ring sound is stored, so the adapter is set with an empty list.
        assertEquals(0, lvRing.getAdapter().getCount());
    }
}
