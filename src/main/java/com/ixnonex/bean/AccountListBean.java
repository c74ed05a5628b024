/*
 * Holds a paged capital flow response: page gives total_page and current_page, and
 * capital_flow_list holds the records of one page.
 */
package com.ixnonex.bean;

import java.util.List;

public class AccountListBean {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public PageBean page;
        public List<CapitalFlowListBean> capital_flow_list;

        public static class PageBean {

            /**
             * total_page is an int but current_page is a String, so current_page must be parsed
             * before the two can be compared.
             */
            public int total_page;
            public String current_page;
        }

        public static class CapitalFlowListBean {

            public String id;
            public String uid;
            public String team_id;
            public String user_type;
            public String type;
            public String money;
            public String date_format;
            public String time_format;
            public String describe;
            public String deal_id;
            public String remark;
            public String create_time;
            public String stored_id;


        }
    }
}
