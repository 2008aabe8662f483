package com.elvedex.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elvedex.common.ToastCompat;

/** The base of the app's activities: a loading dialog, toasts and the location-service check. */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog mLoading;

    protected void initModel() {
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中");
    }

    public void showLoadingDialog(String msg) {
        if (isFinishing()) return;
        if (mLoading == null) mLoading = new ProgressDialog(this);
        mLoading.setMessage(msg);
        mLoading.show();
    }

    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) mLoading.dismiss();
    }

    public void showToast(String msg) {
        ToastCompat.show(this, msg, Toast.LENGTH_SHORT);
    }

    /** True when a location provider is on; otherwise asks the user to turn one on. */
    public boolean checkLocationOpen() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean open = lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (!open) showToast("请打开手机定位服务");
        return open;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
