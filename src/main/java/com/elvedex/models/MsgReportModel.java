/*
 * Sends a diagnostic report through the feedback endpoint. The report holds the given message plus
 * a text built from the saved city list, the app and system versions, and the location history
 * serialized with Gson. It uses the app name as its key and its own persistent random id, separate
 * from the feedback user id. Any exception while building or queueing the request is caught and
 * printed, and the server reply is only logged.
 */
package com.elvedex.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elvedex.caiyundata.FeedBackApi;
import com.elvedex.caiyundata.Global;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.feedback.BaseResponse;
import com.elvedex.rpc.RPCApiFactory;
import com.elvedex.rpc.callback.ViewModelCallback;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class MsgReportModel {

    static Logger logger = LoggerFactory.getLogger("MsgReportModel");

    /**
     * 上报经纬度、城市
     *
     * @param msg 需要上报的信息
     */
    public static void reportLocLac(String msg) {
        try {

            logger.info(msg);

            FeedBackApi api = RPCApiFactory.create(FeedBackApi.class);
            String appVersion = AppHelper.getVersionName(BaseApplication.getInstance());
            String romVersion = AppHelper.getSystemModel() + "  romVersion:" + AppHelper.getSystemVersion();
            String cityListStr = "城市列表：";
            // When checkCollection rejects the city list, cityListStr stays the bare label and
            // only the versions and history follow it.
            if (AppHelper.checkCollection(Global.create().getCitys())) {
                String cityStr = "";
                for (SelectedCityEntity entity : Global.create().getCitys()) {
                    String isLocation = entity.getIsLocation() ? "-定位" : "";
                    String lalon = entity.getLng() + "," + entity.getLat();
                    String address = entity.getShowAddress();
                    String district = entity.getDistrict();
                    String cName = entity.getCity();
                    // Each city becomes, for example, P-C-D-116.4,39.9 (A-定位) for province P, city
                    // C, district D, longitude 116.4, latitude 39.9, address A and a located
                    // entry; entries that are not located leave out -定位.
                    String proCity = entity.getProvince() + "-" + cName + "-" + district + "-" + lalon + " (" + address + isLocation + ")";
                    cityStr += proCity + ";   ";
                }
                cityListStr = cityListStr + cityStr + "-appVersion:" + appVersion + "-rom:" + romVersion;
            }
            //追加定位位当前的信息
            String uid = cityListStr + appVersion + "," + romVersion +
                    "记录：" +
                    new Gson().toJson(Global.create().getLocHis());

            // Persisted under its own key so that later reports from this install share one id.
            String userId = SaveData.getString("MSG_UPDATE_UID", null);
            if (TextUtils.isEmpty(userId)) {
                userId = UUID.randomUUID().toString() + System.nanoTime();
                SaveData.putString("MSG_UPDATE_UID", userId);
            }
            // The message goes in as the content and the built text in the contact position; no
            // image paths are sent.
            api.addFeedback(AppHelper.getAppName(BaseApplication.getInstance()) + "", userId, msg, null, uid).enqueue(new ViewModelCallback<BaseResponse<String>>() {
                @Override
                public void onResponse(BaseResponse<String> response) {
                    if ("200".equals(response.getCode())) {
                        logger.info("提交留言：{}", response.getMessage());
                    } else {
                        logger.info("提交失败：{}", response.getMessage());
                    }
                }

                @Override
                public void onFinish(Call<BaseResponse<String>> call, boolean hasError) {
                    super.onFinish(call, hasError);
                    logger.info("提交上报 finish error:{}", hasError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
