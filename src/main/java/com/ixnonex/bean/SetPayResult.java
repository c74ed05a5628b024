/*
 * Wraps a status flag, a message and one type string in its data payload.
 */
package com.ixnonex.bean;

public class SetPayResult {

	public boolean status;
	public String msg;

	public DataBean data;

	public static class DataBean {
		public String type;
	}
}
