/*
 * Describes one team: a status flag and message, then data with profile strings, a member list,
 * music image entries, a deal object, language names and several int flags. Every class in it
 * implements Serializable, so the whole object graph can go through Java serialization or be
 * passed where a Serializable is required.
 */
package com.ixnonex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class TeamBean implements Serializable {

	public boolean status;
	public String msg;

	public DataBean data;

	public static class DataBean implements Serializable {
		public String nickname;
		public String head_img;
		public String head_img_show;
		public String dove;
		public String good;

		public Deal_obj deal_obj;
		public String city;
		public String scale;
		public String instrument;
		public ArrayList<String> instrument_show;
		public int is_edit;
		public int is_attention;
		public String to_attention;
		public String music_style;
		public ArrayList<String> music_style_show;
		public String music_price;
		public ArrayList<UserListBean> user_list;
		public String desc;
		public String music_img;
		public ArrayList<MusicImgShowBean> music_img_show;
		public int is_black;
		public int blacklist_type;
		public int view_type;
		public int exit_show;
		public String is_order;
		public String id;
		public int deal_count;
		public String head_user;
		public ArrayList<Language_show> language_show;

		public static class UserListBean implements Serializable {

			public String uid;
			public String nickname;
			public String head_img;
			public int myself;
			public boolean add;
		}

		public static class MusicImgShowBean implements Serializable {

			public String type;
			public String vo;
		}

		public static class Deal_obj implements Serializable {

			public String id;
			public String date;
			public ArrayList<String> img_show;
		}

		public static class Language_show implements Serializable{

			public String name;
		}
	}
}
