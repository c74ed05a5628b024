/*
 * Wraps a status flag, a message and one push_open string in its data payload.
 */
package com.ixnonex.bean;

public class PushOpenBean {

    public boolean status;

    public String msg;

    public DataBean data;

    public static class DataBean {

        public String push_open;
    }
}
