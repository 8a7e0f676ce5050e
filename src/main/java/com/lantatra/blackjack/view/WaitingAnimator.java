/*
 * Drives the waiting view from its own thread. While the view's running flag is true, it
 * alternates frameIndex between 0 and 1, points srcRect at that cell and destRect at offsetX,
 * posts an invalidate and sleeps 300 ms, so one blink cycle takes about 600 ms.
 */
package com.lantatra.blackjack.view;

/**
 * 두 프레임 blink 애니메이션을 thread로 구현
 */
public class WaitingAnimator extends Thread {

	int viewWidth, viewHeight;

	int spareCount = 5;
	
	final BlackJackWaitingView view;

	public WaitingAnimator(BlackJackWaitingView view) {
		this.view = view;
	}

	public void run() {

		viewWidth = view.getWidth();
		viewHeight = view.getHeight();

		// running is checked only between cycles, so clearing it stops the thread after both
		// frames have shown.
		while (view.running) {
			
			for (int i = 0; i < 1; i++) {
				for (int j = 0; j < 2; j++) {
					view.srcRect.left = j * view.cellWidth;
					view.srcRect.top = i * view.cellHeight;
					view.srcRect.right = view.srcRect.left + view.cellWidth;
					view.srcRect.bottom = view.srcRect.top + view.cellHeight;
					view.frameIndex = j;

					view.destRect.left = view.offsetX;
					view.destRect.top = 0;
					view.destRect.right = view.destRect.left + view.cellWidth;
					view.destRect.bottom = view.destRect.top + view.cellHeight;

					view.postInvalidate();

					try {
						sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
