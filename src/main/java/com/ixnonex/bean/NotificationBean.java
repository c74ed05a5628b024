package com.ixnonex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Notification list response, Serializable throughout. Each entry has name, title, content, an
 * image id and an img_show string, a create time, and the is_look flag.
 */
public class NotificationBean implements Serializable{

    public boolean status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public String id;
        public String name;
        public String content;
        public String img_id;
        public String create_time;
        public String title;
        public String img_show;
        public int is_look; // 否查看 1是 0否
    }
}
