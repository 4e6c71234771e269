/*
 * Screen offering a monthly subscription. The try button starts the purchase flow through
 * PurchaseManager, whose billing helper then receives the activity result. The screen closes
 * itself when a PadsCreatedEvent arrives and the user is premium by then. Click handlers are wired
 * through ButterKnife, and the EventBus registration made in onCreate is removed in onDestroy.
 */
package com.syvevia.kondzilla.vip;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.events.PadsCreatedEvent;
import com.syvevia.kondzilla.managers.PurchaseManager;
import com.syvevia.kondzilla.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BaseActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        // Keeps the Unbinder so onDestroy can detach the click listeners.
        unbinder = ButterKnife.bind(this);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }

    @OnClick
    public void quitPressed() {
        onBackPressed();
    }

    @OnClick
    public void tryPressed() {
        PurchaseManager.getInstance().launchSubscription("month", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The billing helper is asked about the result only once PurchaseManager's setupDone flag
        // is set.
        if (PurchaseManager.getInstance().setupDone && !PurchaseManager.getInstance().helper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PadsCreatedEvent event) {
        // The event only triggers a check; premium status itself is read from PurchaseManager, and
        // ThreadMode.MAIN makes finish() run on the UI thread.
        if (PurchaseManager.getInstance().isPremium()) {
            finish();
        }
    }
}
