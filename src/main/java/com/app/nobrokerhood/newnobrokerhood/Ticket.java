/*
 * Holds the display data for one card: text, colours, button label, link, image data and validity.
 * Most text getters swap a null field for an empty string or a white colour code, so callers can
 * use the result without null checks. The class is Serializable with the decoded bitmap marked
 * transient, and @Keep stops the shrinker from removing or renaming it. Equality and hashing
 * compare raw field values, so a null field and an empty one are unequal even where their getters
 * return the same value.
 */
package com.app.nobrokerhood.newnobrokerhood;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class Ticket implements Serializable {
    private String title = "";
    private String subtitle = "";
    private String subtitle1 = "";
    /**
     * Starts as a white hex code, but the setter accepts null, which getBannerTextColor then maps
     * back to white.
     */
    private String bannerTextColor = "#ffffff";
    /**
     * Only bgColor gets an initial value in this declaration, and the other seven fields start as
     * null.
     */
    private String btnText, bgColor = "#ffffff", color, url, type, link, mode, cardType;
    private String ea;
    private String Base64;
    private String societyId;
    private String id;
    /**
     * Transient, so Java serialization skips it and a deserialized ticket has a null bitmap until
     * it is set again.
     */
    private transient Bitmap cached_image;
    private boolean disableImageScaling;
    /**
     * Boxed, so it can be null as well as true or false, and getBundleJson returns it unchanged.
     */
    private Boolean bundleJson;
    private String validUpto;
    private Long validUptoInMilli;
    private String bundleData;

    public Ticket() {
    }


    public String getBannerTextColor() {
        if (bannerTextColor == null)
            return "#ffffff";
        return bannerTextColor;
    }

    public void setBannerTextColor(String bannerTextColor) {
        this.bannerTextColor = bannerTextColor;
    }

    public String getBase64() {
        return Base64;
    }

    public void setBase64(String base64) {
        Base64 = base64;
    }

    public String getBgColor() {
        if (bgColor == null)
            return "#ffffff";
        return bgColor;

    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBtnText() {
        if (btnText == null)
            return "";

        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public Bitmap getCached_image() {
        return cached_image;
    }

    public void setCached_image(Bitmap cached_image) {
        this.cached_image = cached_image;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEa() {
        return ea;
    }

    public void setEa(String ea) {
        this.ea = ea;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        if (link == null) {
            return "";
        }
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSocietyId() {
        if (societyId == null) {
            return "";
        }
        return societyId;
    }

    public void setSocietyId(String societyId) {
        this.societyId = societyId;
    }

    public String getSubtitle() {
        if (subtitle == null) {
            return "";
        }
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    // Repairs a mis-decoded rupee sign.
    public String getSubtitle1() {
        if (subtitle1 == null) {
            return "";
        }
        // Every occurrence of the three-character sequence is replaced by the single character,
        // and all other text is returned unchanged.
        return subtitle1.replace("\u00e2\u0082\u00b9", "\u20b9");
    }

    public void setSubtitle1(String subtitle1) {
        this.subtitle1 = subtitle1;
    }

    public String getTitle() {
        if (title == null) {
            return "";
        }
        // Unlike getSubtitle1, this replaces the same sequence with an at sign and a space in
        // front of the character, so title and subtitle1 render it differently.
        return title.replace("\u00e2\u0082\u00b9", "@ \u20b9");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getValidUpto() {
        if (validUpto == null) {
            return "";
        }
        return validUpto;
    }

    public Long getValidUptoInMilli() {
        if (validUptoInMilli == null) {
            // A missing millisecond value is reported as 0 rather than null, so callers comparing
            // against a clock see it as already past.
            return 0L;
        }
        return validUptoInMilli;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // plain Ticket.
        if (other == null || getClass() != other.getClass()) return false;
        Ticket ticket = (Ticket) other;
        // Base64, societyId, the cached bitmap, disableImageScaling and bundleData are left out,
        // so tickets differing only in those count as equal, and fields are compared raw rather
        // than through the defaulting getters.
        return Objects.equals(id, ticket.id) &&
                Objects.equals(cardType, ticket.cardType) &&
                Objects.equals(mode, ticket.mode) &&
                Objects.equals(title, ticket.title) &&
                Objects.equals(subtitle, ticket.subtitle) &&
                Objects.equals(subtitle1, ticket.subtitle1) &&
                Objects.equals(bannerTextColor, ticket.bannerTextColor) &&
                Objects.equals(btnText, ticket.btnText) &&
                Objects.equals(bgColor, ticket.bgColor) &&
                Objects.equals(color, ticket.color) &&
                Objects.equals(url, ticket.url) &&
                Objects.equals(type, ticket.type) &&
                Objects.equals(link, ticket.link) &&
                Objects.equals(ea, ticket.ea) &&
                Objects.equals(bundleJson, ticket.bundleJson) &&
                Objects.equals(validUpto, ticket.validUpto) &&
                Objects.equals(validUptoInMilli, ticket.validUptoInMilli);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the seventeen fields that equals compares, which keeps equal tickets at
        // equal hash codes.
        return Objects.hash(
                id, cardType, mode, title, subtitle, subtitle1, bannerTextColor, btnText, bgColor, color, url,
                type, link, ea, bundleJson, validUpto, validUptoInMilli);
    }

    public String getBundleData() {
        if (bundleData == null)
            return "";
        return bundleData;
    }

    public void setBundleData(String bundleData) {
        this.bundleData = bundleData;
    }

    public boolean isDisableImageScaling() {
        return disableImageScaling;
    }

    public void setDisableImageScaling(boolean disableImageScaling) {
        this.disableImageScaling = disableImageScaling;
    }

    public Boolean getBundleJson() {
        return bundleJson;
    }

    public void setBundleJson(Boolean bundleJson) {
        this.bundleJson = bundleJson;
    }
}
