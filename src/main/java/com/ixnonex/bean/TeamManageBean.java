/*
 * Holds a status flag, a message, an int is_manage flag and a member list. Each member's
 * instrument is a list of strings rather than a single string.
 */
package com.ixnonex.bean;

import java.util.List;

public class TeamManageBean {

	public boolean status;

	public String msg;

	public DataBean data;

	public static class DataBean {
		public int is_manage;
		public List<ListBean> list;

		public static class ListBean {
			public String nickname;
			public String head_img;
			public String type;
			public String uid;
			public String is_header;
			public List<String> instrument;
		}
	}
}
