/*
 * Animates a card sliding up out of a masked slot as the user drags upward. setCardImage must run
 * before the first touch: it scales the mask drawable into a strip of eight view-wide frames and
 * the card image to the view width. It then places the card just below the mask, partly off the
 * left edge. Each qualifying upward drag step advances one mask frame and moves the card an eighth
 * of the way up and right. Lifting the finger undoes every step and returns to frame 0, and onDraw
 * paints the card with the current mask frame over it.
 */
package com.lantatra.blackjack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lantatra.blackjack.R;

/**
 * 터치 드래그에 따라 마스크 이미지 프레임을 바꾸고 카드 이미지를 이동시키는
 * 애니메이션 View.
 */
public class BlackJackCardMoveView extends View {

	Bitmap maskBitmap;

	Bitmap cardBitmap;

	int viewWidth, viewHeight;

	/**
	 * Width of one mask frame: the strip is scaled to eight times the view width, so this is about
	 * the view width.
	 */
	int cellWidth;

	int cellHeight;

	/**
	 * Never assigned in this class, so the mask frame is always drawn from x 0.
	 */
	int srcOffsetX;

	// 카드 이미지의 Y 좌표
	float cardY;
	// 카드 이미지의 X 좌표
	float cardX;
	private float touchX = 0;
	private float touchY = 0;
	private float startX = 0;
	private float startY = 0;

	Rect maskSrcRect = new Rect();
	Rect maskDestRect = new Rect();
	Rect hitRect = new Rect();
	Rect tapRect = new Rect();

	/**
	 * Steps taken since the last ACTION_UP; also the mask frame that the next step shows.
	 */
	int frameIndex = 0;

	/**
	 * Starts true, so the first ACTION_MOVE after construction advances a step even without a
	 * qualifying drag.
	 */
	private boolean moveRequested = true;
	private boolean swipeEnabled = true;
	private boolean isReady = true;
	private boolean needsRedraw = true;

	public BlackJackCardMoveView(Context context) {
		super(context);
	}

	public BlackJackCardMoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlackJackCardMoveView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private void resetTouch() {
		touchX = touchY = 0;
	}

	private void updateSwipeState(float x, float y) {
		float deltaX = Math.abs(touchX - x);
		float deltaY = Math.abs(touchY - y);

		// The new point is compared with the previous event's point, not the ACTION_DOWN point, so
		// each event must move more than 7 px. For example, y 500 to 490 requests a step, 500 to
		// 495 does not, and a sideways move of 10 px passes the distance test but not the upward
		// one.
		if ((deltaX > 7 || deltaY > 7) && touchY > 0 && y > 0) // 7픽셀보다 많이
																// 이동한 경우만
		{
			if (touchY > y && swipeEnabled) { // 위쪽으로 드래그한 경우
				moveRequested = true;
			}
		}
	}

	private void setTouchPoint(float x, float y) {
		touchX = x;
		touchY = y;
	}

	/**
	 * 마스크 이미지와 카드 이미지를 뷰 크기에 맞게 생성한다.
	 * 
	 * @param bm 카드 이미지
	 * @param w 뷰 너비
	 * @param h 뷰 높이
	 */
	public void setCardImage(Bitmap bm, int w, int h) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inSampleSize = 1;
		opt.inPurgeable = true;

		maskBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.mask, opt);
		// For an 800 by 1280 view the mask becomes 6400 by 645, each frame 800 by 645, and the
		// card 800 by 467.
		maskBitmap = Bitmap.createScaledBitmap(maskBitmap, w * 8,
				(int) (h / 1.98445), true);

		cardBitmap = Bitmap.createScaledBitmap(bm, w, (int) (h / 2.74),
				true);

		viewWidth = w;
		viewHeight = h;

		// The card's top starts at the mask's bottom edge and w/3.43 left of the view; for 800 by
		// 1280 that is y 645.0 and x -233.2.
		cardY = (float) (h / 1.98445);
		cardX = -(float) (w / 3.43);
		needsRedraw = true;

		cellWidth = maskBitmap.getWidth() / 8;
		cellHeight = maskBitmap.getHeight();

		maskDestRect.left = 0;
		maskDestRect.top = 0;
		maskDestRect.right = cellWidth;
		maskDestRect.bottom = cellHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn until setCardImage has run; the card is drawn first so the mask frame
		// covers it.
		if (maskBitmap != null) {
			canvas.drawBitmap(cardBitmap, cardX, cardY, null);
			canvas.drawBitmap(maskBitmap, maskSrcRect, maskDestRect, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch puts the card back at its start, without touching frameIndex or the
			// mask frame.
			cardY = (float) (viewHeight / 1.98445);
			cardX = -(float) (viewWidth / 3.43);
			swipeEnabled = true;
			needsRedraw = true;
			setTouchPoint(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			updateSwipeState(x, y);
			setTouchPoint(x, y);
			// Each step moves the card up by an eighth of the mask height and right by an eighth
			// of w/3.43 plus 5. For 800 by 1280 that is 80.6 up and 29.8 right, so eight steps
			// bring it to y 0 and x 5.
			if (moveRequested) {
				// The single-row loop runs once, so the source rect always starts at the strip's
				// top.
				for (int i = 0; i < 1; i++) {
					maskSrcRect.left = frameIndex * cellWidth;
					maskSrcRect.top = i * cellHeight;
					maskSrcRect.right = maskSrcRect.left + cellWidth;
					maskSrcRect.bottom = maskSrcRect.top + cellHeight;
					maskDestRect.left = srcOffsetX;
					maskDestRect.top = 0;
					maskDestRect.right = maskDestRect.left + cellWidth;
					maskDestRect.bottom = maskDestRect.top + cellHeight;
				}
				// 카드를 한 단계씩 위쪽, 오른쪽으로 이동
				cardY -= (float) (viewHeight / 1.98445) / 8;
				cardX += ((float) (viewWidth / 3.43) + 5) / 8;
				// At frame 8 further swipes are disabled and no redraw is requested.
				if (frameIndex == 8) {
					needsRedraw = false;
					swipeEnabled = false;
				} else {
					needsRedraw = true;
					invalidate();
				}
				// Clearing the request means the next step needs another qualifying drag event.
				moveRequested = false;
				frameIndex++;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The loop steps back through the frames shown and invalidates each step, but only the
			// last state, frame 0 with the card at its start, is drawn.
			for (int i = 0; i < 1; i++) {
				// Runs once per step taken and reverses each card move, so the card ends where
				// ACTION_DOWN placed it. With frameIndex 0 the loop is skipped and the mask frame
				// stays as it was.
				for (int j = frameIndex - 1; j >= 0; j--) {
					maskSrcRect.left = j * cellWidth;
					maskSrcRect.top = i * cellHeight;
					maskSrcRect.right = maskSrcRect.left + cellWidth;
					maskSrcRect.bottom = maskSrcRect.top + cellHeight;
					maskDestRect.left = srcOffsetX;
					maskDestRect.top = 0;
					maskDestRect.right = maskDestRect.left + cellWidth;
					maskDestRect.bottom = maskDestRect.top + cellHeight;

					cardY += (float) (viewHeight / 1.98445) / 8;
					cardX -= ((float) (viewWidth / 3.43) + 5) / 8;
					invalidate();
				}
			}
			frameIndex = 0;
			resetTouch();
			break;
		}
		// Every event is consumed, so the view keeps receiving the whole down, move, up sequence.
		return true;
	}
}
