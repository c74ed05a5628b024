// Replacement of the app's private utility library com.andoridtools: a three-wheel picker of
// strings (year, month, day lists given by the caller). create() builds the dialog; the caller
// shows it.
package com.andoridtools.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;

public class DataThreePickerDialog {
    public interface OnDataSelectedListener {
        void onDatasSelected(String yearsValue, int yearsPosition, String monthValue, int monthsPosition,
                             String dayValue, int dayPosition);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private ArrayList<String> years;
        private ArrayList<String> months;
        private ArrayList<String> days;
        private String title;
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setYearData(ArrayList<String> years) {
            this.years = years;
            return this;
        }

        public Builder setMonthsData(ArrayList<String> months) {
            this.months = months;
            return this;
        }

        public Builder setDaysData(ArrayList<String> days) {
            this.days = days;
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
            final LoopView year = new LoopView(context);
            final LoopView month = new LoopView(context);
            final LoopView day = new LoopView(context);
            year.setArrayList(years);
            month.setArrayList(months);
            day.setArrayList(days);
            return PickerFrame.build(context, title, new LoopView[]{year, month, day}, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDatasSelected(year.selectedItem(), year.getValue(), month.selectedItem(),
                                month.getValue(), day.selectedItem(), day.getValue());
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
