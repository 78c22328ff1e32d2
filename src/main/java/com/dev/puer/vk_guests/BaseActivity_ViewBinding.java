/*
 * Connects a BaseActivity to its layout through Butter Knife: the constructor finds each view
 * under the given root (the window's decor view by default), stores it in the activity's field,
 * and sends debounced taps on the transparent dialog background to clickedOnTransparentDialog.
 * unbind reverses this by nulling those fields and removing the listener. It may be called only
 * once per binding; a second call throws.
 */
package com.dev.puer.vk_guests;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  /**
   * Keeps the tapped background view so unbind can detach its click listener after the activity's
   * field has already been cleared.
   */
  private View view7f09008d;

  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarBase = Utils.findRequiredViewAsType(source, R.id.toolbar_base, "field 'mToolbarBase'", Toolbar.class);
    // Unlike the required lookups, which throw when the id is missing, this leaves mBottomNavMain
    // null if the layout has no bottom navigation.
    target.mBottomNavMain = Utils.findOptionalViewAsType(source, R.id.bottom_nav_main, "field 'mBottomNavMain'", BottomNavigationView.class);
    view = Utils.findRequiredView(source, R.id.bg_transparent_dialog, "field 'mBgTransparentDialog' and method 'clickedOnTransparentDialog'");
    target.mBgTransparentDialog = Utils.castView(view, R.id.bg_transparent_dialog, "field 'mBgTransparentDialog'", RelativeLayout.class);
    view7f09008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOnTransparentDialog();
      }
    });
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", FrameLayout.class);
    target.mBgBaseTop = Utils.findRequiredViewAsType(source, R.id.bg_base_top, "field 'mBgBaseTop'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarBase = null;
    target.mBottomNavMain = null;
    target.mBgTransparentDialog = null;
    target.rootContainer = null;
    target.mBgBaseTop = null;

    view7f09008d.setOnClickListener(null);
    view7f09008d = null;
  }
}
