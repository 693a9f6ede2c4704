// Stand-in for XBanner (com.stx.xhb.androidx, not served here): one banner item.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    String getXBannerTitle();
}
