/*
 * Holds a status flag, a message and a list of entries, each with image url, type, url, show time
 * and image id strings.
 */
package com.ixnonex.bean;

import java.util.ArrayList;

public class WelcomBean {

    public boolean status;
    public String msg;

    public ArrayList<DataBean> data;

    public static class DataBean {
        public String img_url;
        public String type;
        public String url;
        public String show_time;
        public String img_id;
    }
}
