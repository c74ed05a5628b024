/*
 * Binds the main screen layout to typed references for its app bars, navigation, fragment host,
 * power controls, network card and volume controls. inflate builds R.layout.activity_main and
 * passes the tree to bind, which checks twelve children by id in a fixed order and constructs the
 * binding only when all are found. The first missing id ends binding with a NullPointerException
 * naming it. The root must be a CoordinatorLayout and is stored twice, as the private root and as
 * the public container field.
 */
package com.quanoro.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanoro.application.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as container.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BottomAppBar bottomBar;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and rootView refer
   * to one object.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final MaterialCardView plusCardBtn;

  @NonNull
  public final MaterialSwitch power;

  @NonNull
  public final ExtendedFloatingActionButton powerFab;

  @NonNull
  public final MaterialCardView requireNetwork;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ShapeableImageView volumeMax;

  @NonNull
  public final ShapeableImageView volumeMin;

  @NonNull
  public final Slider volumeSeek;

  /**
   * Private; every view argument has already passed a null check in bind, except container, which
   * is the cast root.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull BottomAppBar bottomBar, @NonNull CoordinatorLayout container,
      @NonNull FragmentContainerView fragmentContainer, @NonNull BottomNavigationView navView,
      @NonNull MaterialCardView plusCardBtn, @NonNull MaterialSwitch power,
      @NonNull ExtendedFloatingActionButton powerFab, @NonNull MaterialCardView requireNetwork,
      @NonNull MaterialToolbar toolbar, @NonNull ShapeableImageView volumeMax,
      @NonNull ShapeableImageView volumeMin, @NonNull Slider volumeSeek) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomBar = bottomBar;
    this.container = container;
    this.fragmentContainer = fragmentContainer;
    this.navView = navView;
    this.plusCardBtn = plusCardBtn;
    this.power = power;
    this.powerFab = powerFab;
    this.requireNetwork = requireNetwork;
    this.toolbar = toolbar;
    this.volumeMax = volumeMax;
    this.volumeMin = volumeMin;
    this.volumeSeek = volumeSeek;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens below through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The order of lookups decides which id is reported: with appbar present and bottom_bar
    // absent, the block exits with id equal to R.id.bottom_bar, and the other ten views are never
    // searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      BottomAppBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for, since findChildViewById looks only
      // among the root's children and would not return the root itself; the cast throws
      // ClassCastException if the layout root is another type.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      // id is reassigned before each lookup so that, at any break, it holds exactly the id that
      // failed.
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.plus_card_btn;
      MaterialCardView plusCardBtn = ViewBindings.findChildViewById(rootView, id);
      if (plusCardBtn == null) {
        break missingId;
      }

      id = R.id.power;
      MaterialSwitch power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.power_fab;
      ExtendedFloatingActionButton powerFab = ViewBindings.findChildViewById(rootView, id);
      if (powerFab == null) {
        break missingId;
      }

      id = R.id.require_network;
      MaterialCardView requireNetwork = ViewBindings.findChildViewById(rootView, id);
      if (requireNetwork == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.volume_max;
      ShapeableImageView volumeMax = ViewBindings.findChildViewById(rootView, id);
      if (volumeMax == null) {
        break missingId;
      }

      id = R.id.volume_min;
      ShapeableImageView volumeMin = ViewBindings.findChildViewById(rootView, id);
      if (volumeMin == null) {
        break missingId;
      }

      // Last lookup; getting past it means all twelve lookups succeeded.
      id = R.id.volume_seek;
      Slider volumeSeek = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeek == null) {
        break missingId;
      }

      // The root appears twice in this call, first as rootView and again as container.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appbar, bottomBar, container,
          fragmentContainer, navView, plusCardBtn, power, powerFab, requireNetwork, toolbar,
          volumeMax, volumeMin, volumeSeek);
    }
    // getResourceName throws Resources.NotFoundException for an id its Resources do not know; for
    // ids from this layout it yields a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
