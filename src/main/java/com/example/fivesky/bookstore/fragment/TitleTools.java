/*
 * Static helpers that turn a gender string into tab titles, a numeric sex code and category list
 * URLs for the genre fragments.
 */
package com.example.fivesky.bookstore.fragment;

import android.util.Log;

import com.example.fivesky.guide.activity.GenderTools;

public class TitleTools {
    /**
     * Seven tab titles per gender; entry 2 is the title War shows.
     */
    private static   String TITLES_MALE[]={"精选","官场","军事","都市","悬疑","穿越","分类"};
    private static String TITLES_FEMALE[]={"精选","言情","总裁","都市","灵异","穿越","分类"};


    public static String getTitle(String gender,int code){
        String title=null;
        String[] titles = getTitleArray(gender);
        // Codes 0 to 5 return the matching entry; any other code, including 6 for the last title,
        // leaves title null.
        switch (code) {
            case 0:
                title = titles[0];
                break;
            case 1:
                title = titles[1];

                break;
            case 2:
                title = titles[2];

                break;
            case 3:
                title = titles[3];

                break;
            case 4:
                title = titles[4];

                break;
            case 5:
                title = titles[5];

                break;
        }
        return title;
    }

    /**
     * Chooses typeMale only for "male", else typeFemale. E.g. "male" with types 2 and 4 and sort 4
     * gives query sex=1&type=2&sort=4.
     */
    public static String getUrl(String gengder,int typeMale,int typeFemale,int sort) {
        int type;
        if (gengder.equals("male")){
            type=typeMale;
        }else {
            type=typeFemale;
        }
        return "https://app.bookstore.example:8443/appbg/bookTypeList?sex=" + getGender(gengder) + "&type=" + type + "&sort=" + sort;
    }

    public static String getUrl(String gender,int typeMale,int typeFemale) {
        int  type;
        if (gender.equals("male")){
            type=typeMale;
        }else {
            type=typeFemale;
        }
        return "https://app.bookstore.example:8443/appbg/bookType?sex=" + getGender(gender) + "&type="+type;
    }



    /**
     * Returns 1 only for "male" and 2 for any other non-null value; a null gender throws from
     * equals.
     */
    public static int getGender(String gender){
        int sex;
        if (gender.equals("male")){
            sex=1;
        }else {
            sex=2;
        }
        Log.e("TILTLE", "-----------> sex"+ sex);
        return sex;
    }

    public static String[] getTitleArray(String gender){
        if (gender.equals(GenderTools.MALE)) {
            return TITLES_MALE;
        } else {
            return TITLES_FEMALE;
        }
    }


}
