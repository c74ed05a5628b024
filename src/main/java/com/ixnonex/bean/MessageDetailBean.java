/*
 * Chat detail response. Its data has an is_warn value and the message list. Each message holds
 * sender fields, content with its content_type, and optional links to a team or a deal, given both
 * as a raw id and as an embedded summary object.
 */
package com.ixnonex.bean;

import java.util.List;

public class MessageDetailBean {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        /**
         * is_warn is a String here but an int in MessageBean.
         */
        public String is_warn;
        public List<MessageListBean> message_list;

        public static class MessageListBean {

            public String id;
            public String nickname;
            public String head_img;
            public String uid;
            public String create_time;
            public String content;
            public String content_type;
            public String team_id;
            /**
             * team_obj and deal_obj hold summaries of the team or deal, alongside the raw team_id
             * and deal_id.
             */
            public TeamObjBean team_obj;
            public String deal_id;
            public DealObjBean deal_obj;
            public String reg_type;

            //非xml匹配项目
            public String  location;  //位置

            public static class TeamObjBean {

                public String id;
                public String nickname;
                public String scale;
                public String music_style;
                /**
                 * is_execute is an int in both TeamObjBean and DealObjBean.
                 */
                public int is_execute;
                public String header_nickname;
                public List<String> music_style_show;
            }

            public static class DealObjBean {

                public String id;
                public String show_time;
                public String show_address;
                public String name;
                public int is_execute;
                public String status;
            }
        }
}
}
