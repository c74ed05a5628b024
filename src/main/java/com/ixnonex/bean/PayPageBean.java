/*
 * Carries a status flag, a message and one data record of display strings for a payment page.
 */
package com.ixnonex.bean;

public class PayPageBean {

    public boolean status;

    public String msg;

    public DataBean data;

    public static class DataBean {

        public String id;

        public String name;

        public String show_time;

        public String show_address;

        public String sell_name;

        public String order_id;

        public String advance_money;

        public String balance;

        /**
         * An int flag, unlike the String money fields beside it; a new instance starts at zero.
         */
        public int is_balance_pay;
    }
}
