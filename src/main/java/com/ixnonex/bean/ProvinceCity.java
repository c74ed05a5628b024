/*
 * Bundles several lookup lists under one data object: a province tree, price key and value pairs,
 * music styles, music entries with one level of children, and languages. The data classes mix
 * string fields with boolean flags that nothing here sets, so those flags start false on each new
 * instance.
 */
package com.ixnonex.bean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCity {

	public boolean status;
	public String msg;

	public DataBean data;

	public static class DataBean {
		public ProvinceCityBean province_city;
		public ArrayList<Price> reg_show_price;
		public ArrayList<MusicStyle> reg_music_style;
		public ArrayList<Music> reg_music;
		public ArrayList<Language> language;
	}

	public static class Language {
		public String id;
		public String name;
		public boolean select;
	}

	public static class Music {

		public String uid;
		public String name;
		public String id;
		public String img_id;
		public String icon_1;
		public String icon_2;
		public String icon_3;
		/**
		 * Only Music has a child list and MusicChildBean has none, so this tree stops at two
		 * levels.
		 */
		public ArrayList<MusicChildBean> child;
		public boolean isExpand;
		public boolean other;
		public boolean add;
		public boolean has;
	}

	public static class MusicChildBean {

		public String uid;
		public String name;
		public String id;
		public String img_id;
		public String pid;
		public String icon_1;
		public String icon_2;
		public String icon_3;
		public boolean isExpand;
	}

	public static class MusicStyle {

		public String icon_1;
		public String icon_2;
		public String id;
		public String img_id;
		public String uid;
		public String name;
		public boolean select;

		public boolean other;
		public boolean add;
	}

	public static class Price {

		public String key;
		public String value;
	}

	public static class ProvinceCityBean {

		public List<ProvinceBean> province;

		public static class ProvinceBean {

			/**
			 * Each province holds its own list of cities, which gives a two-level tree under
			 * province.
			 */
			public List<CityBean> city;
			public String id;
			public String pid;
			public String name;

			public static class CityBean {

				public String id;
				public String pid;
				public String name;
			}
		}
	}
}
