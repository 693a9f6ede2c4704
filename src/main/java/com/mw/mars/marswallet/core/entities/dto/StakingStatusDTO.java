/*
 * Mutable record for one staking entry: identifiers, amounts and profits kept as text, a period
 * count, start and end times, and withdraw and completion flags. Every getter returns the stored
 * value as is, with no defaulting.
 */
package com.mw.mars.marswallet.core.entities.dto;

public final class StakingStatusDTO {
    /**
     * Defaults to 0 until setEndTime runs.
     */
    private long endTime;

    /**
     * String fields start as empty text rather than null, but their setters accept null and the
     * getters then return it.
     */
    private String stakingID = "";

    private String assetID = "";

    /**
     * Amounts and profits are strings, so any arithmetic on them needs parsing by the caller.
     */
    private String stakingAmount = "";

    private String expectedProfits = "";

    private String progressProfits = "";

    private String receivedProfits = "";

    private int stakingPeriods;

    private boolean bCanWithDraw;
    /**
     * bDone is an int, not a boolean, so callers compare its value rather than test it.
     */
    private int bDone;
    /**
     * Defaults to 0 like endTime; nothing here checks that it precedes endTime.
     */
    private long startTime;

    public final String getAssetID() {
        return this.assetID;
    }

    public final boolean getBCanWithDraw() {
        return this.bCanWithDraw;
    }

    public final int getBDone() {
        return this.bDone;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final String getExpectedProfits() {
        return this.expectedProfits;
    }

    public final String getProgressProfits() {
        return this.progressProfits;
    }

    public final String getReceivedProfits() {
        return this.receivedProfits;
    }

    public final String getStakingAmount() {
        return this.stakingAmount;
    }

    public final String getStakingID() {
        return this.stakingID;
    }

    public final int getStakingPeriods() {
        return this.stakingPeriods;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public final void setBCanWithDraw(boolean bCanWithDraw) {
        this.bCanWithDraw = bCanWithDraw;
    }

    public final void setBDone(int bDone) {
        this.bDone = bDone;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setExpectedProfits(String expectedProfits) {
        this.expectedProfits = expectedProfits;
    }

    public final void setProgressProfits(String progressProfits) {
        this.progressProfits = progressProfits;
    }

    public final void setReceivedProfits(String receivedProfits) {
        this.receivedProfits = receivedProfits;
    }

    public final void setStakingAmount(String stakingAmount) {
        this.stakingAmount = stakingAmount;
    }

    public final void setStakingID(String stakingID) {
        this.stakingID = stakingID;
    }

    public final void setStakingPeriods(int stakingPeriods) {
        this.stakingPeriods = stakingPeriods;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
