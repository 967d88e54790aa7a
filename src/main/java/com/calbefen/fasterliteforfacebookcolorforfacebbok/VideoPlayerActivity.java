/*
 * Plays a local video file whose path comes in the PATH extra, with a seek bar, elapsed and total
 * time labels, and play/pause, share and delete controls. A single Handler repeatedly posts
 * seekUpdation every 100 ms to keep the bar and labels in step with the VideoView. The pending
 * posts are cleared before each restart, on completion and on destroy. Share and delete first
 * pause through onPause. Delete then removes the file, rescans it and closes the screen.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import java.io.File;

public class VideoPlayerActivity extends Activity implements View.OnClickListener {
    /**
     * The file path is used for playback, the thumbnail, sharing and deleting.
     */
    public static final String PATH = "path";
    /**
     * When true, sd_lay is hidden.
     */
    public static final String WATCH = "watch";
    VideoView bg_video;
    TextView title,start_time,end_time;
    ImageView back,share,play_pause,delete,thumb;
    SeekBar player_seek;
    Activity mContext;
    String new_url;
    /**
     * Runs the seekUpdation loop through run. Callers clear it before restarting, so only one loop
     * is pending at a time.
     */
    Handler seekHandler = new Handler();
    /**
     * This one timestamp is shared by back, share and delete. For example, a tap at 10.0 s on back
     * followed by a tap at 10.5 s on share is ignored, because 500 < 1000.
     */
    long mLastClickTime = 0;
    ProgressBar progress;
    LinearLayout sd_lay;
    Runnable run = new Runnable() {
        @Override
        public void run() {

            seekUpdation();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        mContext = this;
        bg_video = findViewById(R.id.bg_video);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        start_time= findViewById(R.id.start_time);
        end_time= findViewById(R.id.end_time);
        play_pause = findViewById(R.id.play_pause);
        player_seek = findViewById(R.id.player_seek);
        thumb = findViewById(R.id.thumb);
        progress = findViewById(R.id.progress);
        sd_lay = findViewById(R.id.sd_lay);
        new_url = getIntent().getStringExtra(PATH);
        setVideo();
        share.setOnClickListener(this);
        delete.setOnClickListener(this);
        back.setOnClickListener(this);
        play_pause.setOnClickListener(this);
        // The thumbnail is loaded but hidden now; onPause shows it over the paused video.
        Glide.with(mContext).load(new_url).into(thumb);
        thumb.setVisibility(View.GONE);
        if(getIntent().getBooleanExtra(WATCH, false))
        {
            Help.gone(sd_lay);
        }

        // Only user drags seek. The setProgress calls in seekUpdation report fromUser as false, so
        // they do not feed back into seekTo.
        player_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    bg_video.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setLayout();
    }

    /**
     * The update loop starts right away, before preparation finishes, and keeps refreshing until
     * completion or destroy. The prepared listener hides the spinner and starts playback.
     */
    void setVideo() {
        try {
            bg_video.setVideoPath(new_url);
            bg_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Help.gone(progress);
                    bg_video.start();

                }
            });
            bg_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Stops the update loop at the end of the video. The play button restarts it.
                    seekHandler.removeCallbacksAndMessages(null);
                    play_pause.setImageResource(R.drawable.play_click);
                }
            });
            seekHandler.removeCallbacksAndMessages(null);
            seekUpdation();
        }catch (Exception e)
        {
            // If setting up playback throws, a toast is shown and the screen closes.
            Help.Toast(mContext, getString(R.string.upv));
            finish();
        }
    }


    @Override
    protected void onPause() {
        bg_video.pause();
        thumb.setVisibility(View.VISIBLE);
        play_pause.setImageResource(R.drawable.play_click);
        super.onPause();
    }

    void setLayout()
    {
        Help.setSize(findViewById(R.id.play_lay),1080,160,false);
        Help.setSize(back,90,90,false);
        Help.setSize(play_pause,103,103,false);
        Help.setSize(share,354,130,false);
        Help.setSize(delete,354,130,false);

        Help.setMargin(share,0,50,0,50,false);
        Help.setMargin(delete,50,50,0,50,false);

    }

    @Override
    public void onBackPressed() {
        bg_video.stopPlayback();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The update loop reposts itself, so it ends with the screen.
        seekHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Positions are in milliseconds. For example, at 2500 ms of a 10000 ms video, the bar's max is
     * 10000 and its progress 2500. Help.getDuration formats both labels. Then the method schedules
     * itself again in 100 ms.
     */
    public void seekUpdation() {

        player_seek.setMax(bg_video.getDuration());
        start_time.setText(Help.getDuration(bg_video.getCurrentPosition()));
        end_time.setText(Help.getDuration(bg_video.getDuration()));
        player_seek.setProgress(bg_video.getCurrentPosition());
        seekHandler.postDelayed(run, 100);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
                break;
            case R.id.share:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onPause();
                shareRecording();
                break;
            case R.id.delete:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onPause();
                deletePopUp();
                break;
            case R.id.play_pause:
                thumb.setVisibility(View.GONE);
                if (bg_video.isPlaying()) {
                    bg_video.pause();
                    play_pause.setImageResource(R.drawable.play_click);
                } else {
                    // Clears any pending post before restarting the loop, because completion or an
                    // earlier start may have left one.
                    seekHandler.removeCallbacksAndMessages(null);
                    seekUpdation();
                    bg_video.start();
                    play_pause.setImageResource(R.drawable.pause_click);
                }
                break;
        }
    }
    /**
     * On "yes", the file is deleted if it exists and its path is passed to MediaScannerConnection
     * so the media store drops it. The screen then closes through onBackPressed, which also stops
     * playback.
     */
    private void deletePopUp() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(getString(R.string.dlt_confirm));
        alertDialog.setMessage(getString(R.string.dlt_mgs,getString(R.string.sr)));
        alertDialog.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        File file = new File(new_url);
                        if (file.exists()) {
                            file.delete();
                        }
                        Help.Toast(mContext, getString(R.string.dlt_success));
                        MediaScannerConnection.scanFile(
                                mContext,
                                new String[]{file.getAbsolutePath()},
                                new String[]{"video/*"},
                                null);
                        onBackPressed();
                    }
                });
        alertDialog.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        alertDialog.show();
    }

    private void shareRecording() {
        Intent videoshare = new Intent(Intent.ACTION_SEND);
        videoshare.setType("video/*");
        videoshare.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+new File(new_url).getAbsolutePath()));
        startActivity(Intent.createChooser(videoshare, "Share Video"));
    }
}
