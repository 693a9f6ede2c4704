package resources.core.views.attrs;

import com.mw.mars.marswallet.mainnet.R;

/** The attribute array of CircularProgressView, read there by index (values/attrs.xml). */
public final class Styleable {
    public static final int[] CircularProgressView = R.styleable.CircularProgressView;

    private Styleable() {
    }
}
