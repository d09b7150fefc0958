/*
 * Retrofit call that creates a CometChat user. The absolute URL overrides the client's base URL,
 * with appId and region substituted into the host. Headers come from the map, and the User is sent
 * as the body through the configured converter.
 */
package com.app.nobrokerhood.retrofit;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

import chat.CometChatUserResponse;

import com.cometchat.pro.models.User;

import java.util.Map;

public interface ApiService {
    @POST("https://{appId}.api-{region}.cometchat.io/v3/users")
    Call<CometChatUserResponse> registerCometChatUser(@HeaderMap Map<String, String> headerParams, @Body User user, @Path("appId") String appId, @Path("region") String region);
}
