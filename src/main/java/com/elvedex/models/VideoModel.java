/*
 * Fetches a weather video by trying the calls from WhiteWeatherApi.getVideoApis in order until one
 * returns a response with a video URL, which is posted to videoData. Each invalid response or
 * transport error moves on to the next index. The inherited errorMsgData gets a message when the
 * list is empty or all calls are used up.
 */
package com.elvedex.models;

import androidx.lifecycle.MutableLiveData;

import com.elvedex.caiyundata.responses.video.VideoResponse;
import com.elvedex.common.base.BaseViewModel;
import com.elvedex.rpc.callback.ViewModelCallback;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class VideoModel extends BaseViewModel {

    /**
     * 获取视频失败
     */
    public final static int GET_VIDEO_ERROR = 1;

    Logger mLogger = LoggerFactory.getLogger("VideoModel");

    public MutableLiveData<VideoResponse> videoData = new MutableLiveData<>();

    /**
     * 获取视频
     */
    public void getVideo() {
        getVideo(0);
    }

    /**
     * 获取视频
     *
     * @param count
     */
    private void getVideo(int count) {
        // The list is fetched again on each attempt, and count indexes into that new list.
        List<Call<VideoResponse>> calls = WhiteWeatherApi.getVideoApis();
        if (calls == null || calls.size() == 0) {
            errorMsgData.postValue("加载视频出错");
            return;
        }
        // With two calls that both fail, for example, count reaches 2 and the else branch posts
        // the error.
        if (count < calls.size()) {
            Call<VideoResponse> call = calls.get(count);
            call.enqueue(new ViewModelCallback<VideoResponse>() {
                @Override
                public void onResponse(VideoResponse response) {
                    // A response without videoBack or its URL is treated as a failure, and the
                    // next call is tried.
                    if (response != null && response.getVideoBack() != null && response.getVideoBack().getUrl() != null) {
                        mLogger.info("天气视频 success");
                        videoData.postValue(response);
                    } else {
                        getVideo(count + 1);
                    }
                }

                @Override
                public void onFinish(Call<VideoResponse> call, boolean hasError) {
                    super.onFinish(call, hasError);
                    if (hasError) {
                        getVideo(count + 1);
                    }
                }
            });
        } else {
            errorMsgData.postValue("加载视频出错");
        }
    }
}
