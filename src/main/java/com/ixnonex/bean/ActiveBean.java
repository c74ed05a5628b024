/*
 * Response with a list of entries, each with look_type, date, id and a list of image strings.
 */
package com.ixnonex.bean;

import java.util.ArrayList;

public class ActiveBean {

    public boolean status;
    public String msg;
    public ArrayList<DataBean> data;

    public static class DataBean {

        public String look_type;
        public String date;
        public String id;
        public ArrayList<String> img_show;
    }
}
