/*
 * Response with a list of user entries carrying profile text fields, counts stored as strings, and
 * list forms of instruments, styles and languages.
 */
package com.ixnonex.bean;

import java.util.ArrayList;

public class FoucsRockerBean {

    public boolean status;
    public String msg;
    public ArrayList<DataBean> data;

    public static class DataBean {

        public String id;
        public String head_img;
        public String head_img_show;
        public String nickname;
        public String scale;
        public String sex;
        public String city;
        public String music_style;
        /**
         * instrument is typed Object and accepts any JSON shape; its list form is in
         * instrument_show.
         */
        public Object instrument;
        public String language;
        public String reg_type;
        public String type;
        public String music_age;
        public String good;
        public String sell_good;
        /**
         * myself is an int here but a String in HomeBean.
         */
        public int myself;
        public String deal_count;
        public String dove;
        public ArrayList<String> instrument_show;
        public ArrayList<String> music_style_show;
        public ArrayList<LanguageShowBean> language_show;

        public static class LanguageShowBean {

            public String name;
        }
    }
}
