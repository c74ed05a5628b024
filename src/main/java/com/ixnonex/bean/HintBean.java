/*
 * Response whose data holds two ints, inform_hint and message_hint.
 */
package com.ixnonex.bean;

public class HintBean {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public int inform_hint;
        public int message_hint;
    }
}
