package com.quanoro.application;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Lets the framework's AbsSpinner.setSelection run: it tells the listener only when the selection
 * changes, at the next layout, where Robolectric's shadow calls it at once on every call (and so
 * never ends when the listener selects the same item again, as EqualizerFragment's does).
 */
@Implements(AbsSpinner.class)
public class FrameworkSpinner extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(Real.class, spinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface Real {
        @Direct
        void setSelection(int position);
    }
}
