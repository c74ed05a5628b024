/*
 * Three plain strings, a title, a record id and an other value, with no wrapper around them.
 */
package com.ixnonex.bean;

public class SearchBean {
	public String title;

	public String recodId;

	public String other;
}
