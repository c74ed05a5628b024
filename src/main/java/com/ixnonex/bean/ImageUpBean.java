/*
 * Response whose data carries a single id string.
 */
package com.ixnonex.bean;

public class ImageUpBean {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String id;
    }
}
