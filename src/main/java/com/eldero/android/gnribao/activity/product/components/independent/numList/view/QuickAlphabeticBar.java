/*
 * Draws the index column and maps a finger's height on it to a letter: the letter is shown
 * enlarged in fastPosition, and the list jumps to that letter's first row from alphaIndexer. The
 * caller must call init before the first touch and should set the list, the indexer and the
 * height, because touch handling uses all of them. The overlay hides when the finger lifts.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.HashMap;

/**
 * 字母索引条：# 与 A-Z 自上而下排列，按住某个字母时列表跳到该字母的第一项，
 * 并在 fastPosition 中显示这个字母，松开后隐藏
 */
public class QuickAlphabeticBar extends View {
	/**
	 * The same order is used for drawing and for touch mapping, so index i on screen is
	 * LETTERS[i].
	 */
	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ImageView fastPosition;
	private ListView listView;
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	/**
	 * The bar height in pixels used for touch mapping, set by the caller through setHight. When it
	 * is left at 0 the divisor becomes 1, so any touch below the first pixel maps to "Z".
	 */
	private int height;

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// 11 scaled pixels, so the text follows the user's font size setting.
		paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void init(Activity activity, ImageView fastPosition) {
		this.fastPosition = fastPosition;
		// Kept hidden until the first touch.
		fastPosition.setVisibility(View.GONE);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setHight(int height) {
		this.height = height;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		// Maps a letter to its first list position; a letter missing from the map shows the
		// overlay but does not move the list.
		this.alphaIndexer = alphaIndexer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bar's drawn height is split into 27 rows, and each baseline sits 0.8 of the way down
		// its row. For example, 540 px gives rows of 20 px, with "#" at 16 and "A" at 36.
		float row = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, row * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Lifting or cancelling only hides the overlay; the list stays where it is.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			fastPosition.setVisibility(View.GONE);
			return true;
		}
		// With height 540, y = 45 gives 45 / 540 * 27 = 2.25, so index 2, "B". The next line
		// clamps touches above or below the bar to "#" or "Z".
		int index = (int) (event.getY() / Math.max(1, height) * LETTERS.length);
		String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
		// A new bitmap is made on every move event.
		fastPosition.setImageBitmap(letterBitmap(letter));
		fastPosition.setVisibility(View.VISIBLE);
		Integer position = alphaIndexer.get(letter);
		if (position != null && listView != null) {
			listView.setSelection(position);
		}
		// Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
		// coming to this view.
		return true;
	}

	private Bitmap letterBitmap(String letter) {
		// The overlay is four times the text size: 11 sp at scaledDensity 2 is 22 px, giving an 88
		// px square.
		int size = (int) (paint.getTextSize() * 4);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The 0xAA alpha makes the black background partly see-through.
		canvas.drawColor(0xAA000000);
		Paint big = new Paint(paint);
		big.setColor(Color.WHITE);
		big.setTextSize(size / 2f);
		// The text is centred horizontally by the copied CENTER alignment, and its baseline at 68%
		// of the height puts the letter roughly in the middle.
		canvas.drawText(letter, size / 2f, size * 0.68f, big);
		return bitmap;
	}
}
