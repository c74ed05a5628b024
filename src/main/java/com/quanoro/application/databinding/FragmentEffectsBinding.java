/*
 * Binds the fragment_effects layout to typed fields, all under a CoordinatorLayout root. These are
 * MaterialSwitch and Slider pairs for balance, bass, treble and virtualizer, a reverb switch,
 * slider and mode MaterialTextView, reset and save extended floating action buttons, and a
 * FrameLayout found by adviewLayout. Both inflate methods end in bind, which resolves the fourteen
 * required children in a fixed order. It constructs the binding only when every one is found and
 * reports the first absent ID in a NullPointerException.
 */
package com.quanoro.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanoro.application.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentEffectsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A plain FrameLayout; bind requires it like every other view, so a layout without it fails to
   * bind.
   */
  @NonNull
  public final FrameLayout adviewLayout;

  /**
   * Each switch field is paired by name with a Slider field, balance with balanceSeek and so on;
   * the binding only exposes them and links neither to the other.
   */
  @NonNull
  public final MaterialSwitch balance;

  @NonNull
  public final Slider balanceSeek;

  @NonNull
  public final MaterialSwitch bass;

  @NonNull
  public final Slider bassSeek;

  @NonNull
  public final ExtendedFloatingActionButton resetBtn;

  @NonNull
  public final MaterialSwitch reverb;

  @NonNull
  public final MaterialTextView reverbModeTxt;

  @NonNull
  public final Slider reverbSeek;

  @NonNull
  public final ExtendedFloatingActionButton saveBtn;

  @NonNull
  public final MaterialSwitch treble;

  @NonNull
  public final Slider trebleSeek;

  @NonNull
  public final MaterialSwitch virtualizer;

  @NonNull
  public final Slider virtualizerSeek;

  /**
   * Private, so only bind, after its checks, can supply the fifteen references.
   */
  private FragmentEffectsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout adviewLayout, @NonNull MaterialSwitch balance,
      @NonNull Slider balanceSeek, @NonNull MaterialSwitch bass, @NonNull Slider bassSeek,
      @NonNull ExtendedFloatingActionButton resetBtn, @NonNull MaterialSwitch reverb,
      @NonNull MaterialTextView reverbModeTxt, @NonNull Slider reverbSeek,
      @NonNull ExtendedFloatingActionButton saveBtn, @NonNull MaterialSwitch treble,
      @NonNull Slider trebleSeek, @NonNull MaterialSwitch virtualizer,
      @NonNull Slider virtualizerSeek) {
    this.rootView = rootView;
    this.adviewLayout = adviewLayout;
    this.balance = balance;
    this.balanceSeek = balanceSeek;
    this.bass = bass;
    this.bassSeek = bassSeek;
    this.resetBtn = resetBtn;
    this.reverb = reverb;
    this.reverbModeTxt = reverbModeTxt;
    this.reverbSeek = reverbSeek;
    this.saveBtn = saveBtn;
    this.treble = treble;
    this.trebleSeek = trebleSeek;
    this.virtualizer = virtualizer;
    this.virtualizerSeek = virtualizerSeek;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to derive LayoutParams from, so the root carries none
   * until it is added somewhere.
   */
  @NonNull
  public static FragmentEffectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, which keeps the returned view the layout root; with a non-null
    // parent it still gets that parent's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_effects, parent, false);
    // Requires a non-null parent; addView runs on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEffectsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every id assignment comes before its lookup, so a break leaves id on the missing view.
      // With adviewLayout through reset_btn present and reverb absent, the message names reverb.
      id = R.id.adviewLayout;
      // findChildViewById searches below rootView only and yields null, not an exception, when the
      // ID is absent.
      FrameLayout adviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (adviewLayout == null) {
        break missingId;
      }

      id = R.id.balance;
      MaterialSwitch balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_seek;
      Slider balanceSeek = ViewBindings.findChildViewById(rootView, id);
      if (balanceSeek == null) {
        break missingId;
      }

      id = R.id.bass;
      MaterialSwitch bass = ViewBindings.findChildViewById(rootView, id);
      if (bass == null) {
        break missingId;
      }

      id = R.id.bass_seek;
      Slider bassSeek = ViewBindings.findChildViewById(rootView, id);
      if (bassSeek == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      ExtendedFloatingActionButton resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.reverb;
      MaterialSwitch reverb = ViewBindings.findChildViewById(rootView, id);
      if (reverb == null) {
        break missingId;
      }

      id = R.id.reverb_mode_txt;
      MaterialTextView reverbModeTxt = ViewBindings.findChildViewById(rootView, id);
      if (reverbModeTxt == null) {
        break missingId;
      }

      id = R.id.reverb_seek;
      Slider reverbSeek = ViewBindings.findChildViewById(rootView, id);
      if (reverbSeek == null) {
        break missingId;
      }

      id = R.id.save_btn;
      ExtendedFloatingActionButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.treble;
      MaterialSwitch treble = ViewBindings.findChildViewById(rootView, id);
      if (treble == null) {
        break missingId;
      }

      id = R.id.treble_seek;
      Slider trebleSeek = ViewBindings.findChildViewById(rootView, id);
      if (trebleSeek == null) {
        break missingId;
      }

      id = R.id.virtualizer;
      MaterialSwitch virtualizer = ViewBindings.findChildViewById(rootView, id);
      if (virtualizer == null) {
        break missingId;
      }

      id = R.id.virtualizer_seek;
      Slider virtualizerSeek = ViewBindings.findChildViewById(rootView, id);
      if (virtualizerSeek == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast throws ClassCastException if the
      // root is some other type.
      return new FragmentEffectsBinding((CoordinatorLayout) rootView, adviewLayout, balance,
          balanceSeek, bass, bassSeek, resetBtn, reverb, reverbModeTxt, reverbSeek, saveBtn, treble,
          trebleSeek, virtualizer, virtualizerSeek);
    }
    // The numeric ID becomes a name of the form package:id/entry, such as one ending in
    // id/reverb_seek, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
