/*
 * Wraps a map from code to display name. getNoticeTypeMap returns the stored map itself rather
 * than a copy, so callers' edits change this object.
 */
package com.app.nobrokerhood.models;

import java.util.Map;

/**
 * The notice types (or recipient types) an admin may choose, code to display name, as kept in
 * preferences.
 */
public class NoticeType {
    private Map<String, String> noticeTypeMap;

    public Map<String, String> getNoticeTypeMap() {
        return noticeTypeMap;
    }
}
