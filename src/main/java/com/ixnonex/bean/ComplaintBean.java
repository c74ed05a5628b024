/*
 * Appeal list response. Its data has current_user_type and a list of appeals, each with the
 * poster's details, text, a file id, image strings and the deal involved in DealObjBean. Every
 * type here is Serializable.
 */
package com.ixnonex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplaintBean implements Serializable {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {

        public String current_user_type;
        public ArrayList<AppealListBean> appeal_list;

        public static class AppealListBean implements Serializable {

            public String pid;
            public String head_img;
            public String nickname;
            public String file_id;
            public String content;
            public String team_id;
            /**
             * appeal_residue_time is an int, unlike create_time and the other time fields, which
             * are strings.
             */
            public int appeal_residue_time;
            public String title;
            public String cancel_people;
            public DealObjBean deal_obj;
            public String create_time;
            public String uid;
            /**
             * img_show is a list of plain strings, not the ImgShowBean objects used in
             * OrderDetailBean.
             */
            public ArrayList<String> img_show;

            public static class DealObjBean implements Serializable {

                public String deal_id;
                public String show_name;
                public String show_time;
                public String show_address;
            }
        }
    }
}
