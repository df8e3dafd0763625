/*
 * Applies the green style to a context when gender is exactly "male", and the red style for any
 * other value.
 */
package com.example.fivesky.fragment;

import android.content.Context;

import com.example.fivesky.R;

/**
 * 设置 theme
 */

public class FragmentUtil {

    //设置 theme
    static public void setTheme(Context context, String gender) {
        if (gender.equals("male")) {
            context.setTheme(R.style.GreenStyle);
        } else {
            context.setTheme(R.style.RedStyle);
        }
    }

}
