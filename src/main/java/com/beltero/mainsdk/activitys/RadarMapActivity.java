/*
 * Shows an animated weather radar loop on an AMap map. onCreate reads the launch extras into the
 * header views, sets up the map with a fixed overlay area, and asks RadarModel for radar data. A
 * valid response starts a background thread that downloads every observed and forecast image into
 * the app's "radar" files folder and then posts the list of file names back to the main thread. A
 * Handler tick (message 1) picks the frame at index; the single-thread pool decodes it, shows it
 * on one shared ground overlay, advances index on success and schedules the next tick 500 ms
 * later. The progress view's button pauses and resumes that loop, and onDestroy stops it and frees
 * the cached bitmaps.
 */
package com.beltero.mainsdk.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import cn.norbelix.ui.mainsdk.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.elvedex.addata.RadarModel;
import com.elvedex.addata.response.radar.RadarRes;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.FileHelper;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.rpc.util.Downloader;
import com.elvedex.views.MarqueeTextView;
import com.elvedex.views.TitleView;
import com.beltero.mainsdk.utils.GdUtil;
import com.beltero.mainsdk.views.RadarProgressView;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RadarMapActivity extends BaseActivity {
    AMap aMap;
    static Logger logger = LoggerFactory.getLogger("RadarMapActivity");
    TextureMapView mMapView = null;
    LinearLayout mHeader;
    MarqueeTextView mTvWea;
    TextView mTvLocation;
    RadarProgressView mProgress;
    ImageView mRequestLocation;
    private TitleView mTitleView;
    RadarModel mRadarModel;
    MyLocationStyle myLocationStyle;


    Handler mHandler;
    LatLngBounds bounds;

    String mLat, mLng;
    /**
     * Set by the progress button and by onDestroy; while true, a tick draws nothing and schedules
     * no further tick, so the loop stays stopped until the button clears the flag and sends
     * message 1 again.
     */
    boolean mPauseRadar = false;
    /**
     * Frame position in localFileList; volatile because the pool thread writes it after a
     * successful draw while the main thread reads and wraps it on each tick.
     */
    volatile int index = 0;
    /**
     * One worker thread, so frames are decoded and drawn one at a time in submission order;
     * onDestroy stops it with shutdownNow.
     */
    ExecutorService mSinglePool = Executors.newSingleThreadExecutor();
    /**
     * Last descriptor fetched by drawRadar2; only written from the pool thread.
     */
    BitmapDescriptor newBitmap;
    // 天气信息
    private static final String WEA = "WEA";
    // 定位城市
    private static final String LOCATION = "LOCATION";
    private static final String LNG = "LNG";
    private static final String LAT = "LAT";


    /**
     * Passes the weather text, location name and coordinates as string extras; initView reads them
     * back under the same keys, and a null or empty location hides the header and the locate
     * button.
     */
    static public void start(Activity activity, String wea, String location, String lng, String lat) {
        Intent intent = new Intent(activity, RadarMapActivity.class);
        intent.putExtra(WEA, wea);
        intent.putExtra(LOCATION, location);
        intent.putExtra(LNG, lng);
        intent.putExtra(LAT, lat);
        activity.startActivity(intent);
    }


    final String RADAR_PATH = "radar";
    /**
     * File names of the current loop's frames in play order, observed images first and forecast
     * ones after; only the runnable posted by radarReady replaces its contents, on the main
     * thread.
     */
    final List<String> localFileList = new ArrayList<>();
    /**
     * Descriptor cache keyed by file name; because WeakHashMap holds its keys weakly, an entry can
     * disappear once no other reference to that name string remains, and getRadarBitmap then
     * reloads the file.
     */
    WeakHashMap<String, BitmapDescriptor> mRadarMap = new WeakHashMap<>();

    /**
     * Builds the main-thread tick handler; it has to exist before radarReady posts to it and
     * before the progress button can be tapped.
     */
    private void initHandler() {
        mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    try {
                        // 没有暂停
                        if (!mPauseRadar) {
                            // Wraps past the last frame: with 6 files, a successful draw of index
                            // 5 sets index to 6, and the next tick shows frame 0 again.
                            if (index >= localFileList.size()) {
                                index = 0;
                            }

                            mProgress.setProgress(index);
                            final String fileName = localFileList.get(index);
                            // Copied so the worker advances from the frame it actually drew, even
                            // if index changes meanwhile.
                            final int drawIndex = index;
                            mSinglePool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // drawRadar2 schedules the next tick itself, so the loop
                                        // keeps running whether or not this frame was drawn; index
                                        // only moves forward when it was.
                                        boolean draw = drawRadar2(fileName);
                                        if (draw) {
                                            index = drawIndex + 1;
                                        }
                                    } catch (Exception e) {

                                    }

                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSdk();
        setContentView(R.layout.radar_map_activity);
        mPauseRadar = false;
        // initView has to run before initMap, which reads mTvLocation and the coordinates initView
        // fills in; initHandler runs before initModel because the observers lead to radarReady,
        // which posts to mHandler.
        initView();
        initMap(savedInstanceState);
        initHandler();
        initModel();
        mProgress.showPause();

        // The dialog is closed by the error paths in initModel or by the runnable radarReady posts
        // once the file list is set.
        showLoadingDialog();
        mRadarModel.getRadar();
    }


    @Override
    protected void initModel() {
        super.initModel();
        mRadarModel = new ViewModelProvider(this).get(RadarModel.class);
        mRadarModel.radarLiveData.observe(this, radarRes -> {
            // A response is only used when it has images and exactly four corner values, read in
            // radarReady as left-bottom lng, lat and right-top lng, lat; anything else shows the
            // error toast and ends loading.
            if (radarRes == null || !AppHelper.checkCollection(radarRes.getImages()) || !AppHelper.checkCollection(radarRes.getLnglat())
                    || radarRes.getLnglat().size() != 4) {

                radarError();
                dismissLoading();
                return;
            }

            radarReady(radarRes);
        });

        // Any error code from the model ends loading the same way as a rejected response.
        mRadarModel.errorCodeData.observe(this, integer -> {
            radarError();
            dismissLoading();
        });
    }

    /**
     * Reads the four corner values and downloads on a new thread so the main thread is not
     * blocked; the overlay itself is placed with the bounds built in initMap.
     */
    private void radarReady(final RadarRes radarRes) {
        showLoadingDialog();

        List<Double> lnglat = radarRes.getLnglat();
        double leftBottomLng = lnglat.get(0);
        double leftBottomLat = lnglat.get(1);
        double rightTopLng = lnglat.get(2);
        double rightTopLat = lnglat.get(3);
        LatLng leftBottom = new LatLng(leftBottomLng, leftBottomLat);
        GdUtil.fromBdLnglat(this, leftBottom);


        LatLng rightTop = new LatLng(rightTopLng, rightTopLat);
        GdUtil.fromBdLnglat(this, rightTop);

        new Thread() {
            @Override
            public void run() {

                // Built in a local list and swapped in on the main thread, so a repeated response
                // replaces the list instead of appending to it.
                final List<String> fileList = new ArrayList<>();
                super.run();
                try {
                    // 主雷达（又叫观测）
                    List<String> images = radarRes.getImages();
                    for (String url : images) {
                        // The name keeps the last slash: for ".../img/r01.png" it is "/r01.png",
                        // which File(parent, child) still resolves inside the radar folder. A URL
                        // with no slash makes substring(-1) throw, which ends both loops through
                        // the outer catch.
                        String fileName = url.substring(url.lastIndexOf("/", url.length()));
                        fileList.add(fileName);
                        // Each image gets its own Downloader for the radar folder and that name;
                        // its callbacks only log the outcome.
                        Downloader downloader = new Downloader(RADAR_PATH, fileName);
                        downloader.setCallback(new Downloader.CallBack() {
                            @Override
                            public void onSuccess(File local) {
                                logger.info("下载成功:{}", local.getAbsolutePath());
                            }

                            @Override
                            public void onError() {
                                logger.info("下载失败");
                            }
                        });
                        downloader.doDownload(url);
                    }
                    // 预报
                    if (AppHelper.checkCollection(radarRes.getImagesForcast())) {
                        List<String> imagesForcast = radarRes.getImagesForcast();
                        for (String url : imagesForcast) {
                            String fileName = url.substring(url.lastIndexOf("/", url.length()));
                            fileList.add(fileName);
                            Downloader downloader = new Downloader(RADAR_PATH, fileName);
                            downloader.setCallback(new Downloader.CallBack() {
                                @Override
                                public void onSuccess(File local) {
                                    logger.info("下载focast成功:{}", local.getAbsolutePath());
                                }

                                @Override
                                public void onError() {
                                    logger.info("下载失败");
                                }
                            });
                            downloader.doDownload(url);
                        }
                    }

                } catch (Exception e) {

                }

                // 页面可能已销毁，此时 mHandler 为 null
                Handler handler = mHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                localFileList.clear();
                                localFileList.addAll(fileList);
                                if (AppHelper.checkCollection(localFileList)) {
                                    // Progress positions run from 0 to size-1 to match index: 10
                                    // frames give a maximum of 9.
                                    mProgress.setMax(localFileList.size() - 1);
                                    // A pending tick is dropped and a new one sent at once, so the
                                    // new list starts playing immediately.
                                    mHandler.removeMessages(1);
                                    mHandler.sendEmptyMessage(1);
                                } else {
                                    // An empty list shows the error toast instead of starting the
                                    // loop.
                                    radarError();
                                }
                                dismissLoading();
                            } catch (Exception e) {

                            }


                        }
                    });
                }

                // Runs on this background thread, not inside the posted runnable, so old files are
                // pruned off the main thread.
                deleteCacheFile();

            }
        }.start();
    }

    /**
     * Walks the radar folder and removes each file FileHelper.createOverMin reports for 30
     * minutes; a missing folder or a null or empty listing does nothing, and any exception is
     * swallowed.
     */
    private void deleteCacheFile() {
        try {
            File parentFile = new File(BaseApplication.getInstance().getFilesDir(), RADAR_PATH);
            if (parentFile.exists()) {
                File[] files = parentFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (FileHelper.createOverMin(file, 30)) {
                            // 超过30分钟，就删除
                            logger.info("删除过期文件：{}", file.getName());
                            file.delete();
                        }
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    private void radarError() {
        ToastCompat.show("未查到雷达图信息，请稍后再试");
    }

    /**
     * Runs on the pool thread. While the map is not loaded or the camera is moving it draws
     * nothing and returns false, so the same frame is retried. On success it creates the overlay
     * once over bounds at half transparency, and later frames only swap its image. The next tick
     * is sent 500 ms later in every case unless onDestroy has nulled mHandler, which is what keeps
     * the loop running.
     */
    private boolean drawRadar2(String fileName) {
        boolean status = false;

        try {
            if (mMapLoaded && !mMapCameraChangeing) {
                newBitmap = getRadarBitmap(fileName);
                if (newBitmap != null) {

                    if (groundoverlay == null) {
                        groundoverlay = aMap.addGroundOverlay(new GroundOverlayOptions()
                                .anchor(0.5f, 0.5f)
                                .transparency(0.5f)
                                .image(newBitmap)
                                .positionFromBounds(bounds));
                    } else {
                        groundoverlay.setImage(newBitmap);
                    }
                    aMap.runOnDrawFrame();
                    status = true;
                }
            }
        } catch (Exception e) {
            logger.error("绘制地图雷达图报错:{}", e);
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
        return status;
    }

    /**
     * Returns the cached descriptor for this name unless it is missing or its bitmap is null or
     * recycled; otherwise it decodes the file from the radar folder and caches the new descriptor.
     * The folder is created if absent, so a missing file reaches BitmapDescriptorFactory.fromPath
     * instead of failing on the path.
     */
    private BitmapDescriptor getRadarBitmap(String fileName) {
        BitmapDescriptor newBitmap = null;
        BitmapDescriptor weakReference = mRadarMap.get(fileName);
        if (weakReference == null || weakReference.getBitmap() == null || weakReference.getBitmap().isRecycled()) {
            logger.info("读取图片");
            File parentFile = new File(BaseApplication.getInstance().getFilesDir(), RADAR_PATH);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            File localFile = new File(parentFile, fileName);
            newBitmap = BitmapDescriptorFactory.fromPath(localFile.getAbsolutePath());
            weakReference = newBitmap;
            mRadarMap.put(fileName, weakReference);
        } else {
            newBitmap = weakReference;
        }
        return newBitmap;
    }

    /**
     * Single overlay reused for every frame; created lazily by drawRadar2 and removed and
     * destroyed in onDestroy.
     */
    private GroundOverlay groundoverlay;

    /**
     * Starts true, so drawing does not wait for the load callback; onMapLoaded sets it to true
     * again.
     */
    boolean mMapLoaded = true;
    /**
     * True between onCameraChange and onCameraChangeFinish; drawRadar2 skips frames during that
     * span.
     */
    boolean mMapCameraChangeing = false;

    /**
     * Relies on initView having run: it reads mTvLocation and mLat/mLng.
     */
    private void initMap(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                mMapCameraChangeing = true;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                mMapCameraChangeing = false;
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mMapLoaded = true;
            }
        });

        // Fixed overlay corners, each passed through GdUtil.fromBdLnglat; every radar frame is
        // stretched over the bounds built from them.
        LatLng leftBottom = new LatLng(10.160640206803123, 73.44630749105424);
        leftBottom = GdUtil.fromBdLnglat(this, leftBottom);


        LatLng rightTop = new LatLng(53.56064020680312, 135.09);
        rightTop = GdUtil.fromBdLnglat(this, rightTop);
        // 中国的经纬度
        bounds = new LatLngBounds.Builder()
                .include(leftBottom)
                .include(rightTop)
                .build();

        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        // The location layer is only enabled when a location name was passed in.
        aMap.setMyLocationEnabled(!TextUtils.isEmpty(mTvLocation.getText().toString()));


        // -1 marks a missing or unparsable value; if either is -1, for example lat "39.9" with lng
        // null, the camera only zooms to level 8 without recentering.
        double lat = ConvertUtil.str2Double(mLat, -1);
        double lng = ConvertUtil.str2Double(mLng, -1);
        if (lat != -1 && lng != -1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 8));
        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(8));
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pause flag stops new draws, then the handler is emptied and nulled so drawRadar2 and
        // the download thread stop scheduling ticks, and shutdownNow interrupts the worker before
        // the cached bitmaps are recycled.
        mPauseRadar = true;
        if (groundoverlay != null) {
            groundoverlay.remove();
            groundoverlay.destroy();
        }
        mMapView.onDestroy();
        mHandler.removeCallbacksAndMessages(null);

        aMap.clear();
        mHandler = null;
        aMap = null;
        mSinglePool.shutdownNow();

        // Recycles the bitmap of every cached descriptor and empties the cache.
        if (mRadarMap != null && mRadarMap.size() > 0) {
            Set<Map.Entry<String, BitmapDescriptor>> entries = mRadarMap.entrySet();
            for (Map.Entry<String, BitmapDescriptor> next : entries) {
                String key = next.getKey();
                BitmapDescriptor bitmap = next.getValue();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            mRadarMap.clear();
        }
    }


    private UiSettings mUiSettings;

    /**
     * Reads the launch extras: a null weather text becomes empty, and the header with weather text
     * and location name is shown only when the location name is non-empty.
     */
    private void initView() {
        mHeader = findViewById(R.id.ll_header);
        mTvWea = findViewById(R.id.tv_weather_des);
        mTvLocation = findViewById(R.id.tv_location);
        String weaDes = getIntent().getStringExtra(WEA);
        String location = "";
        if (weaDes == null) {
            weaDes = "";
        }

        String locationName = getIntent().getStringExtra(LOCATION);
        mLng = getIntent().getStringExtra(LNG);
        mLat = getIntent().getStringExtra(LAT);
        if (locationName != null) {
            location = locationName;

        }
        if (!TextUtils.isEmpty(location)) {
            mTvWea.setText(weaDes);
            mTvLocation.setText(location);

            mHeader.setVisibility(View.VISIBLE);
        } else {
            mHeader.setVisibility(View.GONE);
        }

        // The locate button appears only when a location was passed; a tap turns the location
        // layer off and on again and zooms to level 8 around the current center.
        View requestLocation = findViewById(R.id.request_location);
        if (!TextUtils.isEmpty(location)) {
            requestLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logger.info("request-click");
                    aMap.setMyLocationEnabled(false);
                    aMap.setMyLocationEnabled(true);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(8));
                }
            });
            requestLocation.setVisibility(View.VISIBLE);
        } else {
            requestLocation.setVisibility(View.GONE);
        }

        mProgress = findViewById(R.id.progress);
        // Toggles playback; resuming drops any pending tick and sends one at once, because while
        // paused the handler stopped scheduling ticks.
        mProgress.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPauseRadar = !mPauseRadar;
                if (!mPauseRadar) {
                    mProgress.showPause();
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(1);
                } else {
                    mProgress.showStart();
                }
            }
        });

        mTitleView = findViewById(R.id.title_view);
        mTitleView.setTitle("下雨预报-雷达图");
        mTitleView.setLeftMenu(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.content_view));


    }

    private void initSdk() {

    }
}
