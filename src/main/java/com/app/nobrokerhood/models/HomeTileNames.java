/*
 * Holds the data for one home-screen tile (ids, names, links, icon, feature type, badge and hide
 * flags) through plain getters and setters. It also has a static helper that draws a tile icon
 * into an ImageView. The helper treats any string containing an http or https scheme as a remote
 * image and loads it with Glide, except for three specific remote addresses that are replaced by
 * drawables bundled in the app. Any other string is looked up as the name of a drawable resource
 * in the app's own package.
 */
package com.app.nobrokerhood.models;

import android.widget.ImageView;

import com.app.nobrokerhood.R;
import com.bumptech.glide.Glide;

import app.util2.AppLogger;

public class HomeTileNames {

    /**
     * Starts as an empty string rather than null, so getTagCount returns "" until a count is set.
     */
    private String tagCount= "";

    private boolean hideTile;

    private String tileid;

    private String description;

    private String display_name;

    private String url;

    private String screenTitle;

    private String iconName;

    private String featureType;

    private boolean showNewBadge;

    private String id;

    private String webUrl;

    private Helper helper;


    @Override
    public String toString() {
        return "HomeTileNames{" +
                "tileid='" + tileid + '\'' +
                ", display_name='" + display_name + '\'' +
                ", url='" + url + '\'' +
                ", iconName='" + iconName + '\'' +
                '}';
    }

    public HomeTileNames() {

    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Sets only the three given fields; the rest keep their defaults, with tagCount "" and both
     * boolean flags false.
     */
    public HomeTileNames(String tileid, String display_name, String url) {
        this.tileid = tileid;
        this.display_name = display_name;
        this.url = url;
    }


    public String getTileid() {
        return tileid;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTagCount() {
        return tagCount;
    }

    public void setTagCount(String tagCount) {
        this.tagCount = tagCount;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setTileid(String tileid) {
        this.tileid = tileid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public String getFeatureType() {
        return featureType;
    }

    public void setHideTile(boolean hideTile) {
        this.hideTile = hideTile;
    }

    public boolean isHideTile() {
        return hideTile;
    }

    public void setShowNewBadge(boolean showNewBadge) {
        this.showNewBadge = showNewBadge;
    }

    public boolean isShowNewBadge() {
        return showNewBadge;
    }

    /**
     * Does nothing, not even logging, when url is null.
     */
    public static void loadImage(ImageView view, String url) {
        if (url != null) {
            // Uses contains rather than a prefix check, so a string with either scheme anywhere in
            // it takes the remote path.
            if (url.contains("https://") || url.contains("http://")) {
                // some known remote icons are replaced by bundled drawables
                if(url.contains("firebasestorage.googleapis.com/v0/b/doorappconsumer.appspot.com/o/icons%2FGroup-19-Copy.png?alt=media&token=daee0240-96f5-4bfe-9b2a-720689dea54f")){
                    view.setImageResource(R.drawable.ic_add_add_family_member);
                }else if(url.contains("firebasestorage.googleapis.com/v0/b/nobrokerhood-stage.appspot.com/o/files%2FGroup%208.png?alt=media&token=f095fa34-fcb5-4ea0-a8c2-1f4dc51ec189")){
                    view.setImageResource(R.drawable.ic_group_help);
                }else if(url.contains("firebasestorage.googleapis.com/v0/b/doorappconsumer.appspot.com/o/icons%2Ffood_buddy.png?alt=media&token=d6c66f8c-2dd5-4267-be1a-4ea4b8791581")){
                    view.setImageResource(R.drawable.ic_big_tasty);
                }else{
                    Glide.with(view.getContext()).load(url).into(view);
                }

            } else {
                // The string is used as a resource name, so "ic_home" would resolve to a drawable
                // named ic_home; getIdentifier returns 0 when no drawable has that name.
                int id = view.getContext().getResources().getIdentifier(url, "drawable", view.getContext().getPackageName());
                view.setImageResource(id);
            }
            // Logged for both local and remote icons, after the image has been set or its load
            // requested.
            AppLogger.log("icon_name_grid", "name:"+url);

        }
    }

}
