/*
 * Binds the activity_upgrade_plus layout under a CoordinatorLayout root: a FloatingActionButton
 * found by close and a MaterialButton found by upgrade. Inflation funnels into bind, which looks
 * up close first, then upgrade, and throws naming whichever is missing first.
 */
package com.quanoro.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanoro.application.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityUpgradePlusBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton close;

  @NonNull
  public final MaterialButton upgrade;

  /**
   * Private; both buttons are non-null because bind checks each before calling this.
   */
  private ActivityUpgradePlusBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton close, @NonNull MaterialButton upgrade) {
    this.rootView = rootView;
    this.close = close;
    this.upgrade = upgrade;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no LayoutParams from one and is not attached anywhere.
   */
  @NonNull
  public static ActivityUpgradePlusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradePlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upgrade_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradePlusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: if both views are missing, close is reported because its
      // lookup runs first.
      id = R.id.close;
      FloatingActionButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.upgrade;
      MaterialButton upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      return new ActivityUpgradePlusBinding((CoordinatorLayout) rootView, close, upgrade);
    }
    // id holds R.id.close or R.id.upgrade here, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
