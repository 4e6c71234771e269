/*
 * Drives SaveRecordActivity under Robolectric against a synthetic four-second WAV take that is
 * written before each test. The tests check the shown length, the end-marker position, and preview
 * play and pause through SuperpoweredManager. They check both save refusals: an empty name, and a
 * selection of at most one second. They check that saving writes a file whose duration matches the
 * selected span, and that save-and-share offers that same file through a chooser. Marker moves are
 * touch events fed straight to each MarkerView, and the selection is read back from the activity's
 * private waveformEditor field by reflection.
 */
package com.syvevia.kondzilla.ui.recordui;

import static com.syvevia.kondzilla.testing.Screens.click;
import static com.syvevia.kondzilla.testing.Screens.idle;
import static com.syvevia.kondzilla.testing.Screens.nextStarted;
import static com.syvevia.kondzilla.testing.Screens.text;
import static com.syvevia.kondzilla.testing.Screens.waitForToast;
import static com.syvevia.kondzilla.ui.ProfileAndRecordsTest.readShared;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.audio.SuperpoweredManager;
import com.syvevia.kondzilla.editing.waveform.controller.WaveformEditor;
import com.syvevia.kondzilla.util.AudioUtils;
import com.syvevia.kondzilla.waveform.MarkerView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SaveRecordTest {
    private SaveRecordActivity screen;

    /** A take of 4 s, as the recorder leaves it. */
    @Before
    public void openTheTake() throws Exception {
        // The asserted 0:04 length shows the screen loads its take from this path under the app's
        // files directory.
        File take = new File(RuntimeEnvironment.getApplication().getFilesDir(), "recordings/record.wav");
        take.getParentFile().mkdirs();
        int rate = 8000;
        // 8000 samples per second times 2 bytes per 16-bit mono sample times 4 s gives 64000 data
        // bytes.
        int bytes = rate * 2 * 4;
        ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte RIFF header in the little-endian order set above: RIFF size 36 + data, a
        // 16-byte fmt chunk (PCM format 1, one channel, the rate, byte rate rate*2, block align 2,
        // 16 bits), then the data chunk size.
        wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(bytes);
        // 32000 samples in a sawtooth from 0 up to 79*300 = 23700, which stays in short range and
        // repeats every 80 samples, so the waveform is not flat.
        for (int i = 0; i < bytes / 2; i++) {
            wav.putShort((short) (i % 80 * 300));
        }
        Files.write(take.toPath(), wav.array());
        // Granted before buildActivity, so the permission is already held when the activity is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = Robolectric.buildActivity(SaveRecordActivity.class).setup().get();
        // Runs posted main-looper work so every test starts from a fully loaded screen.
        idle();
    }

    @Test
    public void theScreenShowsTheTakeAndItsPreviewPlaysAndPauses() {
        assertEquals("0:04", text(screen, R.id.tv_audiolength));
        View end = screen.findViewById(R.id.endmarker);
        // The end marker's centre sits at the waveform view's right edge within 1 px, meaning the
        // whole take starts selected.
        assertEquals(screen.findViewById(R.id.wave_form_view).getWidth(), end.getX() + end.getWidth() / 2f, 1);
        click(screen, R.id.ib_play_record);
        assertTrue(SuperpoweredManager.getInstance().isPlaying());
        click(screen, R.id.ib_play_record);
        assertFalse(SuperpoweredManager.getInstance().isPlaying());
    }

    @Test
    public void savingNeedsANameAndAPartLongerThanOneSecond() {
        click(screen, R.id.rv_saveonly_record);
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_record_name)).setText("beat");
        int width = screen.findViewById(R.id.wave_form_view).getWidth();
        // Both markers meet at 80% of the width, so the selection shrinks to about zero, well
        // under the one-second limit.
        drag(screen.findViewById(R.id.startmarker), 0, width * 0.8f);
        drag(screen.findViewById(R.id.endmarker), width, width * 0.8f);
        assertTrue(editor().getSelectionEnd() - editor().getSelectionStart() <= 1);
        click(screen, R.id.rv_saveonly_record);
        assertEquals("The recording must be longer than 1 second", ShadowToast.getTextOfLatestToast());
        // A refused save must leave no file behind.
        assertFalse(new File(SaveRecordActivity.recordingsDirectory, "beat.wav").exists());
    }

    @Test
    public void saveWritesTheChosenPartAndSaveAndShareOffersIt() throws Exception {
        ((EditText) screen.findViewById(R.id.et_record_name)).setText("beat");
        int width = screen.findViewById(R.id.wave_form_view).getWidth();
        // Moving the start marker to a quarter of the width leaves about 4 s * 0.75 = 3 s
        // selected.
        drag(screen.findViewById(R.id.startmarker), 0, width / 4f);
        double part = editor().getSelectionEnd() - editor().getSelectionStart();
        assertTrue(part > 1 && part < 4);
        click(screen, R.id.rv_saveonly_record);
        waitForToast("Recording saved");
        File saved = new File(SaveRecordActivity.recordingsDirectory, "beat.wav");
        // The saved duration in milliseconds must equal the selected seconds times 1000, within 2
        // ms.
        assertEquals(part * 1000, AudioUtils.getDuration(saved.getPath(), screen), 2);
        assertTrue(screen.isFinishing());

        // A fresh screen whose markers are untouched, so the whole take is selected for
        // save-and-share.
        SaveRecordActivity again = Robolectric.buildActivity(SaveRecordActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_record_name)).setText("shared");
        click(again, R.id.rv_save_share_record);
        Intent chooser = nextStarted(again);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File shared = new File(SaveRecordActivity.recordingsDirectory, "shared.wav");
        // The shared stream's bytes must equal the file just written under the same name.
        assertArrayEquals(Files.readAllBytes(shared.toPath()), readShared(share));
    }

    private WaveformEditor editor() {
        // Reads the private field by name, so renaming it in the activity breaks these tests at
        // run time.
        return ReflectionHelpers.getField(screen, "waveformEditor");
    }

    /**
     * Events go straight to the marker's onTouchEvent rather than through its parent, all with the
     * same time stamp and y = 0.
     */
    private static void drag(MarkerView marker, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        marker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 0, 0));
        marker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 0, 0));
        marker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 0, 0));
    }
}
