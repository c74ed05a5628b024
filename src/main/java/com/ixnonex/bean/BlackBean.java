/*
 * Response with a list of users, each given by id, head_img, nickname and dove.
 */
package com.ixnonex.bean;

import java.util.ArrayList;

public class BlackBean {

    public boolean status;
    public String msg;
    public ArrayList<DataBean> data;

    public static class DataBean {

        public String id;
        public String head_img;
        public String nickname;
        public String dove;
    }
}
