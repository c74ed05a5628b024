/*
 * Binds the preference_energy_save layout, a CoordinatorLayout holding an image view and a frame
 * layout, and exposes both as final fields. inflate creates the view tree and passes its root to
 * bind, and bind can also be called on a root that is already inflated. bind throws if either view
 * is missing.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class PreferenceEnergySaveBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ShapeableImageView energy;

    @NonNull
    public final FrameLayout fragmentSettings;

    private PreferenceEnergySaveBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ShapeableImageView energy, @NonNull FrameLayout fragmentSettings) {
        this.rootView = rootView;
        this.energy = energy;
        this.fragmentSettings = fragmentSettings;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreferenceEnergySaveBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must place getRoot in a view
        // tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreferenceEnergySaveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false, inflate returns the layout root, which bind requires. When
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.preference_energy_save, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreferenceEnergySaveBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that after a break it names the missing view. If energy
        // is absent, fragment_settings is never searched and the error names energy.
        missingId: {
            id = R.id.energy;
            ShapeableImageView energy = ViewBindings.findChildViewById(rootView, id);
            if (energy == null) {
                break missingId;
            }

            id = R.id.fragment_settings;
            FrameLayout fragmentSettings = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSettings == null) {
                break missingId;
            }

            // The cast requires the root to be a CoordinatorLayout; any other root type throws
            // ClassCastException.
            return new PreferenceEnergySaveBinding((CoordinatorLayout) rootView, energy,
                    fragmentSettings);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
