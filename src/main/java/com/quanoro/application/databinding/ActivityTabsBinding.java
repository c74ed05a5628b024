/*
 * Binds the activity_tabs layout to typed fields under a CoordinatorLayout root: an AppBarLayout,
 * a TabLayout, two MaterialButtons, a LinearLayout and an extended floating action button. Both
 * inflate methods end in bind. bind checks the six required children in declaration order and
 * throws for the first missing one, so a constructed binding holds no null view.
 */
package com.quanoro.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanoro.application.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityTabsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton addNewtab;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout bottomArea;

  @NonNull
  public final MaterialButton privateTabs;

  @NonNull
  public final MaterialButton standardTabs;

  @NonNull
  public final TabLayout tabs;

  /**
   * Private, so instances come only from bind after all six lookups pass.
   */
  private ActivityTabsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton addNewtab, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout bottomArea, @NonNull MaterialButton privateTabs,
      @NonNull MaterialButton standardTabs, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.addNewtab = addNewtab;
    this.appbar = appbar;
    this.bottomArea = bottomArea;
    this.privateTabs = privateTabs;
    this.standardTabs = standardTabs;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies LayoutParams; attachToParent true
   * with a null parent fails at addView.
   */
  @NonNull
  public static ActivityTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id assignment precedes its lookup, so after a break id names the first absent view.
      // If add_newtab and appbar exist but bottom_area does not, the message names bottom_area.
      id = R.id.add_newtab;
      ExtendedFloatingActionButton addNewtab = ViewBindings.findChildViewById(rootView, id);
      if (addNewtab == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_area;
      LinearLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.private_tabs;
      MaterialButton privateTabs = ViewBindings.findChildViewById(rootView, id);
      if (privateTabs == null) {
        break missingId;
      }

      id = R.id.standard_tabs;
      MaterialButton standardTabs = ViewBindings.findChildViewById(rootView, id);
      if (standardTabs == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout and throws ClassCastException
      // otherwise.
      return new ActivityTabsBinding((CoordinatorLayout) rootView, addNewtab, appbar, bottomArea,
          privateTabs, standardTabs, tabs);
    }
    // getResourceName produces the package:id/name form for the message; the exception type is
    // NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
