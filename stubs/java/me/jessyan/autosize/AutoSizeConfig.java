// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served here): the design size the screens are
// laid out for, applied by AutoSize.
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean excludeFontScale;
    private boolean baseOnWidth = true;
    /**
     * Fixed at 360 by 640 dp here; the library reads the design size from manifest meta-data.
     */
    private int designWidthInDp = 360;
    private int designHeightInDp = 640;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isExcludeFontScale() { return excludeFontScale; }
    public void setExcludeFontScale(boolean excludeFontScale) { this.excludeFontScale = excludeFontScale; }
    public boolean isBaseOnWidth() { return baseOnWidth; }
    public void setBaseOnWidth(boolean baseOnWidth) { this.baseOnWidth = baseOnWidth; }
    public int getDesignWidthInDp() { return designWidthInDp; }
    public void setDesignWidthInDp(int designWidthInDp) { this.designWidthInDp = designWidthInDp; }
    public int getDesignHeightInDp() { return designHeightInDp; }
    public void setDesignHeightInDp(int designHeightInDp) { this.designHeightInDp = designHeightInDp; }
}
