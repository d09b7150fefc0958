// Stand-in for the MoEngage SDK's MoEngage (not served): holds the configuration the app initialises analytics and push with; nothing is sent anywhere.
package com.moengage.core;

public class MoEngage {

    private static MoEngage defaultInstance;

    private final String appId;

    public MoEngage(String appId) {
        this.appId = appId;
    }

    public static void initialiseDefaultInstance(MoEngage moEngage) {
        defaultInstance = moEngage;
    }
}
