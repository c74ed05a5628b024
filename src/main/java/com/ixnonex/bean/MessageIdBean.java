/*
 * Response whose data carries a single m_id string.
 */
package com.ixnonex.bean;

public class MessageIdBean {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String m_id;
    }
}
