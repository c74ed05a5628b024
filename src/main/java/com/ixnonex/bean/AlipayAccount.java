/*
 * Response with one Alipay account record: holder name, account, owner uid, and create and edit
 * times, all strings and all Serializable.
 */
package com.ixnonex.bean;

import java.io.Serializable;

public class AlipayAccount implements Serializable{

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable{

        public String id;
        public String name;
        public String account;
        public String uid;
        public String create_time;
        public String edit_time;
    }
}
