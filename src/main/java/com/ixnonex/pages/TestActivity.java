/*
 * Empty Activity with no layout or behavior of its own.
 */
package com.ixnonex.pages;

import android.app.Activity;

public class TestActivity extends Activity {
}
