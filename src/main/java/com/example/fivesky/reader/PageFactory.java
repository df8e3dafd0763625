/*
 * Turns one chapter file into pages and draws them for PageWidget. openBook reads the whole file,
 * decodes it with the book's charset or a UTF-8/GBK guess, and layout splits the text into pages
 * of lines stored as character ranges; current and before index into those pages. Pages are drawn
 * into the widget's two bitmaps, so nothing appears until setPageWidget has been called. Without a
 * widget, layout measures against the display size and drawCurrent returns at once. While speech
 * is active, each forward turn hands the new page's text to the listener, and trying to turn past
 * the last page calls startFlow instead.
 */
package com.example.fivesky.reader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.example.fivesky.R;
import com.example.fivesky.speech.Speech;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节排版与绘制：按PageWidget的大小、字号、字体把章节文字分成行和页，
 * 把当前页画到PageWidget上，翻页，并在听书时把下一页的文字交给朗读
 */
public class PageFactory {
	/**
	 * Single shared instance made by createPageFactory; getInstance returns null until then.
	 */
	private static PageFactory pageFactory;

	/**
	 * Indexed by bgType and paired with FONT_COLORS by position, so bgType must be 0 to 4 or
	 * setColors throws in day mode.
	 */
	private static final int[] BG_COLORS = {R.color.read_bg_default, R.color.read_bg_1,
			R.color.read_bg_2, R.color.read_bg_3, R.color.read_bg_4};
	private static final int[] FONT_COLORS = {R.color.read_font_default, R.color.read_font_1,
			R.color.read_font_2, R.color.read_font_3, R.color.read_font_4};

	/**
	 * The application context is kept, so the singleton holds no reference to the activity that
	 * created it.
	 */
	private Context context;
	private PageWidget pageWidget;
	private listenInterface listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;
	private int bgColor, textColor, bgType;
	private boolean night;

	private BookList bookList;
	private String text;
	private Charset charset;
	/** 每页的行；每行为[起始字符位置, 结束字符位置) */
	private final List<List<int[]>> pages = new ArrayList<>();
	/**
	 * current is the page on screen; before is the page cancelPage returns to if a turn is
	 * abandoned.
	 */
	private int current, before;
	/**
	 * Set only by prePage and nextPage and cleared by openBook; each reports whether the latest
	 * request hit the chapter edge.
	 */
	private boolean firstPage, lastPage;

	private PageFactory(Context context) {
		this.context = context.getApplicationContext();
		Config config = Config.createConfig(context);
		density = context.getResources().getDisplayMetrics().density;
		// Title text is fixed at 12 scaled by density, while the body size comes from the saved
		// font size.
		titlePaint.setTextSize(12 * density);
		paint.setTextSize(config.getFontSize() * density);
		paint.setTypeface(config.getTypeface());
		bgType = config.getBookBg();
		night = config.getDayOrNight();
		setColors();
	}

	/**
	 * Only the first context passed in is used; later calls return the existing instance
	 * unchanged.
	 */
	public static synchronized PageFactory createPageFactory(Context context) {
		if (pageFactory == null) {
			pageFactory = new PageFactory(context);
		}
		return pageFactory;
	}

	public static synchronized PageFactory getInstance() {
		return pageFactory;
	}

	public interface listenInterface {
		void startFlow();

		void returnText(String text);
	}

	public void setListenInterface(listenInterface listener) {
		this.listener = listener;
	}

	public void setPageWidget(PageWidget pageWidget) {
		this.pageWidget = pageWidget;
	}

