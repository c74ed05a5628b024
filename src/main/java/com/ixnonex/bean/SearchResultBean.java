/*
 * Holds a status flag, a message and a list of result rows that mix string, int and string-list
 * fields, with languages given as a list of named items.
 */
package com.ixnonex.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchResultBean {

	public boolean status;

	public String msg;

	public List<DataBean> data;

	public static class DataBean {
		public String buy_good;
		public String deal_count;
		public String dove;
		public String head_img;
		public String id;
		public String city;
		public String instrument;
		public ArrayList<String> instrument_arr;
		public ArrayList<String> instrument_show;
		public String is_header;
		public int music_age;
		public String music_style;
		public ArrayList<String> music_style_arr;
		public ArrayList<String> music_style_show;
		public String nickname;
		public String sell_good;
		public String sex;
		public int user_type;
		public ArrayList<Language_show> language_show;
		public String good;
	}


	/**
	 * Not static, so each instance needs an enclosing SearchResultBean to create it, unlike the
	 * static DataBean.
	 */
	public class Language_show {

		public String name;
	}
}
