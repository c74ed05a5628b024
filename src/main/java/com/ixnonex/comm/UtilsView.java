/*
 * Builds picker and input dialogs that write the user's choice into a TextView, setting its text
 * and sometimes a tag value for later reading. Choices come from fixed lists, from the shared
 * CommBean province/city and price data, or from the current year, month and day given by
 * DateUtil. Each dialog is created and shown at once, and results arrive only through listener
 * callbacks, so the TextView must still be valid when the user confirms. The province/city dialog
 * refills its second wheel whenever the first wheel moves. The same CommBean data also matches the
 * located city, and two helpers save and restore an order row's status icon and title colour.
 */
package com.ixnonex.comm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andoridtools.dialog.DataDoublePickerDialog;
import com.andoridtools.dialog.DataPickerDialog;
import com.andoridtools.dialog.DataThreePickerDialog;
import com.andoridtools.dialog.DatePickerDialog;
import com.andoridtools.dialog.LoopListener;
import com.andoridtools.dialog.LoopView;
import com.andoridtools.utils.DateUtil;
import com.ixnonex.R;
import com.ixnonex.bean.CommBean;
import com.ixnonex.bean.LocationBean;
import com.ixnonex.bean.ProvinceCity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UtilsView {
    /**
     * 获取所有省份
     *
     * @return 省份名称列表
     */
    private static ArrayList<String> getProvince() {
        // The list follows the order of province_city.province, so position i here is the same
        // province as province.get(i); choseProvinceCity relies on this. Missing data gives an
        // empty list rather than null.
        ArrayList<String> arrayList = new ArrayList<String>();
        ProvinceCity provinceCity = CommBean.getIntance().provinceCity;
        if (provinceCity == null || provinceCity.data.province_city.province == null) {
            return arrayList;
        }
        for (int i = 0; i < provinceCity.data.province_city.province.size(); i++) {
            ProvinceCity.ProvinceCityBean.ProvinceBean provinceBean = provinceCity.data.province_city.province.get(i);
            arrayList.add(provinceBean.name);
        }
        return arrayList;
    }


    /**
     * 获取市
     *
     * @return 城市名称列表，没有城市时返回10个空白项
     */
    private static ArrayList<String> getCity(List<ProvinceCity.ProvinceCityBean.ProvinceBean.CityBean> cityBeen) {
        // Returns one name per city, in list order, for the province whose city list is passed in.
        ArrayList<String> arrayList = new ArrayList<String>();
        if (cityBeen != null) {
            for (int i = 0; i < cityBeen.size(); i++) {
                ProvinceCity.ProvinceCityBean.ProvinceBean.CityBean citysBean = cityBeen.get(i);
                arrayList.add(citysBean.name);
            }
        } else {
            // A null city list still yields ten single-space rows, so the second wheel is never
            // empty.
            for (int i = 0; i < 10; i++) {
                arrayList.add(" ");
            }
        }
        return arrayList;
    }


    //选择省市地区
    public static void choseProvinceCity(Context context, final TextView textView) {
        DataDoublePickerDialog.Builder builder = new DataDoublePickerDialog.Builder(context);
        final ProvinceCity provinceCity = CommBean.getIntance().provinceCity;
        // When province data has not been loaded yet, no dialog is shown and the TextView is left
        // unchanged.
        if (provinceCity == null) {
            return;
        }
        // The city wheel starts with the first province's cities. onLoopLinstener replaces this
        // list whenever the province wheel moves.
        Dialog dialog = builder.setProvincesData(getProvince())
                .setCitysData(getCity(provinceCity.data.province_city.province.get(0).city))//默认返回第一组数据
                .setSelectionProvince(1)
                .setSelectionCity(1)
                .setTitle("取消")
                .setProvinLoopListener(new LoopListener() {
                    @Override
                    public void onItemSelect(int item) {

                    }
                })
                .setOnDataSelectedListener(new DataDoublePickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDatasSelected(String provinceValue, int provincesPosition, String cityValue, int citysPosition) {
                        // The city value takes priority and the province is written only when the
                        // city is empty or blank, such as a single-space filler row.
                        if (!TextUtils.isEmpty(cityValue) && !TextUtils.isEmpty(cityValue.trim())) {
                            textView.setText(cityValue);
                        } else {
                            if (!TextUtils.isEmpty(provinceValue)) {
                                textView.setText(provinceValue);
                            }
                        }

                    }

                    /**滑动第一个滚轮回调**/
                    @Override
                    public void onLoopLinstener(LoopView secloopView, int item) {

                        // item is the province wheel's position. Because getProvince keeps the
                        // list order, it indexes the same province here.
                        ArrayList<String> mList = getCity(provinceCity.data.province_city.province.get(item).city);
                        if (mList != null) {
                            secloopView.setArrayList(mList);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create();
        dialog.show();

    }


    /**
     * 选择性别
     *
     * @param context
     * @param textView
     */
    public static void chooseSex(Context context, final TextView textView) {
        // Only the text goes to the view for display. The tag holds the code "1" for the first
        // option and "2" for the second.
        ArrayList<String> teamNumbers = new ArrayList<String>();
        teamNumbers.add("男");
        teamNumbers.add("女");
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(context);
        Dialog dialog = builder.setData(teamNumbers)
                .setSelection(1)//默认选中
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        textView.setText(itemValue);
                        // Any value other than the first option is tagged "2".
                        if (itemValue.equals("男")) {
                            textView.setTag("1");
                        } else {
                            textView.setTag("2");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create();
        dialog.show();
    }

    public static void chooseSexThree(Context context, final TextView textView) {
        ArrayList<String> teamNumbers = new ArrayList<String>();
        teamNumbers.add("男");
        teamNumbers.add("女");
        teamNumbers.add("不限");
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(context);
        Dialog dialog = builder.setData(teamNumbers)
                .setSelection(1)//默认选中
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        textView.setText(itemValue);
                        // Three options give tags "1", "2" and "3". A value matching none of them
                        // leaves the previous tag in place.
                        if (itemValue.equals("男")) {
                            textView.setTag("1");
                        } else if (itemValue.equals("女")) {
                            textView.setTag("2");
                        } else if (itemValue.equals("不限")) {
                            textView.setTag("3");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create();
        dialog.show();
    }


    //选择举报原因
    public static void chooseReason(Context context, final TextView textView) {
        // Only the chosen text is written. No tag is set, so callers read the reason from the
        // view's text.
        ArrayList<String> teamNumbers = new ArrayList<String>();
        teamNumbers.add("色情低俗");
        teamNumbers.add("暴恐血腥");
        teamNumbers.add("违反暴力");
        teamNumbers.add("政治敏感");
        teamNumbers.add("侵犯公民个人信息");
        teamNumbers.add("被骗钱财");
        teamNumbers.add("被骚扰");

        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(context);
        Dialog dialog = builder.setData(teamNumbers)
                .setSelection(1)//默认选中
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        textView.setText(itemValue);
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create();
        dialog.show();
    }

    //选择取消原因
    public static void chooseCancelReason(Context context, final TextView textView) {
        // Works like chooseReason with a different fixed list, and sets text only.
        ArrayList<String> teamNumbers = new ArrayList<String>();
        teamNumbers.add("计划有变");
        teamNumbers.add("订单信息有误");
        teamNumbers.add("个人原因");
        teamNumbers.add("天气不好");
        teamNumbers.add("预算被砍");
        teamNumbers.add("乐队变动");
        teamNumbers.add("其他");
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(context);
        Dialog dialog = builder.setData(teamNumbers)
                .setSelection(1)//默认选中
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        textView.setText(itemValue);
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create();
        dialog.show();
    }


    /**
     * 显示选择的时间
     *
     * @param context
     * @param textView1
     * @param type      1-可选时间   3-预约时间   其他-出生年月
     */
    public static void choseDate(Context context, final TextView textView1, int type) {
        // Passes null for the second view, so the date is written to one view and, for type 1, the
        // earliest selectable day is today.
        choseDate(context, textView1, null, type);
    }

    /**
     * month is 1-based, while Calendar months are 0-based, hence the minus and plus one. An
     * overflowing day rolls forward because Calendar is lenient. For example, day 31 of month 12
     * becomes month 1, day 1 of the following year.
     */
    private static int[] nextDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day + 1);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * The same formatted date is written to textView1 and, when given, to textView2. type picks
     * the limits: 1 means today or later, 3 means tomorrow or later, and any other value means the
     * last 50 years up to today.
     */
    public static void choseDate(Context context, final TextView textView1, final TextView textView2, int type) {
        int year = DateUtil.getYear();
        int month = DateUtil.getMonth();
        int day = DateUtil.getDay();

        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(context);
        // The initial selections are the current year, month and day each minus one. The type 3
        // branch replaces them below.
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                // Month and day values below 10 get a leading zero, so year Y, month 3, day 7
                // gives "Y/03/07".
                String date_value = dates[0] + "/"
                        + (dates[1] > 9 ? dates[1] : "0" + dates[1]) + "/"
                        + (dates[2] > 9 ? dates[2] : "0" + dates[2]);
                textView1.setText(date_value);
                if (textView2 != null) {
                    textView2.setText(date_value);
                }

            }

            @Override
            public void onCancel() {
            }
        })
                .setSelectYear(year - 1).setSelectMonth(month - 1).setSelectDay(day - 1);
        // With a second view, the earliest day is tomorrow as computed by nextDay. With only one
        // view, it is today.
        if (type == 1) {//选时间
            builder.setMaxYear(year + 50);
            builder.setMinMonth(month);
            if (textView2 != null) {//两个随选时间的。
                int[] next = nextDay(year, month, day);
                builder.setMinMonth(next[1]);
                builder.setMinDay(next[2]);//最小月和日
            } else {
                builder.setMinMonth(month);
                builder.setMinDay(day);
            }
            // Using tomorrow's year lets the lower bound cross into the next year. On day 31 of
            // month 12, the min year, month and day become next year, 1 and 1.
            builder.setMinYear(textView2 != null ? nextDay(year, month, day)[0] : year);
        } else if (type == 3) {//预约时间
            builder.setMaxYear(year + 50);
            builder.setSelectYear(year - 1);
            // When today is the last day of its month, the earliest date moves to day 1 of the
            // next month (January of the next year after December 31). For example, day 30 of
            // month 4 gives min month 5 and min day 1. In that case the month selection is the
            // next month's index and the day selection is 0.
            if ((day == 30 && (month == 2 || month == 4 || month == 6 || month == 9 || month == 11)) || (month == 2 && nextDay(year, month, day)[2] == 1)) {
                builder.setMinMonth(month + 1);
                builder.setMinDay(1);
                builder.setSelectMonth(month);
                builder.setSelectDay(0);
            } else if (day == 31 && (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12)) {
                builder.setMinMonth(month % 12 + 1);
                builder.setMinDay(1);
                builder.setSelectMonth(month % 12);
                builder.setSelectDay(0);
            } else {
                builder.setMinMonth(month);
                builder.setMinDay(day + 1);
                builder.setSelectMonth(month - 1);
                builder.setSelectDay(day);
            }

            // nextDay supplies the year, so on the last day of the year the minimum year also
            // moves to the next year.
            builder.setMinYear(nextDay(year, month, day)[0]);
        } else {//出生年月
            // Birth dates cannot be later than today. The range reaches back 50 years.
            builder.setMaxYear(year);//最大月和日
            builder.setMaxMonth(month);//最大月和日
            builder.setMaxDay(day);//最大月和日
            builder.setMinYear(year - 50);//最小年限50年
        }

        Dialog dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * Appends one unit character to each price value. choosePrice strips exactly that one
     * character back off.
     */
    private static ArrayList<String> getPrices(ArrayList<ProvinceCity.Price> prices) {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < prices.size(); i++) {
            arrayList.add(prices.get(i).value + "元");
        }
        return arrayList;
    }


    //选择价格
    public static void choosePrice(Context context, final TextView textView) {
        final ProvinceCity provinceCity = CommBean.getIntance().provinceCity;
        if (provinceCity == null) {
            return;
        }
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(context);
        Dialog dialog = builder.setData(getPrices(provinceCity.data.reg_show_price))
                .setSelection(1)//默认选中
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        // Empty values are ignored. Otherwise the view shows the full label, and
                        // the tag holds the label minus its last character: "200" plus the unit
                        // gives the tag "200".
                        if (!TextUtils.isEmpty(itemValue)) {
                            textView.setText(itemValue);
                            itemValue = itemValue.substring(0, itemValue.length() - 1);
                            textView.setTag(itemValue);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create();
        dialog.show();
    }

    //选择乐龄
    public static void choseMusicAge(Context context, final TextView textView) {
        final int year = DateUtil.getYear();
        ArrayList<String> musicAge = new ArrayList<String>();
        // Fills 50 entries, from the current year down to 49 years before it.
        for (int i = year; i > year - 50; i--) {
            musicAge.add(i + "");
        }
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(context);
        Dialog dialog = builder.setData(musicAge)
                .setSelection(1)//默认选中
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        if (!TextUtils.isEmpty(itemValue)) {
                            // The chosen start year becomes a count that includes the current
                            // year. The current year gives 1, and four years back gives 5. The tag
                            // is an Integer, while other pickers here store Strings.
                            int select_year = year - Integer.valueOf(itemValue) + 1;
                            textView.setText(select_year + "年");
                            textView.setTag(select_year);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create();
        dialog.show();
    }


    /**
     * 有期限的天，月，年
     *
     * @param context
     * @param textView1
     */
    public static void choseThree(Context context, final TextView textView1, final TextView textView2) {
        // Builds three wheels: 50 years starting now, then months and days. The dialog writes the
        // date as year/month/day to one or two views.
        int year = DateUtil.getYear();
        int month = DateUtil.getMonth();
        DateUtil.getDay();

        ArrayList<String> years = new ArrayList<String>();
        ArrayList<String> months = new ArrayList<String>();
        ArrayList<String> days = new ArrayList<String>();

        for (int i = year; i < year + 50; i++) {
            years.add(i + "年");
        }

        // The months list starts at the current month and runs to 12, then repeats 1 to 12. In
        // month 10 it holds 3 + 12 = 15 entries.
        for (int i = month; i <= 12; i++) {
            if (i < 10) {
                months.add("0" + i + "月");
            } else {
                months.add(i + "月");
            }
        }

        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                months.add("0" + i + "月");
            } else {
                months.add(i + "月");
            }
        }

        // Each month gets the same 30 days, whatever its real length.
        for (int i = 1; i <= 30; i++) {
            if (i < 10) {
                days.add("0" + i + "日");
            } else {
                days.add(i + "日");
            }
        }

        DataThreePickerDialog.Builder builder = new DataThreePickerDialog.Builder(context);
        Dialog dialog = builder.setYearData(years)
                .setMonthsData(months)
                .setDaysData(days)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataThreePickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDatasSelected(String yearsValue, int yearsPosition, String monthValue, int monthsPosition, String dayValue, int dayPosition) {
                        // The date is written only when all three wheels returned a value.
                        if (!TextUtils.isEmpty(yearsValue) && !TextUtils.isEmpty(monthValue) && !TextUtils.isEmpty(dayValue)) {
                            // Each label is cut at its unit character, so a leading zero stays:
                            // "05" plus the month unit gives "05".
                            String year = yearsValue.substring(0, yearsValue.indexOf("年"));
                            String month = monthValue.substring(0, monthValue.indexOf("月"));
                            String day = dayValue.substring(0, dayValue.indexOf("日"));
                            textView1.setText(year + "/" + month + "/" + day);
                            if (textView2 != null) {
                                textView2.setText(year + "/" + month + "/" + day);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create();
        dialog.show();
    }

    public static void choseThree(Context context, final TextView textView1) {
        choseThree(context, textView1, null);
    }

    //修改描述
    public static void updateDescDialog(Context context, final TextView textView) {
        AlertDialog.Builder buidler = new AlertDialog.Builder(context);
        buidler.setTitle("修改描述");
        // The layout's root view is cast directly to EditText, so addstyle_main must have an
        // EditText as its root.
        final EditText editText = (EditText) LayoutInflater.from(context).inflate(R.layout.addstyle_main, null);
        buidler.setView(editText);
        // A null listener means Cancel only closes the dialog and leaves the view unchanged.
        buidler.setNegativeButton("取消", null);
        buidler.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is trimmed and written as is. A blank entry clears the view.
                String value = editText.getText().toString().trim();
                textView.setText(value);
            }
        });
        buidler.show();
    }

    /**
     * 获取定位城市
     *
     * @return 匹配到的城市或省份，没有匹配时返回空字符串
     */
    public static String getLocationCity() {
        // Returns the located city name when any province's city list contains it. A province
        // without a city list is compared against the located province instead. The first match in
        // province order wins, and a missing location, missing data or no match gives "".
        LocationBean locationBean = CommBean.getIntance().locationBean;
        if (locationBean == null) {
            return "";
        }
        ProvinceCity provinceCity = CommBean.getIntance().provinceCity;
        if (provinceCity == null || provinceCity.data.province_city == null ||
                provinceCity.data.province_city.province == null) {

            return "";
        }
        List<ProvinceCity.ProvinceCityBean.ProvinceBean> provinceBeans = provinceCity.data.province_city.province;
        int provinceCity_size = provinceBeans.size();
        for (int i = 0; i < provinceCity_size; i++) {
            ProvinceCity.ProvinceCityBean.ProvinceBean provinceBean = provinceBeans.get(i);
            List<ProvinceCity.ProvinceCityBean.ProvinceBean.CityBean> cityBeanList = provinceBean.city;
            if (cityBeanList != null) {
                int cityBeanList_size = cityBeanList.size();
                for (int j = 0; j < cityBeanList_size; j++) {
                    ProvinceCity.ProvinceCityBean.ProvinceBean.CityBean cityBean = cityBeanList.get(j);
                    if (cityBean.name.equals(locationBean.city)) {
                        return locationBean.city;
                    }
                }
            } else {
                // Provinces with a city list never compare their own name, and provinces without
                // one never compare cities.
                if (provinceBean.name.equals(locationBean.province)) {
                    return locationBean.province;
                }
            }
        }
        return "";
    }

    /**
     * 实时定位的城市
     *
     * @param textView
     */
    public static void displayLocationCity(TextView textView) {
        // Shows "" when the location cannot be matched.
        textView.setText(getLocationCity());
    }

    /**
     * The first bind of an order row keeps its layout's status icon and title colour, so that a
     * status the order pages do not style can get them back on a reused row (restoreStatusStyle).
     */
    public static void keepStatusStyle(ViewHolder viewHolder) {
        TextView typeTitle = viewHolder.getView(R.id.order_item_type_title);
        ImageView typeImage = viewHolder.getView(R.id.order_item_type_image);
        // Only the first bind saves the style, because a reused row may already hold another
        // status's colour and icon. Each view's id is also used as its tag key.
        if (typeTitle.getTag(R.id.order_item_type_title) == null) {
            typeTitle.setTag(R.id.order_item_type_title, typeTitle.getTextColors());
            typeImage.setTag(R.id.order_item_type_image, typeImage.getDrawable());
        }
    }

    /**
     * Puts back the icon and title colour saved by keepStatusStyle. keepStatusStyle must have run
     * on this row first, so that both tags are set.
     */
    public static void restoreStatusStyle(ViewHolder viewHolder) {
        TextView typeTitle = viewHolder.getView(R.id.order_item_type_title);
        ImageView typeImage = viewHolder.getView(R.id.order_item_type_image);
        typeImage.setImageDrawable((Drawable) typeImage.getTag(R.id.order_item_type_image));
        typeTitle.setTextColor((ColorStateList) typeTitle.getTag(R.id.order_item_type_title));
    }
}
