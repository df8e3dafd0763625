/*
 * Makes a picture captcha. getBitmap picks four random characters and stores them, then draws them
 * in random dark colours with random slant and height on a light grey field crossed by four random
 * lines. getCode returns those characters for comparison, or null before the first getBitmap. The
 * shared instance keeps only the latest code, so each new picture replaces it.
 */
package com.example.fivesky.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture captcha: getBitmap draws a new random code of four characters on a noisy picture, getCode
 * returns the code last drawn.
 */
public class Code {
	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final int WIDTH = 160, HEIGHT = 60;
	private static Code code;
	private final Random random = new Random();
	private String text;

	public static Code getInstance() {
		if (code == null) {
			code = new Code();
		}
		return code;
	}

	public Bitmap getBitmap() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		text = builder.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(40);
		for (int i = 0; i < text.length(); i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			paint.setTextSkewX(random.nextFloat() - 0.5f);
			// Letters sit 35 px apart from x 15 (15, 50, 85, 120 across the 160 px width), with
			// baselines between 40 and 54 of the 60 px height.
			canvas.drawText(text.substring(i, i + 1), 15 + i * 35, 40 + random.nextInt(15), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return text;
	}

	private int randomColor() {
		// Channels below 160 keep the text and lines dark against the grey at 238.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
