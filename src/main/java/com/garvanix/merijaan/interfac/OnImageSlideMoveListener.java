/*
 * Declares two no-argument callbacks, onNext and onPrevious.
 */
package com.garvanix.merijaan.interfac;

public interface OnImageSlideMoveListener {

	void onNext();
	void onPrevious();

}
