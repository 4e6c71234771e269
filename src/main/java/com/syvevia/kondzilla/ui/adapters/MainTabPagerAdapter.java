/*
 * Maps each pager position to a new tab fragment through the constant at that index in
 * MainTabActivity.Tab, so the tabs follow that enum's declaration order.
 */
package com.syvevia.kondzilla.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvevia.kondzilla.opalaapps.OpalaAppsFragment;
import com.syvevia.kondzilla.profile.ProfileFragment;
import com.syvevia.kondzilla.search.SearchKitFragment;
import com.syvevia.kondzilla.ui.MainTabActivity;
import com.syvevia.kondzilla.ui.tabfragments.ConfigFragment;
import com.syvevia.kondzilla.ui.tabfragments.KitFeedFragment;

/** The store's five tabs, in MainTabActivity.Tab order. */
public class MainTabPagerAdapter extends FragmentPagerAdapter {

    public MainTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A constant with no case of its own gets the ConfigFragment.
        switch (MainTabActivity.Tab.values()[position]) {
            case KITS:
                // A new fragment each call; FragmentPagerAdapter asks only when it holds none for
                // that position.
                return new KitFeedFragment();
            case PROFILE:
                return new ProfileFragment();
            case SEARCH:
                return new SearchKitFragment();
            case APPS:
                return new OpalaAppsFragment();
            default:
                return new ConfigFragment();
        }
    }

    @Override
    public int getCount() {
        // Tying the count to the enum keeps every position a valid index into values() above.
        return MainTabActivity.Tab.values().length;
    }
}
