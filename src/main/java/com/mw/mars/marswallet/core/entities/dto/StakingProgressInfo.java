/*
 * Mutable holder for staking totals, a yield rate and a list of per-stake status entries. The
 * three amount getters substitute "0" for null or blank text, so callers never receive null or
 * blank amounts, and getYearProfit turns the integer rate into a percentage label.
 */
package com.mw.mars.marswallet.core.entities.dto;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class StakingProgressInfo {
    private int yieldRate;

    private String totalZYLplusProfit = "";

    private String totalStakingZYL = "";

    private String selfStakingZYL = "";

    /**
     * Starts empty, but setStatus stores whatever it is given, including null.
     */
    private List<StakingStatusDTO> status = new ArrayList<>();

    public final String getSelfStakingZYL() {
        String str = this.selfStakingZYL;
        boolean useDefault = true;
        // Whitespace-only text counts as blank, so "  " also yields "0".
        if (!(str == null || StringsKt.isBlank(str))) {
            useDefault = false;
        }
        return useDefault ? "0" : this.selfStakingZYL;
    }

    public final List<StakingStatusDTO> getStatus() {
        return this.status;
    }

    public final String getTotalStakingZYL() {
        String str = this.totalStakingZYL;
        boolean useDefault = true;
        if (!(str == null || StringsKt.isBlank(str))) {
            useDefault = false;
        }
        return useDefault ? "0" : this.totalStakingZYL;
    }

    public final String getTotalZYLplusProfit() {
        String str = this.totalZYLplusProfit;
        // Same null-or-blank rule as the other amount getters, written as one expression.
        return str == null || StringsKt.isBlank(str) ? "0" : this.totalZYLplusProfit;
    }

    /**
     * Divides the integer rate by 100 as a float before adding the sign: 1250 gives "12.5%", 100
     * gives "1.0%", 0 gives "0.0%".
     */
    public final String getYearProfit() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(((float) this.yieldRate) / 100.0f);
        stringBuilder.append('%');
        return stringBuilder.toString();
    }

    public final int getYieldRate() {
        return this.yieldRate;
    }

    public final void setSelfStakingZYL(String selfStakingZYL) {
        this.selfStakingZYL = selfStakingZYL;
    }

    public final void setStatus(List<StakingStatusDTO> status) {
        this.status = status;
    }

    public final void setTotalStakingZYL(String totalStakingZYL) {
        this.totalStakingZYL = totalStakingZYL;
    }

    public final void setTotalZYLplusProfit(String totalZYLplusProfit) {
        this.totalZYLplusProfit = totalZYLplusProfit;
    }

    public final void setYieldRate(int yieldRate) {
        this.yieldRate = yieldRate;
    }
}
