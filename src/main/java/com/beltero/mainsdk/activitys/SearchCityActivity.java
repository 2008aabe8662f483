/*
 * Lets the user search cities by name and add one to the selected list. Each edit in the search
 * box sends the trimmed text to AddCityModel, whose searchCityData LiveData fills the result list
 * and toggles the no-result view. Tapping a result adds it through Global and closes the screen;
 * scrolling the list hides the keyboard, and onResume shows it again.
 */
package com.beltero.mainsdk.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.Global;
import com.elvedex.city.CityEntity;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.base.listeners.SimpleTextWatcher;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.models.AddCityModel;
import com.beltero.mainsdk.adapters.SearchCityAdapter;
import com.beltero.mainsdk.events.JumpCityEvent;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchCityActivity extends BaseActivity {
    private EditText mEdSearch;
    private ImageView mIvClear;
    private TextView mTvCancel;
    private ListView mLstResult;
    private View mNoResult;

    SearchCityAdapter mResultAdapter = new SearchCityAdapter();
    AddCityModel mAddCityModel;

    /**
     * Starts the screen for a result under the caller's request code.
     */
    public static void startforResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchCityActivity.class);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_city_activity);
        // initView has to run first, since initListener and initModel use the views it looks up.
        initView();
        initTitle();
        initListener();
        initModel();

    }

    private void initTitle() {
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.ll_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.showSoftInputFromWindow(mEdSearch, this); //弹出软键盘
    }

    @Override
    protected void initModel() {
        mAddCityModel = new ViewModelProvider(this).get(AddCityModel.class);
        // The current box text is handed to the adapter with the results; a list that
        // AppHelper.checkCollection rejects, such as null or empty, shows the no-result view.
        mAddCityModel.searchCityData.observe(this, new Observer<List<CityEntity>>() {
            @Override
            public void onChanged(List<CityEntity> cityEntities) {
                mResultAdapter.setData(cityEntities, mEdSearch.getText().toString());
                if (!AppHelper.checkCollection(cityEntities)) {
                    mNoResult.setVisibility(View.VISIBLE);
                } else {
                    mNoResult.setVisibility(View.GONE);
                }
            }
        });


    }

    private void initListener() {
        mLstResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 屏幕状态在滚动时
                if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    try {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) SearchCityActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus can return null when nothing has focus; the resulting
                        // exception is caught and only printed.
                        imm.hideSoftInputFromWindow(SearchCityActivity.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mLstResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // addSelected's result decides the event: when it returns false, a JumpCityEvent
                // for the city, built with false as the second argument, is posted on the default
                // EventBus; the screen closes either way.
                CityEntity cityEntity = (CityEntity) mResultAdapter.getItem(position);
                boolean status = Global.create().addSelected(cityEntity);
                SelectedCityEntity selectedCityEntity = SelectedCityEntity.fromCityEntity(cityEntity, false);
                if (!status) {
                    EventBus.getDefault().post(new JumpCityEvent(selectedCityEntity));
                }
                finish();
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdSearch.setText("");
            }
        });
        mEdSearch.addTextChangedListener(new SimpleTextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the raw text while the search uses the trimmed text, so
                // typing only spaces shows the icon but clears the results.
                if (TextUtils.isEmpty(s.toString())) {
                    mIvClear.setVisibility(View.INVISIBLE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
                searchCity(s.toString().trim());
            }
        });

        mEdSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key only shows a prompt when the box is blank and is always
                    // consumed; no query is sent here because every edit already triggers one.
                    // Other editor actions return false so default handling runs.
                    if (mEdSearch.getText() == null || mEdSearch.getText().toString().trim().equals("")) {
                        ToastCompat.show("搜索关键字");
                    }
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * An empty query clears the adapter and hides the no-result view, so an empty box never shows
     * "no result"; any other text goes to the model, which answers through searchCityData.
     */
    private void searchCity(String trim) {
        if (TextUtils.isEmpty(trim)) {
            mResultAdapter.setData(null, null);
            mNoResult.setVisibility(View.GONE);
        } else {
            mAddCityModel.searchCity(trim);
        }
    }

    private void initView() {
        mEdSearch = findViewById(R.id.ed_search);
        mIvClear = findViewById(R.id.iv_clear);
        mTvCancel = findViewById(R.id.tv_cancel);
        mLstResult = findViewById(R.id.lst_result);
        mLstResult.setAdapter(mResultAdapter);


        mNoResult = findViewById(R.id.llSearchNoResult);
        // Hidden until a search comes back empty.
        mNoResult.setVisibility(View.GONE);
    }
}
