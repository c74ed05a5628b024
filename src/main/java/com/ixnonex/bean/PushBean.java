/*
 * A bare key and content pair, without the status, message and data wrapper used elsewhere.
 */
package com.ixnonex.bean;

public class PushBean {

	public String key;
	public String content;
}
