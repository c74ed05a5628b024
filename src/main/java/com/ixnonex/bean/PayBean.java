/*
 * Wraps a status flag, a message and a single order string in its data payload.
 */
package com.ixnonex.bean;

public class PayBean {

    public boolean status;

    public String msg;

    public DataBean data;

    public static class DataBean {

        public String order_string;
    }
}
