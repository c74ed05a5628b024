package com.ixnonex.pages;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the booking app's screens.
 */
public class BaseActivity extends AppCompatActivity {
}
