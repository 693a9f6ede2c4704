package com.dallelin.ui.widget;

import android.widget.AdapterView;

/** The item click of a ListSelectDialog: onItemClick(parent, view, position, id). */
public abstract class ItemClickListener implements AdapterView.OnItemClickListener {
}
