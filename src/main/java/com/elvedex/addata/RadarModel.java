/*
 * Fetches the radar list once for each getRadar call and hands it to observers through
 * radarLiveData. The request runs asynchronously, so postValue delivers the result on the main
 * thread. A null body or a failed call posts -1 to the inherited errorCodeData instead.
 */
package com.elvedex.addata;

import androidx.lifecycle.MutableLiveData;

import com.elvedex.addata.response.radar.RadarRes;
import com.elvedex.common.base.BaseViewModel;
import com.elvedex.rpc.RPCApiFactory;
import com.elvedex.rpc.callback.ViewModelCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class RadarModel extends BaseViewModel {
   public static final int RADAR_ERROR = 1;
   /**
    * Holds the latest radar list. If several results are posted before the main thread dispatches,
    * observers see only the last one.
    */
   public  MutableLiveData<RadarRes> radarLiveData = new MutableLiveData<>();
    Logger mLogger= LoggerFactory.getLogger("RadarModel");

    public void getRadar(){
        RadarApi api = RPCApiFactory.create(RadarApi.class);
        Call<RadarRes> call;
        call = api.getRadar();
        call.enqueue(new ViewModelCallback<RadarRes>() {
            @Override
            public void onResponse(RadarRes res) {
                if (res != null) {
                    mLogger.info("adconfig load success");
                    radarLiveData.postValue(res);
                } else {
                    errorCodeData.postValue(-1);
                }
            }

            @Override
            public void onFinish(Call<RadarRes> call, boolean error) {
                super.onFinish(call, error);
                if (error) {
                    errorCodeData.postValue(-1);
                }
            }
        });
    }

}
