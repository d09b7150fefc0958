/*
 * Carries five strings about the referral offer, read through getters only. Nothing in the class
 * sets, checks or changes them, so any of them may be null.
 */
package com.app.nobrokerhood.models;

/**
 * The society referral offer the admin set: the page text and the banner texts with their colours.
 */
public class AdminReferralData {
    private String referalDescText;
    private String referalAdInnerBannerBigText;
    private String referalAdInnerBannerSmallText;
    /**
     * The colours stay as raw hex text; a caller that parses them must cope with null or malformed
     * values.
     */
    private String referalAdInnerBannerBigTextColorHex;
    private String referalAdInnerBannerSmallTextColorHex;

    public String getReferalDescText() {
        return referalDescText;
    }

    public String getReferalAdInnerBannerBigText() {
        return referalAdInnerBannerBigText;
    }

    public String getReferalAdInnerBannerSmallText() {
        return referalAdInnerBannerSmallText;
    }

    public String getReferalAdInnerBannerBigTextColorHex() {
        return referalAdInnerBannerBigTextColorHex;
    }

    public String getReferalAdInnerBannerSmallTextColorHex() {
        return referalAdInnerBannerSmallTextColorHex;
    }
}
