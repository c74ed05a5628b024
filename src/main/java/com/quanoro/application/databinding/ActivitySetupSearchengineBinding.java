/*
 * Binds the search engine setup layout. inflate builds R.layout.activity_setup_searchengine and
 * passes it to bind, which resolves eight radio buttons, their RadioGroup and a next button by id.
 * The binding is created only if all ten lookups succeed; the first missing id ends binding with a
 * NullPointerException naming it. Each radio button is found from the root by its own id, whether
 * or not it sits inside the RadioGroup. The root must be a CoordinatorLayout.
 */
package com.quanoro.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanoro.application.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class ActivitySetupSearchengineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialRadioButton baidu;

  @NonNull
  public final MaterialRadioButton bing;

  @NonNull
  public final MaterialRadioButton duckduckgo;

  @NonNull
  public final MaterialRadioButton ecosia;

  @NonNull
  public final MaterialRadioButton google;

  @NonNull
  public final MaterialButton next;

  /**
   * Found by its own id lookup like the buttons; bind does not check which radio buttons sit
   * inside it.
   */
  @NonNull
  public final RadioGroup searchEngines;

  @NonNull
  public final MaterialRadioButton wikipedia;

  @NonNull
  public final MaterialRadioButton yahoo;

  @NonNull
  public final MaterialRadioButton yandex;

  /**
   * Private; bind passes each of the ten views only after its null check.
   */
  private ActivitySetupSearchengineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialRadioButton baidu, @NonNull MaterialRadioButton bing,
      @NonNull MaterialRadioButton duckduckgo, @NonNull MaterialRadioButton ecosia,
      @NonNull MaterialRadioButton google, @NonNull MaterialButton next,
      @NonNull RadioGroup searchEngines, @NonNull MaterialRadioButton wikipedia,
      @NonNull MaterialRadioButton yahoo, @NonNull MaterialRadioButton yandex) {
    this.rootView = rootView;
    this.baidu = baidu;
    this.bing = bing;
    this.duckduckgo = duckduckgo;
    this.ecosia = ecosia;
    this.google = google;
    this.next = next;
    this.searchEngines = searchEngines;
    this.wikipedia = wikipedia;
    this.yahoo = yahoo;
    this.yandex = yandex;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupSearchengineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupSearchengineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setup_searchengine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupSearchengineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order, so the reported id is the earliest missing one in that order.
    // Example: if only the RadioGroup is absent, the six views before it are found, the block
    // exits with id equal to R.id.search_engines, and the three after it are skipped.
    missingId: {
      id = R.id.baidu;
      MaterialRadioButton baidu = ViewBindings.findChildViewById(rootView, id);
      if (baidu == null) {
        break missingId;
      }

      id = R.id.bing;
      MaterialRadioButton bing = ViewBindings.findChildViewById(rootView, id);
      if (bing == null) {
        break missingId;
      }

      id = R.id.duckduckgo;
      MaterialRadioButton duckduckgo = ViewBindings.findChildViewById(rootView, id);
      if (duckduckgo == null) {
        break missingId;
      }

      id = R.id.ecosia;
      MaterialRadioButton ecosia = ViewBindings.findChildViewById(rootView, id);
      if (ecosia == null) {
        break missingId;
      }

      id = R.id.google;
      MaterialRadioButton google = ViewBindings.findChildViewById(rootView, id);
      if (google == null) {
        break missingId;
      }

      // The next button is checked between the radio buttons, so a missing button here stops the
      // later radio button lookups.
      id = R.id.next;
      MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.search_engines;
      RadioGroup searchEngines = ViewBindings.findChildViewById(rootView, id);
      if (searchEngines == null) {
        break missingId;
      }

      id = R.id.wikipedia;
      MaterialRadioButton wikipedia = ViewBindings.findChildViewById(rootView, id);
      if (wikipedia == null) {
        break missingId;
      }

      id = R.id.yahoo;
      MaterialRadioButton yahoo = ViewBindings.findChildViewById(rootView, id);
      if (yahoo == null) {
        break missingId;
      }

      id = R.id.yandex;
      MaterialRadioButton yandex = ViewBindings.findChildViewById(rootView, id);
      if (yandex == null) {
        break missingId;
      }

      // Reached only after all ten views are non-null; the cast throws ClassCastException if the
      // layout root is not a CoordinatorLayout.
      return new ActivitySetupSearchengineBinding((CoordinatorLayout) rootView, baidu, bing,
          duckduckgo, ecosia, google, next, searchEngines, wikipedia, yahoo, yandex);
    }
    // getResourceName turns the failing integer id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
