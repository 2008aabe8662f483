/*
 * Backs a feedback screen: it uploads images the user picks, submits a text message with the
 * uploaded image URLs and contact info, and loads earlier feedback, all through Retrofit calls
 * whose results are posted to LiveData. Images live in mImgMap, keyed by their Uri, with a null
 * value until the upload returns a URL. addImg, the upload callback and removeImg all post that
 * same map to IMG_LIVE, and submitComment reads only the URLs already filled in. The app key and
 * user id sent with each request are static and computed once, when the class is initialized.
 */
package com.elvedex.models;

import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.elvedex.caiyundata.FeedBackApi;
import com.elvedex.caiyundata.TeldaLinApi;
import com.elvedex.caiyundata.responses.FeedBackResponse;
import com.elvedex.caiyundata.responses.push.OppoResponse;
import com.elvedex.common.AppConfig;
import com.elvedex.common.FileHelper;
import com.elvedex.common.SaveData;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.base.BaseViewModel;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.feedback.BaseResponse;
import com.elvedex.rpc.RPCApiFactory;
import com.elvedex.rpc.callback.ViewModelCallback;
import com.norbelix.module.tools.ModuleTools;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class FeedBackModel extends BaseViewModel {

    static final String FEED_BACK_UID_KEY = "feedback_user_id";

    static Logger logger = LoggerFactory.getLogger("FeedBackModel");


    static {
        // Takes the value from the first matching app flag and keeps "2" when none matches. The
        // later declaration of MPOSID has no initializer, so the value assigned here stays.
        String posId = "2";
        if (AppConfig.isAppHy()) {
            posId = "2";
        } else if (AppConfig.isAppSS()) {
            posId = "3";
        } else if (AppConfig.isAppSSYB()) {
            posId = "4";

        } else if (AppConfig.isAppZAO()) {
            posId = "5";
        } else if (AppConfig.isAppZhun()) {
            posId = "6";
        }
        MPOSID = posId;
    }

    /**
     * Static initializers run in text order, so both values are computed right after the static
     * block.
     */
    static String appKey = getFeedBackAppKey();
    static String userId = getFeedBackUserId();

    private static String MPOSID;

    /**
     * A TreeMap orders entries by Uri, which android.net.Uri supports through Comparable; adding
     * the same Uri twice keeps one entry and resets its URL to null.
     */
    private Map<Uri, String> mImgMap = new TreeMap<>();

    /**
     * Posts the mImgMap object itself, so observers holding it also see later changes to it before
     * the next post.
     */
    public MutableLiveData<Map<Uri, String>> IMG_LIVE = new MutableLiveData<>();

    public MutableLiveData<Boolean> SUBMIT_RESULT = new MutableLiveData<>();

    public MutableLiveData<List<FeedBackResponse>> LOAD_RESULT = new MutableLiveData<>();

    /**
     * 添加图片信息
     *
     * @param uri
     */
    public void addImg(Uri uri) {
        // The key is added before the upload starts so the success callback can tell the image is
        // still wanted.
        mImgMap.put(uri, null);
        try {
            doUpdateImg(uri);
        } catch (Exception e) {
            logger.info("addImg error：{}", e.getMessage());
        }
        IMG_LIVE.postValue(mImgMap);
    }

    /**
     * 上传
     *
     * @param filePath
     * @throws URISyntaxException
     */
    private void doUpdateImg(final Uri filePath) throws URISyntaxException {
        logger.info("开始上传");
        TeldaLinApi api = RPCApiFactory.create(TeldaLinApi.class);
        File file = FileHelper.uriToFileApiQ(filePath, BaseApplication.getInstance());
        logger.info("待上传文件存在:{}，name:{}", file.exists(), file.getAbsolutePath());


        // Sends the file as the multipart field "file" with the image/png media type, whatever
        // kind of file was picked.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        Map<String, String> rt = new TreeMap<>();
        rt.put("bucketName", "feedback-COS_APPID");
        rt.put("path", "pictures");
        // The sign is built from the same bucket and path values the request sends, passed in a
        // key-sorted TreeMap.
        String sign = ModuleTools.conParam(rt);
        api.uploadfeedback("feedback-COS_APPID", "pictures", sign, body).enqueue(new ViewModelCallback<OppoResponse<String>>() {
            @Override
            public void onResponse(OppoResponse<String> response) {
                logger.info("上传成功,url = {}", response.getData());
                // If the Uri was removed while the upload was running, it is not added back.
                if (mImgMap.containsKey(filePath)) {
                    mImgMap.put(filePath, response.getData());
                }
            }

            @Override
            public void onFinish(Call<OppoResponse<String>> call, boolean hasError) {
                super.onFinish(call, hasError);
                logger.info("上传结束，hasError:{}", hasError);
                // Posted after success and error alike, so the view refreshes even when the image
                // keeps a null URL.
                IMG_LIVE.postValue(mImgMap);
            }
        });
    }

    /**
     * 删除图片
     *
     * @param uri
     * @return
     */
    public boolean removeImg(Uri uri) {
        // Removing the key also stops a running upload from writing its URL back, because
        // onResponse checks containsKey first.
        mImgMap.remove(uri);
        IMG_LIVE.postValue(mImgMap);
        return true;
    }

    /**
     * 清除图片
     */
    public void clearImg() {
        // Unlike removeImg, this posts nothing to IMG_LIVE.
        mImgMap.clear();
    }

    /**
     * 提交留言
     *
     * @param content 留言内容
     * @param contact 留言文本
     */
    public void submitComment(String content, String contact) {
        FeedBackApi api = RPCApiFactory.create(FeedBackApi.class);
        Collection<String> tmpImageArray = mImgMap.values();
        String imgPaths = null;
        // Null or empty URLs, from pending or failed uploads, are skipped; the values null, "a",
        // "b" give "a|b", and an empty map leaves imgPaths null.
        if (tmpImageArray != null && tmpImageArray.size() > 0) {
            StringBuilder imgSb = new StringBuilder();
            for (String path : tmpImageArray) {
                if (!TextUtils.isEmpty(path)) {
                    if (imgSb.length() != 0) {
                        imgSb.append("|");
                    }
                    imgSb.append(path);
                }
            }
            imgPaths = imgSb.toString();
        }
        api.addFeedback(appKey, userId, content, imgPaths, contact).enqueue(new ViewModelCallback<BaseResponse<String>>() {
            @Override
            public void onResponse(BaseResponse<String> response) {
                // Success here means the string code "200" in the response body, which is separate
                // from the transport errors handled in onFinish.
                if ("200".equals(response.getCode())) {
                    logger.info("提交留言：{}", response);
                    ToastCompat.show("提交留言成功");
                } else {
                    ToastCompat.show("提交留言失败");
                }
            }

            @Override
            public void onFinish(Call<BaseResponse<String>> call, boolean hasError) {
                super.onFinish(call, hasError);
                if (hasError) {
                    ToastCompat.show("提交留言失败");
                }
                // This reflects only whether the call itself failed; a body with a code other than
                // "200" still posts true.
                SUBMIT_RESULT.postValue(!hasError);
                logger.info("提交留 error:{}", hasError);
            }

        });

    }

    /**
     * 获取fbAppkey
     */
    private static String getFeedBackAppKey() {
        // This is the default when no app flag matches, and the first matching flag in the chain
        // wins.
        String appkey = "other_android";

        if (AppConfig.isAppSS()) {
            appkey = "ss_android";
        } else if (AppConfig.isAppSSYB()) {
            appkey = "ssyb_android";
        } else if (AppConfig.isAppZhun()) {
            appkey = "zhun_android";
        } else if (AppConfig.isAppZAO()) {
            appkey = "zao_android";
        } else if (AppConfig.isAppHy()) {
            appkey = "hy_android";
        } else if (AppConfig.isAppLucky()) {
            appkey = "lucky_cal_android";
        }
        return appkey;
    }

    /**
     * 获取用户信息
     */
    private static String getFeedBackUserId() {
        // Stored under FEED_BACK_UID_KEY so the same id is reused across launches; a new one is
        // built only when none is saved.
        String userId = SaveData.getString(FEED_BACK_UID_KEY, null);
        if (TextUtils.isEmpty(userId)) {
            // A random UUID and nanoTime are appended to the device values, so two devices with
            // the same brand, IMEI and MAC still get different ids.
            userId = AppHelper.getDeviceBrand() + "_"
                    + AppHelper.getIMEI(BaseApplication.getInstance()) + "_"
                    + AppHelper.getBluetoothMAC() + "_"
                    + UUID.randomUUID() + "_" + System.nanoTime();
            SaveData.putString(FEED_BACK_UID_KEY, userId);
        }
        return userId;
    }

    public void loadData() {
        FeedBackApi api = RPCApiFactory.create(FeedBackApi.class);
        api.load(appKey, userId, 1, 100).enqueue(new ViewModelCallback<BaseResponse<List<FeedBackResponse>>>() {
            @Override
            public void onResponse(BaseResponse<List<FeedBackResponse>> response) {
                logger.info("加载数据成功");
                // Any code other than "200" posts null, the same signal used for a failed call.
                if (!"200".equals(response.getCode())) {
                    LOAD_RESULT.postValue(null);
                    return;
                }

                if (response != null && response.getData() != null) {
                    List<FeedBackResponse> data = response.getData();
                    logger.info("数据条数：{}", data == null ? "null" : data.size());
                    LOAD_RESULT.postValue(data);
                } else {
                    LOAD_RESULT.postValue(null);
                }
            }

            @Override
            public void onFinish(Call<BaseResponse<List<FeedBackResponse>>> call, boolean hasError) {
                super.onFinish(call, hasError);
                // Only transport errors are handled here; a successful call has already posted
                // through onResponse.
                if (hasError) {
                    logger.info("加载数据失败");
                    ToastCompat.show("加载失败");
                    LOAD_RESULT.postValue(null);
                }
            }
        });
    }
}
