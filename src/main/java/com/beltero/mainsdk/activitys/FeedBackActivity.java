/*
 * Feedback screen: a FeedBackModel loads earlier feedback, and an adapter lists it together with
 * images the user picks from the gallery. Three LiveData streams feed the adapter: picked images,
 * submit results and loaded lists. A loading dialog shown at start is dismissed when a list
 * arrives or a submit fails.
 */
package com.beltero.mainsdk.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;
import cn.norbelix.ui.mainsdk.R;

import com.blankj.utilcode.util.PermissionUtils;
import com.elvedex.caiyundata.responses.FeedBackResponse;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.models.FeedBackModel;
import com.beltero.mainsdk.adapters.FeedBackAdapter;
import com.beltero.mainsdk.adapters.SpaceItemDecoration;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {


    public static void start(Activity context) {
        Intent i = new Intent(context, FeedBackActivity.class);
        context.startActivity(i);
    }

    private static final int REQUEST_CODE_CHOOSE_PHOTO = 2;


    FeedBackModel mViewModel;
    RecyclerView mRecyclerView;
    FeedBackAdapter mAdapter;

    private BGAPhotoHelper mPhotoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_activity);
        // initModel runs before initView, yet its observers use mAdapter. This works because
        // LiveData notifies observers only once the activity is at least started, which is after
        // onCreate has created the adapter.
        initModel();
        initView();

        // The LOAD_RESULT observer dismisses this dialog when the list arrives.
        showLoadingDialog();
        mViewModel.loadData();
    }

    @Override
    protected void initModel() {
        super.initModel();

        mViewModel = new ViewModelProvider(this).get(FeedBackModel.class);
        mViewModel.IMG_LIVE.observe(this, new Observer<Map<Uri, String>>() {
            @Override
            public void onChanged(Map<Uri, String> uriStringMap) {
                mAdapter.setImgData(uriStringMap);
            }
        });

        mViewModel.SUBMIT_RESULT.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean submitSuccess) {
                // A successful submit reloads the list, so the loading dialog stays until
                // LOAD_RESULT dismisses it; a failed submit dismisses it at once.
                if(submitSuccess){
                    mViewModel.loadData();
                }else {
                    dismissLoading();
                }
            }
        });

        mViewModel.LOAD_RESULT.observe(this, new Observer<List<FeedBackResponse>>() {
            @Override
            public void onChanged(List<FeedBackResponse> list) {
                mAdapter.setFeedBack(list);
                dismissLoading();
            }
        });
    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,0,findViewById(R.id.title_holder));
        mRecyclerView = findViewById(R.id.feedback_main_recycler_view);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));//间距设置为20
        // The adapter is given the same ViewModel instance that the observers above use.
        mAdapter = new FeedBackAdapter(this,mViewModel);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.feedback_main_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Asks for read-storage permission, then opens the system gallery; the picked image comes back
     * in onActivityResult under REQUEST_CODE_CHOOSE_PHOTO. The photo helper is created once, on
     * the first grant, with a directory under external storage.
     */
    public void pickImg(int type) {
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (mPhotoHelper == null) {
                            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
                            mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
                        }
                        // 启动图片选择器（从图库中选择图片）
                        Intent photoPickerIntent = mPhotoHelper.getChooseSystemGalleryIntent();
                        startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
                    }

                    @Override
                    public void onDenied() {
                        ToastCompat.show("请先授予相册权限");
                    }
                }).request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with this request code reaches the adapter, which is given the
        // content URI of the chosen image.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            BGAPhotoHelper.getFilePathFromUri(data.getData());
            mAdapter.addPath(data.getData());
        }

    }
}
