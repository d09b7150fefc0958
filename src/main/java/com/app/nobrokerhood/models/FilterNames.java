/*
 * Label and colour for one ticket state, stored under underscored field names that the getters and
 * setters repeat. The colour is kept as text, so it must be parsed before it is applied to a view.
 */
package com.app.nobrokerhood.models;

/**
 * How a ticket state is labelled and coloured.
 */
public class FilterNames {
    private String id;
    private String display_name;
    private String background_color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

}