	/** 打开章节文件：从begin字节位置所在的页开始，pre为true时从最后一页开始 */
	public void openBook(BookList bookList) throws Exception {
		this.bookList = bookList;
		File file = new File(bookList.getBookpath());
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			// read may return fewer bytes than asked, so it loops until the buffer is full; if the
			// stream ends early the rest of the buffer stays zero.
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} finally {
			in.close();
		}
		// A charset name stored on the book wins; otherwise detect guesses from the bytes.
		charset = bookList.getCharset() != null ? Charset.forName(bookList.getCharset()) : detect(bytes);
		text = new String(bytes, charset);
		layout();
		// Starts on the last page, which is where a pre open stays; otherwise it walks back to the
		// last page starting at or before the saved byte offset, e.g. pages at bytes 0, 900 and
		// 1800 with begin 1000 stop on the page at 900.
		current = pages.size() - 1;
		if (!bookList.isPre()) {
			while (current > 0 && bytePos(pages.get(current).get(0)[0]) > bookList.getBegin()) {
				current--;
			}
		}
		// before matches current so a cancel right after opening stays on the same page.
		before = current;
		firstPage = false;
		lastPage = false;
		drawCurrent();
		if (isListening()) {
			listener.returnText(getChapterText());
		}
	}

	/** 不是合法的UTF-8时按GBK读 */
	private Charset detect(byte[] bytes) {
		try {
			// The whole buffer is strictly decoded once; any malformed sequence throws and GBK is
			// chosen.
			StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes));
			return StandardCharsets.UTF_8;
		} catch (CharacterCodingException e) {
			return Charset.forName("GBK");
		}
	}

	/** 按段落(换行)分行，按可用高度分页 */
	private void layout() {
		pages.clear();
		// Usable width is the page width minus the margin on both sides.
		int width = pageWidth() - 2 * margin();
		// Draw advances each line by the same 1.5 times the text size, so the two must change
		// together.
		float lineHeight = paint.getTextSize() * 1.5f;
		// Height minus both margins and two title heights, divided by the line height, with at
		// least one line per page. Example: height 1920 at density 3 gives margin 45 and title 36,
		// leaving 1758; a 54 px font gives 81 px lines, so 21 lines.
		int linesPerPage = Math.max(1, (int) ((pageHeight() - 2 * margin() - 2 * titlePaint.getTextSize()) / lineHeight));
		List<int[]> lines = new ArrayList<>();
		int start = 0;
		while (start < text.length()) {
			// Each newline ends a paragraph and belongs to no line, so an empty paragraph adds no
			// line.
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			int pos = start;
			while (pos < end) {
				// breakText counts the characters that fit in the width; forcing at least 1 keeps
				// the loop moving when one character is wider than the line.
				int count = Math.max(1, paint.breakText(text, pos, end, true, width, null));
				lines.add(new int[] {pos, pos + count});
				pos += count;
			}
			// When no newline was found end equals the length, so start passes it and the loop
			// ends.
			start = end + 1;
		}
		for (int i = 0; i < lines.size(); i += linesPerPage) {
			// Lines are copied into consecutive pages of linesPerPage; the last page may be
			// shorter.
			pages.add(new ArrayList<>(lines.subList(i, Math.min(lines.size(), i + linesPerPage))));
		}
		// Empty text still gets one page holding an empty range, so pages.get(current).get(0)
		// always finds an entry.
		if (pages.isEmpty()) {
			List<int[]> empty = new ArrayList<>();
			empty.add(new int[] {0, 0});
			pages.add(empty);
		}
	}

	private int margin() {
		return (int) (15 * density);
	}

	private int pageWidth() {
		// Without a widget the display size is used for measuring.
		return pageWidget != null ? pageWidget.getCurPage().getWidth() : context.getResources().getDisplayMetrics().widthPixels;
	}

	private int pageHeight() {
		return pageWidget != null ? pageWidget.getCurPage().getHeight() : context.getResources().getDisplayMetrics().heightPixels;
	}

	private long bytePos(int charPos) {
		// Re-encodes the text before charPos in the chapter charset, so the cost grows with the
		// position; in GBK, for example, ten Chinese characters give 20.
		return text.substring(0, charPos).getBytes(charset).length;
	}

	private void setColors() {
		Resources res = context.getResources();
		// Night mode ignores bgType and uses the fixed night colors; both paints share the text
		// color.
		if (night) {
			bgColor = res.getColor(R.color.reader_default_bg_black);
			textColor = res.getColor(R.color.reader_default_text_light);
		} else {
			bgColor = res.getColor(BG_COLORS[bgType]);
			textColor = res.getColor(FONT_COLORS[bgType]);
		}
		paint.setColor(textColor);
		titlePaint.setColor(textColor);
	}

	/** 画一页：标题、正文各行、页码 */
	private void draw(Bitmap bitmap, int page) {
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(bgColor);
		// The title baseline is one title height below the top margin, body lines start one title
		// height lower, and the page number is right-aligned on the bottom margin.
		int x = margin();
		float y = margin() + titlePaint.getTextSize();
		if (bookList != null && bookList.getBookname() != null) {
			canvas.drawText(bookList.getBookname(), x, y, titlePaint);
		}
		y += titlePaint.getTextSize();
		for (int[] line : pages.get(page)) {
			y += paint.getTextSize() * 1.5f;
			// Draws the range from line[0] up to line[1] straight from text, without a substring.
			canvas.drawText(text, line[0], line[1], x, y, paint);
		}
		// Counts from 1, e.g. index 0 of 12 pages shows 1/12.
		String number = (page + 1) + "/" + pages.size();
		canvas.drawText(number, bitmap.getWidth() - x - titlePaint.measureText(number),
				bitmap.getHeight() - margin(), titlePaint);
	}

	/** 当前页画到两张位图上并刷新 */
	private void drawCurrent() {
		if (pageWidget == null || text == null) {
			return;
		}
		// Both bitmaps get the same page so the widget shows no half-turned state; postInvalidate
		// may be called off the UI thread.
		draw(pageWidget.getCurPage(), current);
		draw(pageWidget.getNextPage(), current);
		pageWidget.postInvalidate();
	}

	/** 换章加载中的页面 */
	private void drawLoading(PageWidget widget) {
		for (Bitmap bitmap : new Bitmap[] {widget.getCurPage(), widget.getNextPage()}) {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(bgColor);
			canvas.drawText("正在加载…", margin(), bitmap.getHeight() / 2f, paint);
		}
		widget.postInvalidate();
	}

	public void drawNextOpen(PageWidget pageWidget) {
		// drawNextOpen and drawPreOpen draw the same loading screen; the direction does not matter
		// here.
		drawLoading(pageWidget);
	}

	public void drawPreOpen(PageWidget pageWidget) {
		drawLoading(pageWidget);
	}

	/** 翻到上一页：已是第一页时isfirstPage()为true，不翻 */
	public void prePage() {
		// Recomputed on every call, so isfirstPage reflects only the latest attempt; with no text
		// loaded it always blocks.
		firstPage = text == null || current == 0;
		if (!firstPage) {
			turn(current - 1);
		}
	}

	/** 翻到下一页：已是最后一页时islastPage()为true，不翻；听书时到章末则通知换章 */
	public void nextPage() {
		lastPage = text == null || current == pages.size() - 1;
		if (!lastPage) {
			turn(current + 1);
			// While listening, the new page is redrawn onto both bitmaps at once, replacing the
			// turn frames, and its text goes to the listener.
			if (isListening()) {
				drawCurrent();
				listener.returnText(getChapterText());
			}
		} else if (isListening()) {
			listener.startFlow();
		}
	}

	/** 旧页画在当前位图上，新页画在下一张位图上，由PageWidget翻过去 */
	private void turn(int page) {
		// The old page goes on curPage and the new one on nextPage, the pair PageWidget animates
		// between.
		before = current;
		current = page;
		if (pageWidget != null) {
			draw(pageWidget.getCurPage(), before);
			draw(pageWidget.getNextPage(), current);
		}
	}

	public boolean isfirstPage() {
		return firstPage;
	}

	public boolean islastPage() {
		return lastPage;
	}

	/** 翻页被取消，回到原来那页 */
	public void cancelPage() {
		// Only the index goes back; the bitmaps are not redrawn here.
		current = before;
	}

	public void changeFontSize(int fontSize) {
		paint.setTextSize(fontSize * density);
		relayout();
	}

	public void changeBookBg(int type) {
		bgType = type;
		setColors();
		drawCurrent();
	}

	public void changeTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
		relayout();
	}

	public void setDayOrNight(Boolean isNight) {
		night = isNight;
		setColors();
		drawCurrent();
	}

	/** 重新排版，停在原来页首所在的页 */
	private void relayout() {
		if (text == null) {
			return;
		}
		// Keeps the first character of the shown page, then picks the last new page starting at or
		// before it; e.g. start 3000 with new pages at 0, 2400 and 3300 lands on the page at 2400.
		int start = pages.get(current).get(0)[0];
		layout();
		current = 0;
		while (current < pages.size() - 1 && pages.get(current + 1).get(0)[0] <= start) {
			current++;
		}
		before = current;
		drawCurrent();
	}

	public void clear() {
		text = null;
		bookList = null;
		pages.clear();
		current = 0;
		before = 0;
		// The widget is dropped too, so setPageWidget is needed again before pages draw; the
		// listener is kept.
		pageWidget = null;
	}

	/** 当前页首在章节文件中的字节位置 */
	public long getPos() {
		// Zero with nothing open; otherwise the byte offset of the same kind openBook compares
		// with getBegin.
		return text == null ? 0 : bytePos(pages.get(current).get(0)[0]);
	}

	/** 当前页的章节文字，供朗读 */
	public String getChapterText() {
		if (text == null) {
			return "";
		}
		List<int[]> lines = pages.get(current);
		// The range runs from the first line's start to the last line's end, so newlines between
		// lines on the page are included.
		return text.substring(lines.get(0)[0], lines.get(lines.size() - 1)[1]);
	}

	private boolean isListening() {
		Speech speech = Speech.getInstance();
		// True only with a listener set and a Speech instance that reports listening and has a
		// non-null getMtfs.
		return listener != null && speech != null && speech.getIsListening() && speech.getMtfs() != null;
	}
}
