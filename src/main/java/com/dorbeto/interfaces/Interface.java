/*
 * Declares two HTTP endpoints; Retrofit implements each method as a Call that yields a parsed
 * ServerResponse.
 */
package com.dorbeto.interfaces;

import com.dorbeto.retrofit.ServerResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public  interface Interface {

    /**
     * Sends all three arguments as URL query parameters, and the second argument fills the status
     * key.
     */
    @GET("login")
    Call<ServerResponse> get(@Query("method") String getRequests,
                             @Query("status") String user_id,
                             @Query("message") String message);

    /**
     * Form-encodes the three fields into the request body.
     */
    @FormUrlEncoded
    @POST("signin")
    Call<ServerResponse> post(@Field("method") String login,
                              @Field("userName") String userName,
                              @Field("password") String password);

}
