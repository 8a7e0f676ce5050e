/*
 * Plays a shuffle animation from a strip of ten frames in the shuffle drawable. setSize must run
 * first: it decodes and scales the strip and sizes destRect to one cell. startShuffle then sets
 * running and starts the ShuffleAnimator thread, which moves srcRect across the cells and posts
 * redraws, while onDraw copies the selected cell. If decoding runs out of memory, the bitmap is
 * released and nothing is drawn.
 */
package com.lantatra.blackjack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lantatra.blackjack.R;

/**
 * shuffle 이미지로 카드가 섞이는 화면을 구현한다.
 */
public class BlackJackCardShuffleView extends View {
	Bitmap bitmap;

	int viewWidth, viewHeight;

	int cellWidth;

	int cellHeight;

	int offsetX;

	int frameIndex;

	int spareCount = 1;

	boolean running;

	/**
	 * One Thread created with the view, so calling startShuffle a second time throws
	 * IllegalThreadStateException.
	 */
	ShuffleAnimator animator = new ShuffleAnimator(this);

	private float lastX = 0;
	private float lastY = 0;

	Rect srcRect = new Rect();

	Rect destRect = new Rect();

	public BlackJackCardShuffleView(Context context) {
		super(context);
	}

	public BlackJackCardShuffleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startShuffle() {
		running = true;
		animator.start();
	}

	public void setSize(int w, int h) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inSampleSize = 1;
			opt.inPurgeable = true;

			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuffle, opt);
			// Each cell is w/2.88 wide and the strip h/5.8181 tall; for 1080 by 1920 that is ten
			// 375-pixel cells, 3750 by 330 in all.
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (w / 2.88) * 10,
					(int) (h / 5.8181), true);
		} catch (OutOfMemoryError oof) {
			releaseBitmap();
			return;
		}

		viewWidth = w;
		viewHeight = h;

		cellWidth = bitmap.getWidth() / 10;
		cellHeight = bitmap.getHeight();

		destRect.left = 0;
		destRect.top = 0;
		destRect.right = cellWidth;
		destRect.bottom = cellHeight;
	}

	/**
	 * Safe to call twice, or before setSize or after it ran out of memory: a null bitmap is skipped.
	 */
	public void releaseBitmap() {
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Also skips drawing before setSize has run, when srcRect is still empty.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, srcRect, destRect, null);
		}
	}

}
