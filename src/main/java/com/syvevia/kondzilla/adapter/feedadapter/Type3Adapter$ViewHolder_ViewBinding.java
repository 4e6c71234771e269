/*
 * Binds a Type3Adapter.ViewHolder's thumbnail and category label from its tile view by id, failing
 * when the binding is built if either id is missing. unbind drops both references.
 */
package com.syvevia.kondzilla.adapter.feedadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class Type3Adapter$ViewHolder_ViewBinding implements Unbinder {
    private Type3Adapter.ViewHolder target;

    public Type3Adapter$ViewHolder_ViewBinding(Type3Adapter.ViewHolder target, View source) {
        this.target = target;
        target.mThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mThumb'", ImageView.class);
        target.categoryName = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'categoryName'", TextView.class);
    }

    @Override
    public void unbind() {
        // Throws on a second unbind, because the first one nulls target before clearing the
        // fields.
        Type3Adapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mThumb = null;
            target.categoryName = null;
        }
    }
}
