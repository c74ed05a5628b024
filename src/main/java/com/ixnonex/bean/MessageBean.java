/*
 * Conversation list response. Each entry has ids, nickname, head_img, create time, the last
 * message text and an int is_warn.
 */
package com.ixnonex.bean;

import java.util.ArrayList;

public class MessageBean {

    public boolean status;
    public String msg;
    public ArrayList<DataBean> data;

    public static class DataBean {

        public String id;
        public String uid;
        public String nickname;
        public String head_img;
        public String create_time;
        public String last_msg;
        public int is_warn;
    }
}
