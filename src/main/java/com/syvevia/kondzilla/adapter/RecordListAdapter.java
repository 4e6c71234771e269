/*
 * Shows recordings as list rows with name, duration and modification date, and plays one recording
 * at a time as a preview. All rows share a single MediaPlayer, one progress Timer and the
 * selectedPosition index. A row's play button toggles playback, and binding uses selectedPosition
 * to restore the playing row's look after recycling. When playback completes, the selection is
 * cleared and every row is rebound. Item or menu clicks go to RecordClickListener. Depending on
 * clickWholeItem, the click target is either the whole row or only its menu area. release() ends
 * use of the player.
 */
package com.syvevia.kondzilla.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.util.AudioUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter that lists recordings, plays a preview of each one and reports clicks
 * on an item or on its menu.
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.ViewHolder> {

    /**
     * Must be set before any item or menu click, because ViewHolder.onClick calls it without a
     * null check.
     */
    public RecordClickListener recordClickListener;
    /**
     * Holds the constructor's list by reference. setRecordings clears and refills that same list
     * object.
     */
    private final List<File> recordings;
    private Activity activity;

    /**
     * One player shared by every row. Created in the constructor and freed by release().
     */
    private MediaPlayer mediaPlayer;
    /**
     * Shared by all holders, so stopProgressTimer from any holder cancels the running timer.
     */
    private Timer progressTimer;
    /**
     * The holder most recently passed to playRecording. stopPlayback uses it to reset that row's
     * progress.
     */
    private ViewHolder playingHolder;


    /**
     * Adapter position of the row that is playing, or -1 when none is.
     */
    private int selectedPosition = -1;

    private DateFormat dateFormat =
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());

    String playAnimationFile = "1-play-pause.json", pauseAnimationFile = "2-pause-play.json";
    /**
     * When true, the whole row is the click target and the menu is hidden. When false, only the
     * menu reacts.
     */
    boolean clickWholeItem;


    public void setRecordings(List<File> recordings) {
        // Clears first, so passing the adapter's own list would leave it empty.
        this.recordings.clear();
        this.recordings.addAll(recordings);
        notifyDataSetChanged();
    }

    public RecordListAdapter(Activity activity, List<File> recordings, boolean clickWholeItem) {
        this.recordings = recordings;
        this.activity = activity;
        this.clickWholeItem = clickWholeItem;
        mediaPlayer = new MediaPlayer();
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        View view = LayoutInflater.from(root.getContext())
                .inflate(R.layout.item_recordings, root, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File file = recordings.get(position);
        holder.tv_RecordName.setText(file.getName());

        // Duration comes back in milliseconds and is divided to whole seconds before formatting.
        // For example, 65400 ms becomes 65.
        long totalLength = AudioUtils.getDuration(file.getAbsolutePath(), activity);
        holder.tv_recordLength.setText(AudioUtils.formatDuration(totalLength / 1000));

        holder.recordDateTextView.setText(dateFormat.format(new Date(file.lastModified())));

        // Holders are recycled, so every visual playing state is reset before the selected row is
        // restored below.
        holder.lottie_play_pause.setAnimation(playAnimationFile);
        holder.lottie_play_pause.setProgress(0f);
        holder.lottie_progress.setProgress(0f);
        holder.elapsedTicks = 0;

        holder.mPlayPreview.setSelected(false);

        // The playing row shows the play animation at its final frame and a selected button.
        if(position == selectedPosition) {
            holder.lottie_play_pause.setAnimation(playAnimationFile);
            holder.lottie_play_pause.setProgress(1f);
            holder.mPlayPreview.setSelected(true);
        }
    }


    @Override
    public int getItemCount() {
        return recordings.size();
    }

    /**
     * Adds a listener that will handle one or more of the adapter's events
     *
     * @param recordClickListener Override to handle the different clicks.
     */
    public void setOnRecordClickListener(RecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }

    /**
     * Stops and resets the shared player, then loads and prepares the file synchronously. Playback
     * and the progress timer start in the prepared callback, not here.
     */
    private void playRecording(String filePath, final ViewHolder holder) throws IOException {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }

        // Recorded so stopPlayback can reach this row without being given it.
        playingHolder = holder;
        mediaPlayer.setDataSource(filePath);
        mediaPlayer.prepare();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                holder.startProgressTimer();
            }
        });
        // When the file ends, the selection is cleared, the holder's timer is stopped and every
        // row is rebound to the idle look.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                selectedPosition = -1;
                stopPreview(holder);
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Stops the shared player and cancels the timer through the given holder, which also sets that
     * holder's circle back to zero.
     */
    public void stopPreview(ViewHolder holder) {
        if (mediaPlayer.isPlaying() || mediaPlayer != null) {
            mediaPlayer.stop();
            holder.stopProgressTimer();
        }
    }

    /**
     * For callers that have no holder at hand. It resets the row recorded in playingHolder.
     */
    public void stopPlayback() {
        if (mediaPlayer.isPlaying() || mediaPlayer != null) {
            mediaPlayer.stop();
            if (playingHolder != null) playingHolder.stopProgressTimer();
        }
    }

    /** Frees the shared player once the list's view is gone. */
    public void release() {
        // After release the shared player cannot be used again, so no more previews may start from
        // this adapter.
        mediaPlayer.release();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_recordname)
        TextView tv_RecordName;
        @BindView(R.id.tv_recordlength)
        TextView tv_recordLength;
        @BindView(R.id.tv_recorddate)
        TextView recordDateTextView;
        @BindView(R.id.ib__play_preview_record)
        ImageButton mPlayPreview;
        @BindView(R.id.lottie_circle)
        LottieAnimationView lottie_progress;
        @BindView(R.id.lottie_play_pause)
        LottieAnimationView lottie_play_pause;
        @BindView(R.id.fl_record_menu)
        FrameLayout recordMenu;

        View rootView;

        int elapsedTicks= 0;

        ViewHolder(View view) {
            super(view);
            rootView = view;
            // Binding must come first, because the lines below use the bound views.
            ButterKnife.bind(this, view);

            lottie_play_pause.loop(false);
            lottie_progress.setAnimation("3-circle.json");

            setProgress(0);

            mPlayPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's selected state is toggled first. Selected now means start
                    // playing; unselected means stop.
                    mPlayPreview.setSelected(!mPlayPreview.isSelected());
                    if (mPlayPreview.isSelected()) {
                        int adapterPosition = getAdapterPosition();
                        // Position is -1 while the holder is not attached to a laid-out item. The
                        // toggle is then undone and nothing plays.
                        if (adapterPosition >= 0) {
                            playAnimation(playAnimationFile, true);
                            // Rebinding the previously selected row resets its button and
                            // animation before this row takes the selection.
                            if (selectedPosition != adapterPosition) {
                                notifyItemChanged(selectedPosition);
                                selectedPosition = adapterPosition;
                            }
                            try {
                                playRecording(recordings.get(adapterPosition).getAbsolutePath(), ViewHolder.this);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Nothing plays, so the row drops its playing state.
                                selectedPosition = -1;
                                notifyItemChanged(adapterPosition);
                            }
                        } else {
                            mPlayPreview.setSelected(!mPlayPreview.isSelected());
                        }
                    } else {
                        // The circle is shown full and the pause animation runs before playback is
                        // stopped and the row deselected.
                        setProgress(100);
                        playAnimation(pauseAnimationFile, true);

                        selectedPosition = -1;
                        stopPreview(ViewHolder.this);
                        elapsedTicks = 0;
                    }
                }
            });

            // Click listeners are attached once per holder, not per bind, so they read the
            // position at click time.
            if(clickWholeItem) {
                rootView.setOnClickListener(this);
                recordMenu.setVisibility(View.GONE);

            } else {
                recordMenu.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // Ignores clicks while the holder has no adapter position, such as during removal.
            if (adapterPosition < 0) return;
            recordClickListener.onRecordClick(recordings.get(adapterPosition), v);

        }

        /**
         * The period is one hundredth of the track, so 100 ticks span the whole file. For example,
         * 30000 ms gives 300 ms per tick. Tracks shorter than 100 ms give period 0, and no task is
         * scheduled because scheduleAtFixedRate rejects a non-positive period.
         */
        private void startProgressTimer() {
            int totalDuration = mediaPlayer.getDuration();
            int continueToPercent = (totalDuration / 100);


            // Any earlier timer is cancelled first, so only one timer ticks at a time.
            stopProgressTimer();
            progressTimer  = new Timer();

            if(continueToPercent > 0) {
                progressTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        tick();
                    }
                }, 0, continueToPercent);
            }
        }

        /**
         * Does nothing when no timer exists. Otherwise it zeroes the ticks and the circle before
         * cancelling.
         */
        private void stopProgressTimer() {
            if(progressTimer != null) {
                elapsedTicks = 0;
                setProgress(0);
                progressTimer.cancel();
                progressTimer.purge();
                progressTimer = null;
            }
        }

        /**
         * Runs on the Timer thread. The view update is posted to the UI thread.
         */
        private void tick() {
            elapsedTicks++;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setProgress(elapsedTicks);
                }
            });
        }

        // set integer progress (0-100)
        public void setProgress(int progress) {
            // Maps 0-100 to Lottie's 0-1 range; for example, 50 becomes 0.5f. The float cast keeps
            // the division from truncating to 0.
            lottie_progress.setProgress((float) progress /100);
        }

        /**
         * Loads the animation file; when start is true the animation is also started.
         */
        public void playAnimation(String animationFile, boolean start) {
            lottie_play_pause.setAnimation(animationFile);
            if(start) {
                lottie_play_pause.playAnimation();
            }
        }
    }

    /**
     * Interface definition for callback to be invoked on event adapter.
     */
    public interface RecordClickListener {

        /**
         * Callback method to be invoked when an record item has been clicked.
         *
         * @param file         The clicked recording.
         * @param view         The clicked view.
         */
        void onRecordClick(File file, View view);

    }
}
