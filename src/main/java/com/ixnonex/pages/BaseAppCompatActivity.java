package com.ixnonex.pages;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the booking app's screens that hold fragments.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
