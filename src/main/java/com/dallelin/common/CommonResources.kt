package com.dallelin.common

import com.dallelin.R

/** The toast colours (resource ids) that ToastUtils picks by style. */
object CommonColors {
    val common_toast_default = R.color.common_toast_default
    val common_warn = R.color.common_warn
    val common_error = R.color.common_error
    val common_toast_info = R.color.common_toast_info
    val common_toast_success = R.color.common_toast_success
}

/** The layout that ToastUtils inflates. */
object CommonLayouts {
    val common_toast_default = R.layout.common_toast_default
}
