// Replacement of the app's private utility library com.andoridtools: a two-wheel picker (province
// and city). When the first wheel settles, both listeners hear of it, and the data listener gets
// the second wheel to refill. create() builds the dialog; the caller shows it.
package com.andoridtools.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;

public class DataDoublePickerDialog {
    public interface OnDataSelectedListener {
        void onDatasSelected(String provinceValue, int provincesPosition, String cityValue, int citysPosition);

        /** The first wheel settled on item; secondLoopView is the second wheel. */
        void onLoopLinstener(LoopView secondLoopView, int item);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private ArrayList<String> provinces;
        private ArrayList<String> citys;
        private int provinceSelection;
        private int citySelection;
        private String title;
        private LoopListener provinLoopListener;
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setProvincesData(ArrayList<String> provinces) {
            this.provinces = provinces;
            return this;
        }

        public Builder setCitysData(ArrayList<String> citys) {
            this.citys = citys;
            return this;
        }

        public Builder setSelectionProvince(int selection) {
            this.provinceSelection = selection;
            return this;
        }

        public Builder setSelectionCity(int selection) {
            this.citySelection = selection;
            return this;
        }

        /** The text of the cancel button. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setProvinLoopListener(LoopListener listener) {
            this.provinLoopListener = listener;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            final LoopView first = new LoopView(context);
            final LoopView second = new LoopView(context);
            first.setArrayList(provinces);
            first.select(provinceSelection);
            second.setArrayList(citys);
            second.select(citySelection);
            first.setLoopListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    if (provinLoopListener != null) {
                        provinLoopListener.onItemSelect(item);
                    }
                    if (listener != null) {
                        listener.onLoopLinstener(second, item);
                    }
                }
            });
            return PickerFrame.build(context, title, new LoopView[]{first, second}, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDatasSelected(first.selectedItem(), first.getValue(), second.selectedItem(), second.getValue());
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
