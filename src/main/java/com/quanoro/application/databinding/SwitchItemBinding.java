/*
 * Wraps the switch_item layout, whose RelativeLayout root contains one MaterialSwitch exposed as
 * desktopSwitch. Instances come only from inflate or bind, and bind rejects a root that lacks that
 * switch.
 */
package com.quanoro.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanoro.application.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class SwitchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialSwitch desktopSwitch;

  private SwitchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialSwitch desktopSwitch) {
    this.rootView = rootView;
    this.desktopSwitch = desktopSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params apply and the caller must attach
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.switch_item, parent, false);
    // The view is attached here rather than by the inflater, so bind always receives the layout
    // root. parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, the labeled block ends either in a return or, when
    // desktop_switch is absent, in the exception below naming that ID.
    missingId: {
      id = R.id.desktop_switch;
      MaterialSwitch desktopSwitch = ViewBindings.findChildViewById(rootView, id);
      if (desktopSwitch == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a RelativeLayout.
      return new SwitchItemBinding((RelativeLayout) rootView, desktopSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
