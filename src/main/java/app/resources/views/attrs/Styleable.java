package app.resources.views.attrs;

import com.mw.mars.marswallet.mainnet.R;

/** The attribute arrays of MarsEditText and MarsErrorEditText, read there by index (values/attrs.xml). */
public final class Styleable {
    public static final int[] MarsEditText = R.styleable.MarsEditText;
    public static final int[] MarsErrorEditText = R.styleable.MarsErrorEditText;

    private Styleable() {
    }
}
