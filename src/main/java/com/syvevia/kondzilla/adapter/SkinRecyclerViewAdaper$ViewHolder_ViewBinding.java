/*
 * Fills the four view fields of a skin grid holder from its layout and clears them on unbind. The
 * constructor looks up the image, name, check mark and VIP badge by id. unbind nulls those fields
 * and the stored holder, so a second call throws.
 */
package com.syvevia.kondzilla.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class SkinRecyclerViewAdaper$ViewHolder_ViewBinding implements Unbinder {
  private SkinRecyclerViewAdaper.ViewHolder target;

  public SkinRecyclerViewAdaper$ViewHolder_ViewBinding(SkinRecyclerViewAdaper.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    target.imageSkin = Utils.findRequiredViewAsType(source, R.id.image_skin, "field 'imageSkin'", ImageView.class);
    target.nameSkin = Utils.findRequiredViewAsType(source, R.id.name_skin, "field 'nameSkin'", TextView.class);
    target.checkItemSelected = Utils.findRequiredViewAsType(source, R.id.ic_check, "field 'checkItemSelected'", ImageView.class);
    target.vipImageView = Utils.findRequiredViewAsType(source, R.id.iv_vip_kit, "field 'vipImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SkinRecyclerViewAdaper.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageSkin = null;
    target.nameSkin = null;
    target.checkItemSelected = null;
    target.vipImageView = null;
  }
}
