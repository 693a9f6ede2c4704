package com.dallelin.common.locale.span

import android.content.Context
import android.text.style.ImageSpan

/** A drawable shown in the text, on the text's baseline. */
class IconSpan(context: Context, resId: Int) : ImageSpan(context, resId, ALIGN_BASELINE)
