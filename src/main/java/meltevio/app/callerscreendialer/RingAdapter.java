/*
 * Shows one list row per ringtone, and tapping a row's play icon opens a dialog whose VideoView
 * plays that tone's path. Once the video is prepared, it starts playing by itself. A 500 ms
 * Handler loop then copies the playback position into the dialog's SeekBar. The play button
 * switches between pause and resume. The fields for the dialog's views and for play state are
 * reassigned every time a dialog opens, so the nested listener classes always act on the most
 * recently opened dialog.
 */
package meltevio.app.callerscreendialer;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.List;

class RingAdapter extends BaseAdapter {
    /**
     * True while the VideoView is started. The play button, the prepared listener and the
     * completion listener all update it, and the play button reads it to choose between pause and
     * resume.
     */
    boolean playing = false;
    Button playButton;
    MediaPlayer mediaPlayer;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the adapter.
     * progressRunnable reschedules itself on it.
     */
    Handler handler = new Handler();
    Runnable progressRunnable = new ProgressUpdater();
    /**
     * Duration in milliseconds, set in onPrepared. It serves as the SeekBar maximum and as the
     * final progress once playback stops.
     */
    int duration = 0;
    TextView titleView;

    SeekBar seekBar;
    VideoView videoView;
    Context context;

    public RingAdapter(Context context, List<RingActivity.RingTone> list) {
        this.context = context;
        this.list = list;
        mediaPlayer = new MediaPlayer();
    }

    List<RingActivity.RingTone> list;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call because the recycled view is not reused. The null
        // parent means the row's root layout parameters are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.ring_item, null);
        TextView tvTitle = v.findViewById(R.id.tvtitle);
        ImageView ivplay = v.findViewById(R.id.ivplay);
        tvTitle.setText(list.get(i).name);

        ivplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog videoDialog = new Dialog(context);
                videoDialog.setContentView(R.layout.activity_play);

                videoView = videoDialog.findViewById(R.id.vvScreen);
                seekBar = videoDialog.findViewById(R.id.sbVideo);

                titleView = videoDialog.findViewById(R.id.tvVideoTitle);
                // Concatenating with an empty string turns a null path into the text "null"
                // instead of passing null to setText.
                titleView.setText(list.get(i).path + "");
                videoView.setVideoPath(list.get(i).path);
                seekBar.setProgress(0);

                videoView.setOnErrorListener(new ErrorListener());  ///for Error in playing
                // Playback starts automatically here, and the SeekBar gets its maximum, so the
                // user does not have to press play.
                videoView.setOnPreparedListener(new PreparedListener());  ///for seekbar updates
                videoView.setOnCompletionListener(new PlaybackCompletionListener());  ///When Playing is Completed this event will called

                playButton = videoDialog.findViewById(R.id.btn_PlayVideo_ViewVideo);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pausing also removes the pending progress update so the bar stops
                        // moving. Resuming first seeks to the bar's position, so a drag made while
                        // paused takes effect.
                        if (playing) {
                            videoView.pause();
                            handler.removeCallbacks(progressRunnable);
                            playButton.setBackgroundResource(R.drawable.ic_play);
                            playing = false;
                        } else {
                            videoView.seekTo(seekBar.getProgress());
                            videoView.start();
                            // The first progress refresh comes 500 ms after start, and
                            // ProgressUpdater keeps rescheduling itself while the video plays.
                            handler.postDelayed(progressRunnable, 500);
                            playButton.setBackgroundResource(R.drawable.ic_pause);
                            playing = true;
                        }
                    }
                });


                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The video seeks only once, when the drag ends, because onProgressChanged
                        // does nothing and so intermediate positions are not sought.
                        videoView.seekTo(seekBar.getProgress());
                    }
                });

                videoDialog.show();
            }
        });
        return v;
    }


    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            playButton.setBackgroundResource(R.drawable.ic_play);
            // Resetting the bar to 0 means the next press of play seeks back to the start.
            seekBar.setProgress(0);
            handler.removeCallbacks(progressRunnable);
            playing = false;
        }
    }


    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Because the SeekBar maximum equals the duration, progress values are positions in
            // milliseconds; for example, a 30000 ms tone gives a maximum of 30000.
            duration = videoView.getDuration();
            seekBar.setMax(duration);
            videoView.start();
            handler.postDelayed(progressRunnable, 500);
            playButton.setBackgroundResource(R.drawable.ic_pause);
            playing = true;
        }
    }

    class ErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            Toast.makeText(context.getApplicationContext(), "Audio Player Not Supproting", Toast.LENGTH_SHORT)
                    .show();
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            return true;
        }
    }

    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // While the video plays, the bar follows the current position and the next update is
            // queued 500 ms later. If playback has stopped by the time the runnable runs, the bar
            // is filled to the full duration and the loop ends.
            if (videoView.isPlaying()) {
                seekBar.setProgress(videoView.getCurrentPosition());
                handler.postDelayed(progressRunnable, 500);
            } else {
                seekBar.setProgress(duration);
                handler.removeCallbacks(progressRunnable);
            }
        }
    }
}
