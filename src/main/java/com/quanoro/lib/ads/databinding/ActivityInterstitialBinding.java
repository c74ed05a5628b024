package com.quanoro.lib.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quanoro.lib.ads.R;

/**
 * Typed references to the interstitial layout: the ad area, its card, the web view and the close
 * button.
 */
public final class ActivityInterstitialBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView adViewCard;

  @NonNull
  public final WebView adViewInterstitial;

  @NonNull
  public final LinearLayout adview;

  @NonNull
  public final FloatingActionButton closeInterstitial;

  private ActivityInterstitialBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView adViewCard, @NonNull WebView adViewInterstitial,
      @NonNull LinearLayout adview, @NonNull FloatingActionButton closeInterstitial) {
    this.rootView = rootView;
    this.adViewCard = adViewCard;
    this.adViewInterstitial = adViewInterstitial;
    this.adview = adview;
    this.closeInterstitial = closeInterstitial;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInterstitialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad_view_card;
      MaterialCardView adViewCard = ViewBindings.findChildViewById(rootView, id);
      if (adViewCard == null) {
        break missingId;
      }

      id = R.id.ad_view_interstitial;
      WebView adViewInterstitial = ViewBindings.findChildViewById(rootView, id);
      if (adViewInterstitial == null) {
        break missingId;
      }

      id = R.id.adview;
      LinearLayout adview = ViewBindings.findChildViewById(rootView, id);
      if (adview == null) {
        break missingId;
      }

      id = R.id.close_interstitial;
      FloatingActionButton closeInterstitial = ViewBindings.findChildViewById(rootView, id);
      if (closeInterstitial == null) {
        break missingId;
      }

      return new ActivityInterstitialBinding((CoordinatorLayout) rootView, adViewCard,
          adViewInterstitial, adview, closeInterstitial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
