/*
 * Wraps a status flag, a message and one data record with id, title, two times, content and a
 * content_type string.
 */
package com.ixnonex.bean;

public class WebViewBean {

	public boolean status;
	public String msg;

	public DataBean data;

	public static class DataBean {
		public String id;
		public String title;
		public String create_time;
		public String edit_time;
		public String content;
		public String content_type;
	}
}
