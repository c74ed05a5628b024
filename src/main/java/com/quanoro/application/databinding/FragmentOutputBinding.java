/*
 * Holds typed references to the views of the fragment_output layout, a CoordinatorLayout whose
 * children include two sliders with text views for buffer size and sample rate, two switches, two
 * extended action buttons and a frame layout. A caller gets an instance through inflate, which
 * inflates the layout and hands the new root to bind, or calls bind directly on a root that is
 * already inflated. bind looks up every required view and throws if any is absent, so a returned
 * binding never has a null field.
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

public final class FragmentOutputBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot. bind casts the passed view to CoordinatorLayout, so a
     * root of any other class fails there with ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout adviewLayout;

    @NonNull
    public final MaterialTextView buffersize;

    @NonNull
    public final Slider buffersizeSeek;

    @NonNull
    public final MaterialTextView buffersizeTxt;

    @NonNull
    public final MaterialSwitch enable24bit;

    @NonNull
    public final MaterialSwitch enableMono;

    @NonNull
    public final ExtendedFloatingActionButton resetBtn;

    @NonNull
    public final MaterialTextView samplerate;

    @NonNull
    public final Slider samplerateSeek;

    @NonNull
    public final MaterialTextView samplerateTxt;

    @NonNull
    public final ExtendedFloatingActionButton saveBtn;

    /**
     * Only bind calls this, and only after all eleven lookups have returned non-null.
     */
    private FragmentOutputBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout adviewLayout, @NonNull MaterialTextView buffersize,
            @NonNull Slider buffersizeSeek, @NonNull MaterialTextView buffersizeTxt,
            @NonNull MaterialSwitch enable24bit, @NonNull MaterialSwitch enableMono,
            @NonNull ExtendedFloatingActionButton resetBtn, @NonNull MaterialTextView samplerate,
            @NonNull Slider samplerateSeek, @NonNull MaterialTextView samplerateTxt,
            @NonNull ExtendedFloatingActionButton saveBtn) {
        this.rootView = rootView;
        this.adviewLayout = adviewLayout;
        this.buffersize = buffersize;
        this.buffersizeSeek = buffersizeSeek;
        this.buffersizeTxt = buffersizeTxt;
        this.enable24bit = enable24bit;
        this.enableMono = enableMono;
        this.resetBtn = resetBtn;
        this.samplerate = samplerate;
        this.samplerateSeek = samplerateSeek;
        this.samplerateTxt = samplerateTxt;
        this.saveBtn = saveBtn;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOutputBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and is not
        // attached; the caller must add getRoot to a view tree itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOutputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so LayoutInflater can build layout params for the root. With
        // attachRoot false, inflate returns the layout root itself rather than the parent, which
        // is the view bind needs. When attachToParent is true, parent must be non-null or addView
        // throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_output, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOutputBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the resource ID in id before searching, so a break leaves id naming the
        // first view not found, and later views are never looked up.
        // ViewBindings.findChildViewById searches below rootView, not rootView itself.
        missingId: {
            id = R.id.adviewLayout;
            FrameLayout adviewLayout = ViewBindings.findChildViewById(rootView, id);
            if (adviewLayout == null) {
                break missingId;
            }

            id = R.id.buffersize;
            MaterialTextView buffersize = ViewBindings.findChildViewById(rootView, id);
            if (buffersize == null) {
                break missingId;
            }

            id = R.id.buffersize_seek;
            Slider buffersizeSeek = ViewBindings.findChildViewById(rootView, id);
            if (buffersizeSeek == null) {
                break missingId;
            }

            id = R.id.buffersize_txt;
            MaterialTextView buffersizeTxt = ViewBindings.findChildViewById(rootView, id);
            if (buffersizeTxt == null) {
                break missingId;
            }

            id = R.id.enable24bit;
            MaterialSwitch enable24bit = ViewBindings.findChildViewById(rootView, id);
            if (enable24bit == null) {
                break missingId;
            }

            id = R.id.enable_mono;
            MaterialSwitch enableMono = ViewBindings.findChildViewById(rootView, id);
            if (enableMono == null) {
                break missingId;
            }

            id = R.id.reset_btn;
            ExtendedFloatingActionButton resetBtn = ViewBindings.findChildViewById(rootView, id);
            if (resetBtn == null) {
                break missingId;
            }

            id = R.id.samplerate;
            MaterialTextView samplerate = ViewBindings.findChildViewById(rootView, id);
            if (samplerate == null) {
                break missingId;
            }

            id = R.id.samplerate_seek;
            Slider samplerateSeek = ViewBindings.findChildViewById(rootView, id);
            if (samplerateSeek == null) {
                break missingId;
            }

            id = R.id.samplerate_txt;
            MaterialTextView samplerateTxt = ViewBindings.findChildViewById(rootView, id);
            if (samplerateTxt == null) {
                break missingId;
            }

            id = R.id.save_btn;
            ExtendedFloatingActionButton saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded.
            return new FragmentOutputBinding((CoordinatorLayout) rootView, adviewLayout, buffersize,
                    buffersizeSeek, buffersizeTxt, enable24bit, enableMono, resetBtn, samplerate,
                    samplerateSeek, samplerateTxt, saveBtn);
        }
        // For example, if the enable_mono switch is absent, id still holds R.id.enable_mono, and
        // the message is "Missing required view with ID: " followed by the full resource name
        // ending in id/enable_mono.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
