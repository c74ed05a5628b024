/*
 * Holds a paged order listing: a status flag and message, then data carrying page info and a list
 * of order rows. Each row has string fields plus one int end flag.
 */
package com.ixnonex.bean;

import java.util.ArrayList;

public class OrderListBean {

	public boolean status;
	public String msg;

	public DataBean data;

	public static class DataBean {

		public PageBean page;

		public ArrayList<ListBean> list;

		public static class PageBean {
			/**
			 * This is a String while total_page is an int, so code that compares the two must
			 * parse this one first.
			 */
			public String current_page;

			public int total_page;
		}

		public static class ListBean {
			public String id;

			public String uid;

			public String name;

			public String status;

			public String status_show;

			public String show_time;

			public String show_address;

			public String create_time;

			public String deal_user_type;

			public String current_nickname;

			public String team_user_nickname;

			public String to_team_id;

			public String to_uid;

			public String head_img;

			public String appeal_time;

			public String show_end_time;

			public int is_show_end;
		}
	}
}
