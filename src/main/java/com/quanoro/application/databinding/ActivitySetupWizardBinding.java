/*
 * Binds the views of the activity_setup_wizard layout to typed fields: MaterialCardView cards, the
 * check_eula checkbox and the next button, all under a CoordinatorLayout root. Both inflate
 * methods end in bind, and a caller can also hand an existing root straight to bind. bind looks up
 * the fourteen required children by ID in a fixed order and constructs the binding only when every
 * one is found. The first absent ID makes it throw, so a built binding holds no null view.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivitySetupWizardBinding implements ViewBinding {
  /**
   * The same view passed to bind, narrowed to CoordinatorLayout; getRoot returns it to meet the
   * ViewBinding contract.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public card, checkbox and button field is filled by bind from the child with the matching
   * R.id. Each is non-null because bind checks every lookup before it constructs the binding.
   */
  @NonNull
  public final MaterialCardView call;

  @NonNull
  public final MaterialCardView camera;

  @NonNull
  public final MaterialCheckBox checkEula;

  @NonNull
  public final MaterialCardView dnd;

  @NonNull
  public final MaterialCardView draw;

  @NonNull
  public final MaterialCardView location;

  @NonNull
  public final MaterialCardView microphone;

  @NonNull
  public final MaterialButton next;

  @NonNull
  public final MaterialCardView notification;

  @NonNull
  public final MaterialCardView privacyPolicy;

  @NonNull
  public final MaterialCardView sms;

  @NonNull
  public final MaterialCardView storage;

  @NonNull
  public final MaterialCardView termsOfUse;

  @NonNull
  public final MaterialCardView warning;

  /**
   * Private, so bind is the only way to build an instance and its null checks cannot be skipped.
   */
  private ActivitySetupWizardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView call, @NonNull MaterialCardView camera,
      @NonNull MaterialCheckBox checkEula, @NonNull MaterialCardView dnd,
      @NonNull MaterialCardView draw, @NonNull MaterialCardView location,
      @NonNull MaterialCardView microphone, @NonNull MaterialButton next,
      @NonNull MaterialCardView notification, @NonNull MaterialCardView privacyPolicy,
      @NonNull MaterialCardView sms, @NonNull MaterialCardView storage,
      @NonNull MaterialCardView termsOfUse, @NonNull MaterialCardView warning) {
    this.rootView = rootView;
    this.call = call;
    this.camera = camera;
    this.checkEula = checkEula;
    this.dnd = dnd;
    this.draw = draw;
    this.location = location;
    this.microphone = microphone;
    this.next = next;
    this.notification = notification;
    this.privacyPolicy = privacyPolicy;
    this.sms = sms;
    this.storage = storage;
    this.termsOfUse = termsOfUse;
    this.warning = warning;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own root rather than the
    // parent, while a non-null parent still supplies its LayoutParams.
    View root = inflater.inflate(R.layout.activity_setup_wizard, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true the parent must be
    // non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupWizardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can read which ID was being looked
    // up when the block was left.
    int id;
    missingId: {
      // id is set before every lookup, so on a break it still names the view that failed. For
      // example, if call and camera are found but check_eula is not, id equals R.id.check_eula.
      id = R.id.call;
      // ViewBindings.findChildViewById searches the children of rootView and their subtrees, and
      // returns null rather than throwing when nothing matches.
      MaterialCardView call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.camera;
      MaterialCardView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.check_eula;
      MaterialCheckBox checkEula = ViewBindings.findChildViewById(rootView, id);
      if (checkEula == null) {
        break missingId;
      }

      id = R.id.dnd;
      MaterialCardView dnd = ViewBindings.findChildViewById(rootView, id);
      if (dnd == null) {
        break missingId;
      }

      id = R.id.draw;
      MaterialCardView draw = ViewBindings.findChildViewById(rootView, id);
      if (draw == null) {
        break missingId;
      }

      id = R.id.location;
      MaterialCardView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.microphone;
      MaterialCardView microphone = ViewBindings.findChildViewById(rootView, id);
      if (microphone == null) {
        break missingId;
      }

      id = R.id.next;
      MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.notification;
      MaterialCardView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      MaterialCardView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.sms;
      MaterialCardView sms = ViewBindings.findChildViewById(rootView, id);
      if (sms == null) {
        break missingId;
      }

      id = R.id.storage;
      MaterialCardView storage = ViewBindings.findChildViewById(rootView, id);
      if (storage == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      MaterialCardView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      id = R.id.warning;
      MaterialCardView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      return new ActivitySetupWizardBinding((CoordinatorLayout) rootView, call, camera, checkEula,
          dnd, draw, location, microphone, next, notification, privacyPolicy, sms, storage,
          termsOfUse, warning);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/check_eula, so the
    // error names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
