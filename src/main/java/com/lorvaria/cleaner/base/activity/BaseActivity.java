package com.lorvaria.cleaner.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens; each sets its own content. */
public class BaseActivity extends AppCompatActivity {
}
