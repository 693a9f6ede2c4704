package res.generated.values.attrs;

import com.mw.mars.marswallet.mainnet.R;

/** The attribute array of ScrollingNumbersView, read there by index (values/attrs.xml). */
public final class Styleable {
    public static final int[] ScrollingNumbersView = R.styleable.ScrollingNumbersView;

    private Styleable() {
    }
}
