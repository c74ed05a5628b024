/*
 * Home list response: a reg_type string and a list of user entries with profile, rating,
 * instrument, style and language fields.
 */
package com.ixnonex.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {

    public boolean status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String reg_type;
        public ArrayList<ListBean> list;

        public static class ListBean {
            
            public String id;
            public String nickname;
            public String city;
            public String head_img;//头像
            public String good;  // 好评度
            public String dove;
            public List<String> instrument_show;   //乐器
            public List<String> music_style_show;  //音乐风格
            public String music_style;
            public List<String> music_style_arr;  //音乐风格
            public List<String> instrument_arr;
            /**
             * instrument is Object and accepts any JSON shape; the list forms are instrument_show
             * and instrument_arr.
             */
            public Object instrument;
            public String music_age;
            public int user_type; //1正常用户 2是达人
            public int deal_count;  //成交数量
            /**
             * myself is a String here, so it must be checked against "1", not the int 1.
             */
            public String myself; // 自己为1
            public String is_header;
            public String sex;
            public List<Language_show> language_show;  //语言
            public String scale;
        }
        
        /**
         * Language_show is a non-static inner class, so creating one with new requires an
         * enclosing DataBean instance.
         */
        public class Language_show{
            public String name;
        }
    }
}
