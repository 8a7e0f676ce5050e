/*
 * Alternates between two frames of a given drawable for a waiting blink. setImage must run first:
 * it decodes resId, scales it into two cells and sizes destRect to one cell. startAnimation sets
 * running and starts the WaitingAnimator thread, which switches srcRect between the cells and
 * posts redraws for onDraw. If decoding runs out of memory, the bitmap is released and nothing is
 * drawn.
 */
package com.lantatra.blackjack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 대기 화면에서 두 프레임 이미지를 번갈아 보여주는 blink CustomView
 */
public class BlackJackWaitingView extends View {
	Bitmap bitmap;

	int viewWidth, viewHeight;

	int cellWidth;

	int cellHeight;

	int offsetX;

	int frameIndex;

	int spareCount = 1;

	boolean running;

	/**
	 * One Thread created with the view, so calling startAnimation a second time throws
	 * IllegalThreadStateException.
	 */
	WaitingAnimator animator = new WaitingAnimator(this);

	private float lastX = 0;
	private float lastY = 0;

	Rect srcRect = new Rect();

	Rect destRect = new Rect();

	public BlackJackWaitingView(Context context) {
		super(context);
	}

	public BlackJackWaitingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAnimation() {
		running = true;
		animator.start();
	}

	public void setImage(int resId, int w, int h) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inSampleSize = 1;
			opt.inPurgeable = true;

			bitmap = BitmapFactory.decodeResource(getResources(), resId, opt);
			// Each cell is w/1.44 wide and the image h/2.192 tall; for 720 by 1280 that is two
			// 500-pixel cells, 1000 by 583 in all.
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (w / 1.44) * 2,
					(int) (h / 2.192), true);
		} catch (OutOfMemoryError oof) {
			releaseBitmap();
			return;
		}

		viewWidth = w;
		viewHeight = h;

		cellWidth = bitmap.getWidth() / 2;
		cellHeight = bitmap.getHeight();

		destRect.left = 0;
		destRect.top = 0;
		destRect.right = cellWidth;
		destRect.bottom = cellHeight;
	}

	/**
	 * Safe to call twice, or before setImage or after it ran out of memory: a null bitmap is skipped.
	 */
	public void releaseBitmap() {
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Also skips drawing before setImage has run or after releaseBitmap.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, srcRect, destRect, null);
		}
	}
}
