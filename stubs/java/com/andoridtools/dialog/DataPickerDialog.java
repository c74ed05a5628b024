// Replacement of the app's private utility library com.andoridtools: a one-wheel picker of strings.
// create() builds the dialog; the caller shows it.
package com.andoridtools.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;

public class DataPickerDialog {
    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue, int position);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private ArrayList<String> data;
        private int selection;
        private String title;
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(ArrayList<String> data) {
            this.data = data;
            return this;
        }

        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        /** The text of the cancel button. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            final LoopView wheel = new LoopView(context);
            wheel.setArrayList(data);
            wheel.select(selection);
            return PickerFrame.build(context, title, new LoopView[]{wheel}, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDataSelected(wheel.selectedItem(), wheel.getValue());
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }
}
