/*
 * Declares a public class in the comm package with no members.
 */
package com.ixnonex.comm;

public class CustomUrlSpan {

}
