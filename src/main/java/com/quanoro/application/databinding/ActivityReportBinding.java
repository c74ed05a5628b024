/*
 * Binds the report screen layout. inflate builds R.layout.activity_report and hands it to bind,
 * which finds the counter text, the text input layout, its edit field and the send button. The
 * private constructor runs only when all four are found; otherwise a NullPointerException names
 * the first missing id. msgBox and msgLayout are each found by their own id, so bind does not
 * check that one is nested in the other.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialTextView counter;

  @NonNull
  public final TextInputEditText msgBox;

  @NonNull
  public final TextInputLayout msgLayout;

  @NonNull
  public final MaterialButton sendReport;

  /**
   * Private; bind supplies every argument after its null checks.
   */
  private ActivityReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialTextView counter, @NonNull TextInputEditText msgBox,
      @NonNull TextInputLayout msgLayout, @NonNull MaterialButton sendReport) {
    this.rootView = rootView;
    this.counter = counter;
    this.msgBox = msgBox;
    this.msgLayout = msgLayout;
    this.sendReport = sendReport;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: counter and msg_box are found but msg_layout is missing, so id is R.id.msg_layout
    // at the break, send_report is not searched, and the message names msg_layout.
    missingId: {
      id = R.id.counter;
      MaterialTextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.msg_box;
      TextInputEditText msgBox = ViewBindings.findChildViewById(rootView, id);
      if (msgBox == null) {
        break missingId;
      }

      id = R.id.msg_layout;
      TextInputLayout msgLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.send_report;
      MaterialButton sendReport = ViewBindings.findChildViewById(rootView, id);
      if (sendReport == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout root is a CoordinatorLayout.
      return new ActivityReportBinding((CoordinatorLayout) rootView, counter, msgBox, msgLayout,
          sendReport);
    }
    // Builds the message from the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
