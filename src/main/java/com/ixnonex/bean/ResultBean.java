/*
 * Wraps a status flag, a message and one is_login boolean, which defaults to false.
 */
package com.ixnonex.bean;

public class ResultBean {

	public boolean status;
	public String msg;

	public DataBean data;

	public static class DataBean {
		public boolean is_login;
	}
}
