package com.example.fivesky.reader;

import android.content.Context;
import android.graphics.Typeface;

/** Skeleton, filled in by issue 6. */
public class PageFactory {
	private static PageFactory pageFactory;

	public static PageFactory createPageFactory(Context context) {
		if (pageFactory == null) {
			pageFactory = new PageFactory();
		}
		return pageFactory;
	}

	public static PageFactory getInstance() {
		return pageFactory;
	}

	public void setListenInterface(listenInterface listener) {
	}

	public void setPageWidget(PageWidget pageWidget) {
	}

	public void openBook(BookList bookList) throws Exception {
	}

	public void drawNextOpen(PageWidget pageWidget) {
	}

	public void drawPreOpen(PageWidget pageWidget) {
	}

	public void prePage() {
	}

	public void nextPage() {
	}

	public boolean isfirstPage() {
		return true;
	}

	public boolean islastPage() {
		return true;
	}

	public void cancelPage() {
	}

	public void changeFontSize(int fontSize) {
	}

	public void changeBookBg(int type) {
	}

	public void changeTypeface(Typeface typeface) {
	}

	public void setDayOrNight(Boolean isNight) {
	}

	public void clear() {
	}

	public long getPos() {
		return 0;
	}

	public String getChapterText() {
		return "";
	}

	public interface listenInterface {
		void startFlow();

		void returnText(String text);
	}
}
