package com.mw.mars.marswallet.core.helpers;

import com.mw.mars.marswallet.mainnet.R;

/**
 * Status of an exchange. Each constant pairs the numeric status code with the Android string,
 * color and drawable resources used to show it.
 */
public enum EXCHANGE_STATUS {
    /**
     * The codes are not in declaration order. IN_PROGRESS is 2 and COMPLETE is 1, so ordinal()
     * cannot stand in for getValue.
     */
    IN_PROGRESS(2, R.string.exchange_status_inprogressing, R.color.color_3bbe79,R.drawable.green_dot),
    COMPLETE(1, R.string.exchange_status_complete , R.color.color_f1c964,R.drawable.gold_dot_icon),
    FAILURE(3, R.string.exchange_status_outtime, R.color.qsRed,R.drawable.red_dot);

    private final int value;
    private final int text;
    private final int color;
    private final int drawable;

    EXCHANGE_STATUS(int value, int text, int color, int drawable) {
        this.value = value;
        this.text = text;
        this.color = color;
        this.drawable = drawable;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getText() {
        return this.text;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getDrawable() {
        return drawable;
    }
}
