/*
 * Holds an account response. Its data holds the user's balance figures, that user's capital flow
 * records, and a list of teams, each team with its own balances and flow records. Every type here
 * is Serializable, so the whole graph can be serialized together.
 */
package com.ixnonex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountBean implements Serializable{

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable{

        public UserObjBean user_obj;
        public ArrayList<CapitalFlowListBean> capital_flow_list;
        public ArrayList<TeamList> team_list;

        public static class UserObjBean implements Serializable{

            /**
             * All money amounts here are strings, so they must be parsed before any arithmetic.
             */
            public String balance;
            public String frost_money;
            public String total_money;
            public String nickname;
            public String dove;
        }

        public static class CapitalFlowListBean implements Serializable{

            public String id;
            public String create_time;
            public String uid;
            public String user_type;
            public String type;
            public String date_format;
            public String time_format;
            public String money;
            public String describe;
            public String remark;
            public String stored_id;
            public String deal_id;
        }

        public static class TeamList implements Serializable{

            public String id;
            public String balance;
            public String frost_money;
            public String total_money;
            public String nickname;
            public String dove;
            /**
             * select is a boolean that defaults to false. Apart from the flow list, it is the only
             * field in TeamList that is not a string.
             */
            public boolean select;
            public ArrayList<CapitalFlowListBean> capital_flow_list;
        }
    }
}
