/*
 * The field is static, so it holds one value for the whole process, and each set replaces it for
 * every caller.
 */
package com.app.nobrokerhood.models;

/**
 * The society of the frequent visitors shown last; cleared when the user changes profile.
 */
public class FrequentUseUserDetail {
    private static String societyId = "";

    public static void setSocietyId(String id) {
        societyId = id;
    }
}
