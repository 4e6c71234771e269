/*
 * Binds the thumbnail ImageView of a Type100Adapter.ViewHolder from its card view by id, failing
 * when the binding is built if the id is absent. unbind clears the reference again.
 */
package com.syvevia.kondzilla.adapter.feedadapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class Type100Adapter$ViewHolder_ViewBinding implements Unbinder {
    private Type100Adapter.ViewHolder target;

    public Type100Adapter$ViewHolder_ViewBinding(Type100Adapter.ViewHolder target, View source) {
        this.target = target;
        target.mThumb = Utils.findRequiredViewAsType(source, R.id.iv_category100thumb, "field 'mThumb'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one sets target to null.
        Type100Adapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mThumb = null;
        }
    }
}
