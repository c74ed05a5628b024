/*
 * Binds the about screen layout to typed view references. inflate builds the tree from
 * R.layout.activity_about and hands it to bind, which looks up each required child by id and only
 * then calls the private constructor. A binding therefore exists only when all seven children were
 * found. The first one missing ends binding with a NullPointerException naming its resource id.
 * The root is returned by getRoot and must be a CoordinatorLayout.
 */
package com.quanoro.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanoro.application.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Root of the inflated tree; the public fields below are descendants of it that bind found by
   * id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ShapeableImageView facebook;

  @NonNull
  public final ShapeableImageView instagram;

  @NonNull
  public final MaterialButton license;

  @NonNull
  public final ShapeableImageView reddit;

  @NonNull
  public final TextView textVersionName;

  @NonNull
  public final ShapeableImageView twitter;

  @NonNull
  public final ShapeableImageView youtube;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityAboutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ShapeableImageView facebook, @NonNull ShapeableImageView instagram,
      @NonNull MaterialButton license, @NonNull ShapeableImageView reddit,
      @NonNull TextView textVersionName, @NonNull ShapeableImageView twitter,
      @NonNull ShapeableImageView youtube) {
    this.rootView = rootView;
    this.facebook = facebook;
    this.instagram = instagram;
    this.license = license;
    this.reddit = reddit;
    this.textVersionName = textVersionName;
    this.twitter = twitter;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root takes its layout parameters from the layout alone and
    // is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching happens here through addView, while
    // parent can still supply layout parameters; with attachToParent true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: if the first two ids are found but R.id.license is not, id holds R.id.license at
    // the break, the remaining four lookups are skipped, and the exception names that id.
    missingId: {
      id = R.id.facebook;
      ShapeableImageView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.instagram;
      ShapeableImageView instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.license;
      MaterialButton license = ViewBindings.findChildViewById(rootView, id);
      if (license == null) {
        break missingId;
      }

      id = R.id.reddit;
      ShapeableImageView reddit = ViewBindings.findChildViewById(rootView, id);
      if (reddit == null) {
        break missingId;
      }

      id = R.id.text_version_name;
      TextView textVersionName = ViewBindings.findChildViewById(rootView, id);
      if (textVersionName == null) {
        break missingId;
      }

      id = R.id.twitter;
      ShapeableImageView twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.youtube;
      ShapeableImageView youtube = ViewBindings.findChildViewById(rootView, id);
      if (youtube == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a CoordinatorLayout.
      return new ActivityAboutBinding((CoordinatorLayout) rootView, facebook, instagram, license,
          reddit, textVersionName, twitter, youtube);
    }
    // getResourceName gives the full name in package:type/entry form, which is more readable in
    // the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
