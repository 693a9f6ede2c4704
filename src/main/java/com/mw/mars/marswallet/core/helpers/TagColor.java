/*
 * Maps each of the six tag colours to its Android color resource id through the switch in
 * getAndroidColorId.
 */
package com.mw.mars.marswallet.core.helpers;

import com.mw.mars.marswallet.mainnet.R;

import kotlin.NoWhenBranchMatchedException;

public enum TagColor {
    Red,
    Orange,
    Yellow,
    Green,
    Blue,
    Pink;

    public final int getAndroidColorId() {

        switch (this) {
            case Red:
                return  R.color.category_red;
            case Orange:
                return  R.color.category_orange;
            case Yellow:
                return  R.color.category_yellow;
            case Green:
                return  R.color.category_green;
            case Blue:
                return  R.color.category_blue;
            case Pink:
                return  R.color.category_pink;
            // The six declared constants each have a case, so this throws only if a constant is
            // added without one.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

}
