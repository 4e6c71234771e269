/*
 * Connects a FeedAdapter.ViewHolderType100 to the views of its inflated row. The constructor looks
 * up the carousel, the root layout and the indicator strip by id and stores them in the holder's
 * fields, and unbind clears them again. Each lookup is required, so a layout lacking one of these
 * ids fails when the binding is built instead of leaving a null field.
 */
package com.syvevia.kondzilla.adapter.feedadapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class FeedAdapter$ViewHolderType100_ViewBinding implements Unbinder {
    private FeedAdapter.ViewHolderType100 target;

    public FeedAdapter$ViewHolderType100_ViewBinding(FeedAdapter.ViewHolderType100 target, View source) {
        this.target = target;
        target.discreteScrollView = Utils.findRequiredViewAsType(source, R.id.discrete_scrollview, "field 'discreteScrollView'", DiscreteScrollView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_type100, "field 'rootView'", LinearLayout.class);
        target.scrollViewIndicator = Utils.findRequiredViewAsType(source, R.id.ll_scrollindicator, "field 'scrollViewIndicator'", LinearLayout.class);
    }

    /**
     * The holder reference is dropped before its fields are nulled, so a second call finds target
     * null and throws instead of silently doing nothing.
     */
    @Override
    public void unbind() {
        FeedAdapter.ViewHolderType100 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.discreteScrollView = null;
            target.rootView = null;
            target.scrollViewIndicator = null;
        }
    }
}
