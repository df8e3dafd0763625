package com.example.fivesky.ui;

import android.app.Activity;

/** Skeleton, filled in by issue 7. */
public class LoginActivity extends Activity {
}
