/*
 * Previews the recording stored at the app's private record.wav and lets the user trim it with
 * start and end markers. The selection is saved under a typed name in the shared recordings
 * directory and can optionally be shared. onCreate binds the views and calls loadWaveform, which
 * opens the file in the SuperpoweredManager singleton and builds a WaveformEditor from its
 * waveform data; a background thread then moves the cursor while playback runs. Saving passes
 * through canSave, a storage permission check and trimAndSave, which writes the trimmed file and
 * sets sharePath for shareRecord. The engine is stopped on pause and paused on destroy.
 */
package com.syvevia.kondzilla.ui.recordui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.audio.SuperpoweredManager;
import com.syvevia.kondzilla.reporting.ErrorReporter;
import com.syvevia.kondzilla.util.AudioUtils;
import com.syvevia.kondzilla.waveform.MarkerView;
import com.syvevia.kondzilla.waveform.WaveFormView;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SaveRecordActivity extends AppCompatActivity {


    @BindView
    WaveFormView waveFormView;

    @BindView
    MarkerView mEndMarker;
    @BindView
    MarkerView mStartMarker;

    @BindView
    ImageView mLineStartMaker;

    @BindView
    ImageView mCursorView;
    @BindView
    ImageView mSelectionStartView;
    @BindView
    ImageView mSelectionEndView;

    @BindView
    ImageButton mPlayButton;
    @BindView
    EditText editText_name;

    @BindView
    TextView tv_audioLength;

    /**
     * Set true only after loadWaveform has built waveformEditor. canSave checks this flag first,
     * so it never reads the editor while the editor is null.
     */
    private boolean waveformLoaded = false;

    /**
     * Evaluated once, when the class loads. ListRecordFragment lists this same directory.
     */
    public static String recordingsDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SuperPads/Recordings";
    private Unbinder unbinder;
    private Runnable playbackRunnable;
    /**
     * Replaced in onCreate by a Handler on the main looper, so the posts from the playback thread
     * run on the UI thread.
     */
    private Handler handler = new Handler();

    private com.syvevia.kondzilla.editing.waveform.controller.WaveformEditor waveformEditor;
    /**
     * recordPath is the untrimmed input, set in loadWaveform. sharePath is the trimmed output, set
     * in trimAndSave and read by shareRecord, so it stays null until a save has run.
     */
    String recordPath;
    String sharePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_record);
        unbinder = ButterKnife.bind(this);

        handler = new Handler(Looper.getMainLooper());
        loadWaveform();

        // Moves the cursor while the preview plays, then resets the play button
        playbackRunnable = new Runnable() {
            @Override
            public void run() {
                // Polls every 23 ms, which is about 43 cursor updates a second, for as long as the
                // engine reports playback. If nothing is playing, the loop body never runs and
                // only the button reset is posted.
                while (SuperpoweredManager.getInstance().isPlaying()) {
                    // When loading failed and there is no editor, this returns without resetting
                    // the button.
                    if (waveformEditor == null) return;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // progressMS is read on the UI thread when the post runs, not on the
                            // polling thread.
                            waveformEditor.setCursorPosition(SuperpoweredManager.getInstance().progressMS());
                        }
                    });
                    try {
                        Thread.sleep(23);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Resets the button to its play state once playback ends, whether it ran to the
                // end or was stopped.
                if (mPlayButton != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPlayButton.setSelected(false);
                            mPlayButton.setImageResource(R.drawable.ic_play_preview);
                        }
                    });
                }
            }
        };
        // Started once at creation. previewPlayRecord starts a new thread with the same Runnable
        // each time playback begins.
        new Thread(playbackRunnable).start();
        // Turns looping off so playback ends on its own and the polling loop can finish.
        SuperpoweredManager.getInstance().setShouldLoop(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperpoweredManager.getInstance().stopOpened();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        SuperpoweredManager.getInstance().pauseAudioEngine();
    }

    @OnClick
    public void previewPlayRecord() {
        // The selected state is toggled before the playing check, so it matches the new state:
        // selected while playing.
        mPlayButton.setSelected(!mPlayButton.isSelected());
        if (SuperpoweredManager.getInstance().isPlaying()) {
            mPlayButton.setImageResource(R.drawable.ic_play_preview);
            SuperpoweredManager.getInstance().stopOpened();
        } else {
            SuperpoweredManager.getInstance().playOpnened();
            mPlayButton.setImageResource(R.drawable.ic_pause_preview);
            new Thread(playbackRunnable).start();
        }
    }

    @OnTouch
    public boolean containerTouched(View v) {
        InputMethodManager imm = (InputMethodManager) SaveRecordActivity.this.getSystemService(SaveRecordActivity.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the view still handles the event
        // normally.
        editText_name.clearFocus(); return false;
    }

    @OnClick(R.id.rv_save_share_record)
    public void saveAndShare() {
        if (canSave()) {
            // The name is checked only after canSave passes, so an empty name is reported only for
            // a valid selection.
            if (editText_name.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.Name_cannot_be_empty, Toast.LENGTH_LONG).show();
            } else {
                saveRecord(true); }
        }
    }

    @OnClick(R.id.rv_saveonly_record)
    public void saveRecorded() {
        if (canSave()) {
            if (editText_name.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.Name_cannot_be_empty, Toast.LENGTH_LONG).show();
            } else { saveRecord(false); }
        }
    }

    public boolean canSave() {
        if (!waveformLoaded) {
            Toast.makeText(this, R.string.app_messages_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The difference must be strictly greater than 1.0: a selection from 2.0 to 3.5 passes,
        // while one from 2.0 to 3.0 is rejected.
        if (waveformEditor.getSelectionEnd() - waveformEditor.getSelectionStart() > 1.0) {
            return true;
        } else {
            Toast.makeText(this, R.string.app_screen_trim_sound_invalid_duration, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @OnClick(R.id.ib_close_recordpreview)
    public void close() { finish(); }

    @OnClick(R.id.tv_cancel_record)
    public void cancel() { finish(); }

    public void shareRecord() {
        // Shares the trimmed file written by trimAndSave, so sharePath must already be set when
        // this runs.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(sharePath));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.app_menu_share)));
    }

    public void loadWaveform() {
        // The input is always this fixed file in the app's private files directory.
        recordPath = this.getFilesDir().getAbsolutePath()+"/recordings/record.wav";
        // Creates the engine singleton on first use. The engine is resumed before the file is
        // decoded and opened, and the waveform is read afterwards from the opened file.
        if (SuperpoweredManager.getInstance() == null)  SuperpoweredManager.initialize(this);
        SuperpoweredManager.getInstance().resumeAudioEngine();
        SuperpoweredManager.getInstance().decodePath(recordPath);

        SuperpoweredManager.getInstance().openPath(recordPath);
        int[] waveform = SuperpoweredManager.getInstance().waveFormData();

        // An empty array means nothing usable was loaded. waveformLoaded stays false, the error is
        // reported, and the editor and length label are left unset.
        if (waveform.length == 0) {
            waveformLoaded = false;
            Toast.makeText(this, R.string.app_messages_error, Toast.LENGTH_SHORT).show();
            Exception exception = new Exception("Fail to load waveform");
            ErrorReporter.report(exception);
            return;
        }

        waveformEditor = new com.syvevia.kondzilla.editing.waveform.controller.WaveformEditor(waveFormView, mStartMarker, mEndMarker,
                mSelectionStartView, mSelectionEndView, mCursorView, waveform);

        // Assigned directly because the editor's constructor does not take the line-start view.
        waveformEditor.lineStartMarker = mLineStartMaker;

        // duration is cast to int before formatting, so any fraction is dropped.
        tv_audioLength.setText(AudioUtils.formatDuration((int) waveFormView.duration));

        waveformLoaded = true;
    }

    private void saveRecord(boolean share) {

        PermissionListener dialogPermissionListener = SnackbarOnDeniedPermissionListener.Builder
                .with(findViewById(android.R.id.content),
                        R.string.app_permission_storage)
                .withOpenSettingsButton(R.string.app_permission_settings)
                .build();

        PermissionListener permission = new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // Stops preview playback, which also lets the cursor polling loop end.
                SuperpoweredManager.getInstance().stopOpened();
                // trimAndSave completes first, so sharePath is set before shareRecord reads it.
                trimAndSave();
                if (share) {
                    shareRecord();
                } else {
                    Toast.makeText(SaveRecordActivity.this, R.string.app_general_recording_saved, Toast.LENGTH_LONG).show();
                    // Only the save-only path finishes the activity. After sharing, the chooser
                    // opens over the activity and the activity stays open.
                    finish();
                }
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) { }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
            }
        };

        PermissionListener compositePermissionListener = new CompositePermissionListener(permission, dialogPermissionListener);

        // The save runs later, in onPermissionGranted. On denial, the snackbar listener shows a
        // settings button and nothing is saved.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(compositePermissionListener)
                .check();
    }

    public void trimAndSave() {
        File directory = new File(recordingsDirectory);
        if (!directory.exists()) {
            // mkdirs also creates any missing parent folders of the recordings directory.
            directory.mkdirs();
        }
        // The typed name is used unchanged as the file name with .wav appended; for example, the
        // name take gives recordingsDirectory/take.wav. Typing a name that already exists gives
        // the same path as the existing file.
        sharePath = recordingsDirectory + "/"+ editText_name.getText().toString() +".wav";
        // The selection bounds are multiplied by 1000 for trim, so a selection from 1.5 to 4.0 is
        // passed as 1500 to 4000.
        SuperpoweredManager.getInstance().trim(recordPath, sharePath, waveformEditor.getSelectionStart() * 1000, waveformEditor.getSelectionEnd() * 1000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
