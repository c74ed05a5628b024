/*
 * Holds a status flag, a message and one nested user object with nickname, head image and mobile
 * strings.
 */
package com.ixnonex.bean;

public class OrderUserInfo {

	public boolean status;
	public String msg;

	public DataBean data;

	public static class DataBean {

		public UserObjBean user_obj;

		public static class UserObjBean {
			public String nickname;

			public String head_img;

			public String mobile;
		}
	}
}
