/*
 * Binds the title text and the nested RecyclerView of a ViewHolderType3 from its row view by id.
 * unbind releases both references so the holder no longer keeps those views.
 */
package com.syvevia.kondzilla.adapter.feedadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class FeedAdapter$ViewHolderType3_ViewBinding implements Unbinder {
    private FeedAdapter.ViewHolderType3 target;

    public FeedAdapter$ViewHolderType3_ViewBinding(FeedAdapter.ViewHolderType3 target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_type3, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_type3, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so calling it twice throws.
        FeedAdapter.ViewHolderType3 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.title = null;
            target.recyclerView = null;
        }
    }
}
