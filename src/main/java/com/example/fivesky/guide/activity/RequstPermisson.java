package com.example.fivesky.guide.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Asks at start for the runtime permissions the app needs: the phone state, and storage for the
 * chapter and update downloads.
 */
public class RequstPermisson {
	private static final int REQUEST_PERMISSIONS = 1;
	private static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public static void verifyReadPhonePermissions(Activity activity) {
		for (String permission : PERMISSIONS) {
			if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSIONS);
				return;
			}
		}
	}
}
