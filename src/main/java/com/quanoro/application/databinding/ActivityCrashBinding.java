/*
 * Binds the crash screen layout. inflate builds R.layout.activity_crash and passes it to bind,
 * which resolves the two text views and the restart button by id before constructing the binding
 * through the private constructor. The root is cast to RelativeLayout, and any missing child stops
 * binding with a NullPointerException naming the first id not found.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityCrashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialTextView errorText;

  @NonNull
  public final MaterialTextView errorTitle;

  @NonNull
  public final MaterialButton restartApp;

  private ActivityCrashBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialTextView errorText, @NonNull MaterialTextView errorTitle,
      @NonNull MaterialButton restartApp) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.errorTitle = errorTitle;
    this.restartApp = restartApp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root itself only when asked; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_crash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks run in the order errorText, errorTitle, restartApp. If errorTitle is absent, id is
    // still R.id.errorTitle when the block is left, so the message names it and restartApp is
    // never searched.
    missingId: {
      id = R.id.errorText;
      MaterialTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      MaterialTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.restartApp;
      MaterialButton restartApp = ViewBindings.findChildViewById(rootView, id);
      if (restartApp == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast needs the layout root to be a
      // RelativeLayout.
      return new ActivityCrashBinding((RelativeLayout) rootView, errorText, errorTitle, restartApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
