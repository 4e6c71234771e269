/*
 * Tests of the skin list opened from the pads screen: choosing a free skin and unlocking a VIP
 * skin with a reward. Before each test the pads screen starts with a ServerStandIn running and the
 * skins icon is tapped. Results are read from SkinManager's current skin identifier and from
 * whether the list and unlock fragments are still present.
 */
package com.syvevia.kondzilla.ui;

import static com.syvevia.kondzilla.testing.Screens.click;
import static com.syvevia.kondzilla.testing.Screens.idle;
import static com.syvevia.kondzilla.testing.Screens.passTime;
import static com.syvevia.kondzilla.testing.Screens.shown;
import static com.syvevia.kondzilla.testing.Screens.startPads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.managers.SkinManager;
import com.syvevia.kondzilla.testing.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SkinsTest {
    private ServerStandIn server;
    private MainActivity pads;

    @Before
    public void openSkins() throws Exception {
        server = new ServerStandIn();
        pads = startPads().get();
        click(pads, R.id.rl_icon_skins);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aFreeSkinReskinsThePadsAndClosesTheList() {
        RecyclerView list = pads.findViewById(R.id.recyclerview_skins);
        // Four skins are listed. Row 0 carries the check mark as the current skin, row 1 is free
        // with no VIP badge, and row 2 has the VIP badge.
        assertEquals(4, list.getChildCount());
        assertTrue(shown(list.getChildAt(0).findViewById(R.id.ic_check)));
        assertFalse(shown(list.getChildAt(1).findViewById(R.id.iv_vip_kit)));
        assertTrue(shown(list.getChildAt(2).findViewById(R.id.iv_vip_kit)));

        // A free skin is applied at once, and the list closes: its view and fragment are both
        // gone.
        click(list.getChildAt(1).findViewById(R.id.image_skin));
        assertEquals("neon", SkinManager.getInstance().currentSkin.identifier);
        assertNull(pads.findViewById(R.id.recyclerview_skins));
        assertNull(pads.getSupportFragmentManager().findFragmentByTag("SkinListFragment"));
    }

    @Test
    public void aVipSkinOpensItsUnlockScreenWhereARewardAppliesIt() {
        View gold = ((RecyclerView) pads.findViewById(R.id.recyclerview_skins)).getChildAt(2);
        click(gold.findViewById(R.id.image_skin));
        // Tapping a VIP skin leaves the current skin as "classic" and only opens the unlock screen
        // titled "Gold".
        assertEquals("classic", SkinManager.getInstance().currentSkin.identifier);
        View unlock = pads.getSupportFragmentManager().findFragmentByTag("UnlockSkinFragment").getView();
        assertEquals("Gold", ((TextView) unlock.findViewById(R.id.tv_title)).getText());

        // 1 s readies a rewarded video and 2.1 s watches it. Dismissing it then applies "gold" and
        // closes both the unlock screen and the list.
        passTime(1000);
        click(pads, R.id.cl_rewarded);
        passTime(2100);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("gold", SkinManager.getInstance().currentSkin.identifier);
        assertNull(pads.getSupportFragmentManager().findFragmentByTag("UnlockSkinFragment"));
        assertNull(pads.getSupportFragmentManager().findFragmentByTag("SkinListFragment"));
    }
}
