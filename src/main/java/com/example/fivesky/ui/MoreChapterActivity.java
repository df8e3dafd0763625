package com.example.fivesky.ui;

import android.app.Activity;

/** Skeleton, filled in by issue 5. */
public class MoreChapterActivity extends Activity {
}
