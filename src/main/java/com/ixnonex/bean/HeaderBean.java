/*
 * Response whose data holds only the int is_header.
 */
package com.ixnonex.bean;

public class HeaderBean {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public int is_header;
    }
}
