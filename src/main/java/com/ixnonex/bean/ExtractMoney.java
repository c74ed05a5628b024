/*
 * Response with a balance string, an Alipay account record and is_pay_pwd, with every type
 * Serializable.
 */
package com.ixnonex.bean;

import java.io.Serializable;

public class ExtractMoney implements Serializable{

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable{

        public AlipayAccountObjBean alipay_account_obj;
        public String balance;
        /**
         * is_pay_pwd is an int flag, not a boolean, so it must be compared against a number.
         */
        public int is_pay_pwd;

        public static class AlipayAccountObjBean implements Serializable{

            public String id;
            public String name;
            public String account;
            public String uid;
            public String create_time;
            public String edit_time;
        }
    }
}
