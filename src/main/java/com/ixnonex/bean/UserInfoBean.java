/*
 * Describes one user profile: a status flag and message, then data with profile strings, int
 * counters and flags, and string lists for instruments and styles. It also holds music image
 * entries, a deal object, language names and a team list. Every class implements Serializable, so
 * the whole object graph can be serialized.
 */
package com.ixnonex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoBean implements Serializable {

	public boolean status;
	public String msg;

	public DataBean data;

	public static class DataBean implements Serializable {
		public String id;
		public String nickname;
		public String sex;
		public int age_show;
		public String reg_type;
		public String birthday;
		public String city;
		public String instrument;
		public String music_style;
		public int music_age;
		public String music_price;
		public String desc;
		public String is_header;
		public String head_img;
		public String attention;
		public String head_img_show;
		public String music_img;
		public String to_attention;
		public String is_order;
		public String language;
		public int is_attention;
		public String good;
		public String dove;
		public List<String> instrument_show;
		public List<String> music_style_show;
		public int user_type;
		public List<MusicImgShowBean> music_img_show;
		public int is_black;
		public int deal_count;
		public int blacklist_type;
		public int view_type;

		public Deal_obj deal_obj;
		public ArrayList<Language_show> language_show;

		public static class MusicImgShowBean implements Serializable {

			public String type;
			public String vo;

			/**
			 * Only this image holder has a native path field alongside type and vo.
			 */
			public String native_imagePath;
		}

		public static class Deal_obj implements Serializable {
			public String id;
			public String date;
			public ArrayList<String> img_show;
		}

		public static class Language_show implements Serializable {

			public String name;
		}

		/**
		 * Declared after the nested classes, but it is an ordinary DataBean field like the ones
		 * above.
		 */
		public List<UserInfoBean.DataBean.TeamListBean> team_list;

		public static class TeamListBean implements Serializable{

			public String id;
			public String nickname;
			public String head_img;
			public boolean add;
		}
	}
}
