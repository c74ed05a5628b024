/*
 * Cancel list response. Its data has an execute string and a list of entries, each with type,
 * title and text fields plus the related deal in DealObjBean.
 */
package com.ixnonex.bean;

import java.util.List;

public class CancelBean {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String execute;
        public List<ListBean> list;

        public static class ListBean {

            public String info_type;
            public String title;
            public String cancel_type;
            public String head_img;
            public String content;
            /**
             * residue_time is the only int field; every other value, create_time included, is a
             * string.
             */
            public int residue_time;
            public DealObjBean deal_obj;
            public String create_time;
            public String text;

            public static class DealObjBean {

                public String deal_id;
                public String show_name;
                public String show_address;
                public String show_time;
            }
        }
    }
}
