package com.ixnonex.bean;

/**
 * Single notification response with id, name, title, content, image id and create time, but
 * without the is_look flag of the list form.
 */
public class NotificationDetailBean {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String id;
        public String name;
        public String content;
        public String img_id;
        public String create_time;
        public String title;
    }
}
