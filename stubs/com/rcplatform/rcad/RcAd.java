/*
 * Stand-in for the RcAd ad SDK, which can't be had here: a plain empty view that shows no ad and
 * uses no network.
 */
package com.rcplatform.rcad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RcAd extends View {
	public RcAd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void destroyAd() {
	}

	public static void exit() {
	}
}
