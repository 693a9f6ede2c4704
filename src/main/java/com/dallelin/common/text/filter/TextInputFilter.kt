package com.dallelin.common.text.filter

import android.text.InputFilter

/** A filter that a form puts on its amount input. */
interface TextInputFilter : InputFilter
