/*
 * Binds AddFindImageLayout's three view fields by id and routes clicks on the main picture and on
 * the extra-picture button to addImageEvent and addItemImageEvent. The views that hold listeners
 * are kept so that unbind can detach those listeners as well as clearing the fields.
 */
package com.zenvania.live.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class AddFindImageLayout_ViewBinding implements Unbinder {
  private AddFindImageLayout target;

  private View addImgView;
  private View addItemImageView;

  public AddFindImageLayout_ViewBinding(AddFindImageLayout target) {
    this(target, target);
  }

  public AddFindImageLayout_ViewBinding(final AddFindImageLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addImg, "field 'addImg' and method 'addImageEvent'");
    target.addImg = Utils.castView(view, R.id.addImg, "field 'addImg'", ImageView.class);
    addImgView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the picker only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addImageEvent();
      }
    });
    target.imgLayout = Utils.findRequiredViewAsType(source, R.id.imgLayout, "field 'imgLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addItemImage, "field 'addItemImage' and method 'addItemImageEvent'");
    target.addItemImage = Utils.castView(view, R.id.addItemImage, "field 'addItemImage'", ImageView.class);
    addItemImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addItemImageEvent();
      }
    });
  }

  @Override
  public void unbind() {
    AddFindImageLayout target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addImg = null;
    target.imgLayout = null;
    target.addItemImage = null;

    // Listeners are removed so the views no longer call into the detached layout.
    addImgView.setOnClickListener(null);
    addImgView = null;
    addItemImageView.setOnClickListener(null);
    addItemImageView = null;
  }
}
