/*
 * Retrofit form POSTs that add a feedback message and read a page of past feedback for a user.
 */
package com.elvedex.caiyundata;

import com.elvedex.caiyundata.responses.FeedBackResponse;
import com.elvedex.feedback.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedBackApi {
    @FormUrlEncoded
    @POST("/feedback/message/add")
    Call<BaseResponse<String>> addFeedback(
            @Field("appkey") String appKey,
            @Field("userId") String userId,
            @Field("content") String content,
            @Field("picUrls") String picUrls,
            @Field("extrainfo") String extrainfo);


    /**
     * pageIndex and pageCount are sent as decimal text, and the reply wraps a list of
     * FeedBackResponse.
     */
    @FormUrlEncoded
    @POST("/feedback/msg/appmsg")
    Call<BaseResponse<List<FeedBackResponse>>> load(@Field("appkey") String appKey, @Field("userId") String userId, @Field("pageIndex") int pageIndex,@Field("pageCount") int pageCount);
}
