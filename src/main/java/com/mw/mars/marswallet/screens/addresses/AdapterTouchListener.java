/*
 * Touch listener for a list item that looks up the adapter's touch listener on every event and
 * hands the event to it, so a listener set later still takes effect.
 */
package com.mw.mars.marswallet.screens.addresses;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Forwards touch events to the adapter's touch listener, if one is set.
 */
final class AdapterTouchListener
    implements View.OnTouchListener
{
	AdapterTouchListener(AddressesPagerAdapter adapter, LinearLayoutManager layoutManager, int position) { this.adapter = adapter; }

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		View.OnTouchListener listener = AddressesPagerAdapter.getTouchListener(adapter);
		// Returning false when no listener is set leaves the event unconsumed, so the view's
		// normal touch handling continues.
		return listener != null ? listener.onTouch(view, event) : false;
	}

	final AddressesPagerAdapter
			adapter;
}
