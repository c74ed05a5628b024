/*
 * Binds the activity_speaker_clean layout: the CoordinatorLayout root and a MaterialSwitch found
 * by speaker_clean_btn. Either inflate method ends in bind, which looks up the one required child
 * and throws if it is absent.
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
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ActivitySpeakerCleanBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not looked up: bind fills it with the root itself, so main and getRoot() return the same
   * object.
   */
  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final MaterialSwitch speakerCleanBtn;

  private ActivitySpeakerCleanBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout main, @NonNull MaterialSwitch speakerCleanBtn) {
    this.rootView = rootView;
    this.main = main;
    this.speakerCleanBtn = speakerCleanBtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeakerCleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeakerCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_speaker_clean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeakerCleanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than searched for, because findChildViewById looks only below
      // rootView. A root that is not a CoordinatorLayout throws ClassCastException here, before
      // any lookup.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.speaker_clean_btn;
      MaterialSwitch speakerCleanBtn = ViewBindings.findChildViewById(rootView, id);
      if (speakerCleanBtn == null) {
        break missingId;
      }

      return new ActivitySpeakerCleanBinding((CoordinatorLayout) rootView, main, speakerCleanBtn);
    }
    // Only speaker_clean_btn can reach this point, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
