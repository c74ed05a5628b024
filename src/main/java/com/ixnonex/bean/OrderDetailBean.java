package com.ixnonex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Order detail response. Its data holds the order's parties, money amounts, show time and place,
 * contact details and timing fields, plus a status history list, a cancel object, and comments
 * with images. Every nested type is Serializable, so the whole graph can go through Java
 * serialization together.
 */
public class OrderDetailBean implements Serializable{

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable{

        public String pay_time;   //付款时间
        public int is_comment;   // 是否评价（0自己未评价 1已评价）判断是否需要评价按钮
        public ArrayList<DealCommentListBean> deal_comment_list;
        public String reply_order_time;  //拒绝处理时间
        public int is_show_end;   // 是否是完成的,如果是1，就可以操作倒计时 自动好评，否则不需要倒计时，显示已完成
        public String show_end_time;  // 演出结束
        /**
         * bandsman_remark, like file_id in the comments, is typed Object, so it takes whatever
         * JSON value arrives and needs a type check before use.
         */
        public Object bandsman_remark;
        public String to_team_id;
        public String look_type;  //活动检查方式
        public String finish_time;  //完成时间
        public String order_id;
        public String id;
        public String sell_type;
        /**
         * This status is a String and is separate from the boolean status of the response itself;
         * status_show sits beside it.
         */
        public String status;
        public String status_show;
        public String contact_name;           //联系人名字
        public String contact_mobile;
        public String name;
        public ArrayList<DealStatusListBean> deal_status_list;
        public int deal_residue_time; //剩余时间 单位秒
        public String appeal_time;
        public String appeal_execute_time;
        public DealCancelObjBean deal_cancel_obj;
        public SellInfoBean sell_info;
        /**
         * Money values such as show_money and advance_money are strings and must be parsed before
         * any arithmetic.
         */
        public String show_money;

        public String type;
        public String to_uid;
        public String advance_money;
        public String show_address;
        public String create_time;
        public String remark;
        public String uid;
        public String show_time;
        public String show_city;

        /**
         * Holds one entry per step in deal_status_list, each with its own status and status_show
         * and with date and time as separate strings.
         */
        public static class DealStatusListBean implements Serializable{

            public String deal_id;
            public String id;
            public String status;
            public String status_show;
            public String date;
            public String time;
            public String create_time;
        }

        public static class DealCancelObjBean implements  Serializable{

            public String id;
            public String deal_id;
            public String status;
            public String cancel_people;
            public String cancel_type;
            public String content;
            public int affirm_cancel;  // -1 否定了，其他是成功,affirm_cancel这个字才是否定的标志,status 还是1
        }

        public static class SellInfoBean implements Serializable{

            public String nickname;
            public String mobile;
        }

        public static class DealCommentListBean implements Serializable{

            public String id;
            public String team_id;
            public String deal_id;
            /**
             * is_team and myself are int flags, while reg_type and cancel_people are strings.
             */
            public int is_team;
            public String head_img;
            public String nickname;
            public String content;
            public String satisfaction;
            public Object file_id;
            public String create_time;
            public String date;
            public String buy_uid;
            public String sell_uid;
            public String reg_type;
            public String cancel_people;
            public int myself;
            /**
             * Each ImgShowBean carries a vo string and a type string.
             */
            public ArrayList<ImgShowBean> img_show;

            public static class ImgShowBean implements Serializable{

                public String vo;
                public String type;
            }
        }
    }
    
}
