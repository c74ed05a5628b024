/*
 * Holds a status flag, a message and a list of team rows with string fields and a select flag.
 */
package com.ixnonex.bean;

import java.util.List;

public class TeamListBean {

	public boolean status;

	public String msg;

	public List<DataBean> data;

	public static class DataBean {
		public String id;
		public String nickname;
		public String dove;
		public String head_img;
		public String scale;

		public boolean select;
	}
}
