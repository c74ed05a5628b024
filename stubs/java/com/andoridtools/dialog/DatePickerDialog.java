// Replacement of the app's private utility library com.andoridtools: a year/month/day picker
// bounded by a minimum and a maximum date. setSelectYear/Month/Day take the value less one (a
// 0-based index counted from year 1, January, day 1); setMin*/setMax* take the values. The month
// and day wheels are refilled when a wheel above them settles. create() builds the dialog; the
// caller shows it.
package com.andoridtools.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerDialog {
    public interface OnDateSelectedListener {
        /** dates = {year, month 1-12, day}. */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectYear;
        private int selectMonth;
        private int selectDay;
        private int minYear = 1900;
        private int minMonth = 1;
        private int minDay = 1;
        private int maxYear = 2100;
        private int maxMonth = 12;
        private int maxDay = 31;
        private LoopView yearView;
        private LoopView monthView;
        private LoopView dayView;
        private int firstMonth;
        private int firstDay;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int yearLessOne) {
            selectYear = yearLessOne + 1;
            return this;
        }

        public Builder setSelectMonth(int monthLessOne) {
            selectMonth = monthLessOne + 1;
            return this;
        }

        public Builder setSelectDay(int dayLessOne) {
            selectDay = dayLessOne + 1;
            return this;
        }

        public void setMinYear(int year) {
            minYear = year;
        }

        public void setMinMonth(int month) {
            minMonth = month;
        }

        public void setMinDay(int day) {
            minDay = day;
        }

        public void setMaxYear(int year) {
            maxYear = year;
        }

        public void setMaxMonth(int month) {
            maxMonth = month;
        }

        public void setMaxDay(int day) {
            maxDay = day;
        }

        public Dialog create() {
            yearView = new LoopView(context);
            monthView = new LoopView(context);
            dayView = new LoopView(context);
            yearView.setArrayList(range(minYear, Math.max(minYear, maxYear), "年"));
            yearView.select(selectYear - minYear);
            fillMonths(selectMonth);
            fillDays(selectDay);
            yearView.setLoopListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    fillMonths(month());
                    fillDays(day());
                }
            });
            monthView.setLoopListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    fillDays(day());
                }
            });
            return PickerFrame.build(context, null, new LoopView[]{yearView, monthView, dayView}, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDateSelected(new int[]{year(), month(), day()});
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

        private int year() {
            return minYear + yearView.getValue();
        }

        private int month() {
            return firstMonth + monthView.getValue();
        }

        private int day() {
            return firstDay + dayView.getValue();
        }

        /** The months allowed in the selected year, keeping month where it is allowed. */
        private void fillMonths(int month) {
            int last = year() == maxYear ? Math.min(maxMonth, 12) : 12;
            firstMonth = year() == minYear ? Math.min(Math.max(minMonth, 1), last) : 1;
            monthView.setArrayList(range(firstMonth, last, "月"));
            monthView.select(month - firstMonth);
        }

        /** The days allowed in the selected month, keeping day where it is allowed. */
        private void fillDays(int day) {
            int length = new GregorianCalendar(year(), month() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            int last = year() == maxYear && month() == maxMonth ? Math.min(maxDay, length) : length;
            firstDay = year() == minYear && month() == minMonth ? Math.min(Math.max(minDay, 1), last) : 1;
            dayView.setArrayList(range(firstDay, last, "日"));
            dayView.select(day - firstDay);
        }

        private static ArrayList<String> range(int from, int to, String unit) {
            ArrayList<String> items = new ArrayList<>();
            for (int i = from; i <= to; i++) {
                items.add(i + unit);
            }
            return items;
        }
    }
}
