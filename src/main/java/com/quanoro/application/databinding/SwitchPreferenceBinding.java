/*
 * Binds the switch_preference layout, a RelativeLayout root containing a MaterialSwitch with ID
 * switchWidget. The inflate overloads build the view tree and delegate to bind. bind finds the
 * switch below the root and returns a binding whose getRoot and switchWidget are both non-null.
 */
package com.quanoro.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanoro.application.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class SwitchPreferenceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MaterialSwitch switchWidget;

    private SwitchPreferenceBinding(@NonNull RelativeLayout rootView, @NonNull MaterialSwitch switchWidget) {
        this.rootView = rootView;
        this.switchWidget = switchWidget;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwitchPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater give the root layout params that match that container,
        // while attachment stays false. The returned view is therefore the layout root that bind
        // expects.
        View root = inflater.inflate(R.layout.switch_preference, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwitchPreferenceBinding bind(@NonNull View rootView) {

        int id;
        // The search covers only views below rootView. If none has ID switchWidget, control leaves
        // the block and a NullPointerException carrying the resource name is thrown instead of a
        // binding with a null field being returned.
        missingId:
        {
            id = R.id.switchWidget;
            MaterialSwitch switchWidget = ViewBindings.findChildViewById(rootView, id);
            if (switchWidget == null) {
                break missingId;
            }

            return new SwitchPreferenceBinding((RelativeLayout) rootView, switchWidget);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message.
        // It throws Resources.NotFoundException if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
