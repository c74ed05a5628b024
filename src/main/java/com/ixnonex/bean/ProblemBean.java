/*
 * Holds a status flag, a message and a list of entries, each with id, title, content and two time
 * strings.
 */
package com.ixnonex.bean;

import java.util.List;

public class ProblemBean {

    public boolean status;

    public String msg;

    public List<DataBean> data;

    public static class DataBean {

        public String id;

        public String title;

        public String content;

        public String create_time;

        public String edit_time;
    }
}
