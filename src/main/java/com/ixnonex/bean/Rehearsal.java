/*
 * Holds a named data object with a list of city groups. Each group lists child entries with
 * address, contact, image and sort strings.
 */
package com.ixnonex.bean;

import java.util.List;

public class Rehearsal {

    public boolean status;
    public String msg;

    public DataBean data;

    public static class DataBean {
        public String name;
        public List<ListBean> list;
        public static class ListBean {

            public String city;
            public List<ChildBean> child;
            public static class ChildBean {

                public String id;
                public String pid;
                public String name;
                /**
                 * Typed as Object, unlike the String fields around it, so readers must check its
                 * runtime type before casting.
                 */
                public Object city;
                public String address;
                public String mobile;
                public String img_id;
                public String img_url;
                public String cityname;
                public String create_time;
                public String sort;
                public boolean display;
            }
        }
    }
}
