/*
 * Holds a status flag, a message and data with an int header flag and a list of entries. Each
 * entry keeps instrument and music style both as a raw string and as a string list.
 */
package com.ixnonex.bean;

import java.util.ArrayList;

public class RecrutingBean {

    public boolean status;

    public String msg;

    public DataBean data;

    public static class DataBean {

        public int is_header;

        public ArrayList<ListBean> list;

        public static class ListBean {

            public String desc;

            public String id;

            public String instrument;

            public ArrayList<String> instrument_show;

            public String is_close;

            public String music_style;

            public ArrayList<String> music_style_show;

            public String sex;

            /**
             * Both flags start false, and nothing in this class sets them.
             */
            public boolean isUpdate;
            public boolean isAdd;
        }
    }
}
