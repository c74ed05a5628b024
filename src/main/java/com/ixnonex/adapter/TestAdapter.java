/*
 * Declares an empty class with no fields or methods.
 */
package com.ixnonex.adapter;

public class TestAdapter {}
