/*
 * Province and city names of a location; CommBean keeps one in locationBean.
 */
package com.ixnonex.bean;

public class LocationBean {
   public String province;   //省
   public String city;       //市
}
