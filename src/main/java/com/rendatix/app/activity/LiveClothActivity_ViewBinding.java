/*
 * Wires LiveClothActivity's fields and click handlers to the views of its layout on construction,
 * and undoes that in unbind. Every lookup is required, so a missing view or one of the wrong type
 * throws with a message naming the field or method. iv_shirt_photo and tv_shirt both lead to
 * onClickShirt, and iv_pent_photo and tv_pent both lead to onClickPent. rl_loader leads to
 * onClickLoader, and iv_back, which has no field, leads to onClickHome.
 */
package com.rendatix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendatix.app.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LiveClothActivity_ViewBinding<T extends LiveClothActivity> implements Unbinder {
  /**
   * The activity being bound; null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * These fields keep each view that got a click listener, so unbind can remove the listeners.
   */
  private View view2131296386;

  private View view2131296379;

  private View view2131296523;

  private View view2131296524;

  private View view2131296435;

  private View view2131296368;

  /**
   * Must run on the UI thread. Every listener is a DebouncingOnClickListener, which drops a click
   * that arrives before the previous one has been handled.
   */
  @UiThread
  public LiveClothActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.surfaceView1 = Utils.findRequiredViewAsType(source, R.id.surfaceView1, "field 'surfaceView1'", SurfaceView.class);
    target.activity_main = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activity_main'", RelativeLayout.class);
    // The view is fetched untyped and then cast, because the same reference also gets a listener
    // and is stored.
    view = Utils.findRequiredView(source, R.id.iv_shirt_photo, "field 'iv_shirt_photo' and method 'onClickShirt'");
    target.iv_shirt_photo = Utils.castView(view, R.id.iv_shirt_photo, "field 'iv_shirt_photo'", ImageView.class);
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShirt();
      }
    });
    target.iv_take_photo = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'iv_take_photo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_pent_photo, "field 'iv_pent_photo' and method 'onClickPent'");
    target.iv_pent_photo = Utils.castView(view, R.id.iv_pent_photo, "field 'iv_pent_photo'", ImageView.class);
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPent();
      }
    });
    target.iv_save = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'iv_save'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_shirt, "field 'tv_shirt' and method 'onClickShirt'");
    target.tv_shirt = Utils.castView(view, R.id.tv_shirt, "field 'tv_shirt'", TextView.class);
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShirt();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pent, "field 'tv_pent' and method 'onClickPent'");
    target.tv_pent = Utils.castView(view, R.id.tv_pent, "field 'tv_pent'", TextView.class);
    view2131296523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPent();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_loader, "field 'rl_loader' and method 'onClickLoader'");
    target.rl_loader = Utils.castView(view, R.id.rl_loader, "field 'rl_loader'", RelativeLayout.class);
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoader();
      }
    });
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    // iv_back is looked up only for its listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickHome'");
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome();
      }
    });
  }

  /**
   * A second call throws, because target is already null. Fields are cleared first and then
   * listeners removed, which drops the references to the activity held by the anonymous listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.surfaceView = null;
    target.surfaceView1 = null;
    target.activity_main = null;
    target.iv_shirt_photo = null;
    target.iv_take_photo = null;
    target.iv_pent_photo = null;
    target.iv_save = null;
    target.tv_shirt = null;
    target.tv_pent = null;
    target.rl_loader = null;
    target.avi = null;

    view2131296386.setOnClickListener(null);
    view2131296386 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
    view2131296523.setOnClickListener(null);
    view2131296523 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;

    // Clearing target last is what makes any later unbind throw.
    this.target = null;
  }
}
