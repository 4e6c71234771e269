/*
 * Tests of the profile tab in the store: the user's kit list, favouriting and launching a kit,
 * uninstalling the selected kit, and the recordings list with play, share and delete. Before each
 * test the pads screen and the store are opened, storage write permission is granted and the
 * profile tab is tapped. Rows are always re-read through profileList() after a change, because the
 * list rebinds its child views.
 */
package com.syvevia.kondzilla.ui;

import static com.syvevia.kondzilla.testing.Screens.click;
import static com.syvevia.kondzilla.testing.Screens.idle;
import static com.syvevia.kondzilla.testing.Screens.nextStarted;
import static com.syvevia.kondzilla.testing.Screens.openStore;
import static com.syvevia.kondzilla.testing.Screens.shown;
import static com.syvevia.kondzilla.testing.Screens.startPads;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.events.ModelUpdatedEvent;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.testing.ServerStandIn;
import com.syvevia.kondzilla.ui.dialogs.SimpleDialogFragment;
import com.syvevia.kondzilla.ui.recordui.SaveRecordActivity;
import com.syvevia.kondzilla.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndRecordsTest {
    private ServerStandIn server;
    private MainTabActivity store;

    @Before
    public void openProfile() throws Exception {
        server = new ServerStandIn();
        store = openStore(startPads().get());
        // Granted before the profile opens, so any WRITE_EXTERNAL_STORAGE check in the profile
        // finds it granted.
        shadowOf(store.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(store, R.id.ib_tab_item2);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void theProfileListsTheUsersKitsWhichCanBeFavouritedAndLaunched() {
        RecyclerView list = profileList();
        // The profile list has two rows: row 0 leads to the recordings, and row 1 is the Flautinha
        // kit with id "local".
        assertEquals(2, list.getChildCount());
        View flautinha = list.getChildAt(1);
        assertEquals("Flautinha", ((TextView) flautinha.findViewById(R.id.tv_kit_name)).getText());

        // The favourite is stored on the repository kit, and the row that is fetched again shows
        // its checkbox checked.
        click(flautinha.findViewById(R.id.cb_favorite));
        assertTrue(KitRepository.getInstance().findById("local").isFavorite());
        assertTrue(((CheckBox) profileList().getChildAt(1).findViewById(R.id.cb_favorite)).isChecked());

        // Tapping the kit name finishes the store with kitId "local", the same result that the
        // pads screen reads after a store choice.
        click(profileList().getChildAt(1).findViewById(R.id.tv_kit_name));
        assertTrue(store.isFinishing());
        assertEquals("local", shadowOf(store).getResultIntent().getStringExtra("kitId"));
    }

    @Test
    public void uninstallingTheSelectedKitDeletesItsFilesAndSelectsTheLocalKit() throws Exception {
        // Trap Beat's folder, with a sound mapping file, is created so that uninstalling has files
        // to delete.
        File folder = new File(store.getFilesDir(), "Trap Beat/Sounds");
        folder.mkdirs();
        Files.writeString(new File(folder, "Trap Beat.txt").toPath(), "pad1=pad01.wav\n");
        Kit trap = KitRepository.getInstance().findById("trap1");
        // trap1 is made selected and a favourite, and the ModelUpdatedEvent refreshes the open
        // list, so trap1 becomes row 1. kitLoadPending is set false so that its becoming true
        // below is caused by the uninstall.
        KitRepository.getInstance().select(trap);
        Realm.getDefaultInstance().executeTransaction(r -> trap.setFavorite(true));
        EventBus.getDefault().post(new ModelUpdatedEvent(trap));
        MainActivity.kitLoadPending = false;

        click(profileList().getChildAt(1).findViewById(R.id.bt_uninstall));
        SimpleDialogFragment dialog = (SimpleDialogFragment) store.getFragmentManager().findFragmentByTag("dialog_simple");
        assertEquals("Uninstall kit", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText());
        assertTrue(shown(dialog.getView().findViewById(R.id.btn_cancel)));
        // The confirm dialog has both buttons. The destructive one confirms the uninstall: the
        // folder is deleted, trap1 becomes neither downloaded nor selected, "local" is selected
        // again and a kit load is left pending.
        click(dialog.getView().findViewById(R.id.btn_destructive));

        assertFalse(new File(store.getFilesDir(), "Trap Beat").exists());
        assertFalse(trap.isDownloaded() || trap.isSelected());
        assertEquals("local", KitRepository.getInstance().getSelected().getId());
        assertTrue(MainActivity.kitLoadPending);
    }

    @Test
    public void theRecordingsListShowsTakesSharesAndDeletesThem() throws Exception {
        // The recordings directory is removed first so that the empty message shows. Back then
        // returns to the profile before a take is added.
        FileUtils.deleteRecursive(new File(SaveRecordActivity.recordingsDirectory));
        click(profileList().getChildAt(0));
        View records = (View) store.findViewById(R.id.ll_norecord_message).getParent();
        assertTrue(shown(records.findViewById(R.id.ll_norecord_message)));
        store.onBackPressed();
        idle();

        File take = new File(SaveRecordActivity.recordingsDirectory, "beat.wav");
        take.getParentFile().mkdirs();
        // A 3-second take must be listed with its file name and a length of "0:03".
        writeWav(take, 3);
        click(profileList().getChildAt(0));
        RecyclerView list = store.findViewById(R.id.rv__record_list);
        assertFalse(shown(store.findViewById(R.id.ll_norecord_message)));
        View row = list.getChildAt(0);
        assertEquals("beat.wav", ((TextView) row.findViewById(R.id.tv_recordname)).getText());
        assertEquals("0:03", ((TextView) row.findViewById(R.id.tv_recordlength)).getText());

        click(row.findViewById(R.id.ib__play_preview_record));
        assertTrue(row.findViewById(R.id.ib__play_preview_record).isSelected());

        click(row.findViewById(R.id.fl_record_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu items are fired straight through the popup's listener. Share starts a chooser whose
        // EXTRA_INTENT must expose exactly the file's bytes.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.share));
        Intent chooser = nextStarted(store);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(Files.readAllBytes(take.toPath()), readShared(share));

        // Delete removes the file and the row, and the empty message comes back.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        idle();
        assertFalse(take.exists());
        assertEquals(0, list.getChildCount());
        assertTrue(shown(store.findViewById(R.id.ll_norecord_message)));
    }

    private RecyclerView profileList() {
        // Climbs three parents from the profile's back button to the page root and finds its list
        // there; this depends on how deeply the layout nests.
        return ((View) store.findViewById(R.id.ib_back__profile).getParent().getParent().getParent()).findViewById(R.id.list);
    }

    /** A silent 16-bit mono WAV of the given seconds. */
    /** What the app chosen in a share chooser reads from the shared stream, given read access. */
    public static byte[] readShared(Intent share) throws IOException {
        // Fails unless the share intent grants read access, then reads EXTRA_STREAM through the
        // application's ContentResolver, as the receiving app would.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            return in.readAllBytes();
        }
    }

    /**
     * Writes a 44-byte PCM header followed by zeroed samples at 8000 Hz, 16-bit mono. For 3
     * seconds the data is 8000*2*3 = 48000 bytes, the RIFF size is 36+48000 = 48036, the byte rate
     * is 16000 and the file is 48044 bytes long.
     */
    static void writeWav(File file, int seconds) throws Exception {
        int rate = 8000;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + rate * 2 * seconds).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + rate * 2 * seconds).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(rate * 2 * seconds);
        Files.write(file.toPath(), wav.array());
    }
}
