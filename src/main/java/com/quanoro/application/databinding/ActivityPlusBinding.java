/*
 * Binds the upgrade screen layout, which has one required child: inflate builds
 * R.layout.activity_plus, and bind looks up the upgrade button, throwing a NullPointerException
 * with its resource name if the button is absent.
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

public final class ActivityPlusBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton upgrade;

  /**
   * Private, so a binding exists only after bind has found the button.
   */
  private ActivityPlusBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton upgrade) {
    this.rootView = rootView;
    this.upgrade = upgrade;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only through addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlusBinding bind(@NonNull View rootView) {
    // With a single view there is no labeled block; the failure is reported straight from the if.
    int id = R.id.upgrade;
    MaterialButton upgrade = ViewBindings.findChildViewById(rootView, id);
    if (upgrade == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a CoordinatorLayout, otherwise ClassCastException.
    return new ActivityPlusBinding((CoordinatorLayout) rootView, upgrade);
  }
}
