/*
 * Fills a ViewHolderType2's title, horizontal list and see-all button from its row view in the
 * constructor, and nulls them again in unbind. Every lookup is required, so a missing id fails
 * when the holder is built.
 */
package com.syvevia.kondzilla.adapter.feedadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class FeedAdapter$ViewHolderType2_ViewBinding implements Unbinder {
    private FeedAdapter.ViewHolderType2 target;

    public FeedAdapter$ViewHolderType2_ViewBinding(FeedAdapter.ViewHolderType2 target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_type2, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_type2, "field 'recyclerView'", RecyclerView.class);
        target.btnSeeAll = Utils.findRequiredViewAsType(source, R.id.bt_seall, "field 'btnSeeAll'", Button.class);
    }

    /**
     * Only one unbind per binding is allowed: the first call clears target, and any later call
     * throws IllegalStateException.
     */
    @Override
    public void unbind() {
        FeedAdapter.ViewHolderType2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.title = null;
            target.recyclerView = null;
            target.btnSeeAll = null;
        }
    }
}
