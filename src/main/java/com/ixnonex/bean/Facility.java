/*
 * Holds a three-level response: data has a name and a list of groups, and each group has a name
 * and children with address, mobile, image and ordering fields.
 */
package com.ixnonex.bean;

import java.util.List;

public class Facility {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String name;
        public List<ListBean> list;

        public static class ListBean {

            public String name;
            public List<ChildBean> child;

            public static class ChildBean {

                public String name;
                public String address;
                public String mobile;
                /**
                 * sort is a String, so ordering by it as text puts "10" before "9".
                 */
                public String sort;
                public String img_id;
                public String id;
                public String cityname;
                public String img_url;
                public String create_time;
                public String pid;
                public boolean display;
            }
        }
    }
}
