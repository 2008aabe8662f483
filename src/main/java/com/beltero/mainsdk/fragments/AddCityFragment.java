/*
 * One step of a three-level location picker (province, city, district), chosen by the MODE
 * argument. On view creation and each time it is unhidden, it shows the host's loading dialog,
 * sets the header texts and asks AddCityModel for that level's data. LiveData observers fill
 * FlowCityAdapter and the first-city label, then close the loading dialog once every load for the
 * mode is done. Taps go back to the host through casts, so the host must be an AddCityActivity.
 */
package com.beltero.mainsdk.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.city.CityEntity;
import com.elvedex.common.base.BaseActivity;
import com.elvedex.common.base.BaseFragment;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.models.AddCityModel;
import com.beltero.mainsdk.activitys.AddCityActivity;
import com.beltero.mainsdk.adapters.FlowCityAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AddCityFragment extends BaseFragment {

    public static final String MODE_DISTRICT = "district";
    public static final String MODE_PROVINCE = "province";
    public static final String MODE_CITY = "city";
    /**
     * Bundle key under which newFragment stores the mode.
     */
    private static final String MODE = "MODE";

    private FlowCityAdapter mAdapter;
    private TextView tvHotCity;
    private ListView mListView;
    private TextView mTvTitle;
    private String mMode;

    AddCityModel mAddCityModel;


    /**
     * Eight entries shown in two rows of four; the "定位" entry gets its own colour, background and
     * location icon.
     */
    private static final List<String> HOT_CITY = Arrays.asList("定位", "北京", "上海", "杭州", "南京", "深圳", "武汉", "广州");

    private LinearLayout firstCity;
    private LinearLayout hotCity1;
    private LinearLayout hotCity2;

    private TextView mFirstCityText;

    /**
     * The mode is kept in the arguments so onCreateView and every unhide can read it again.
     */
    public static Fragment newFragment(String mode) {
        Fragment fragment = new AddCityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MODE, mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initIntent(Bundle intent) {
        mMode = intent.getString(MODE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects creation through newFragment: without arguments getArguments() returns null and
        // initIntent throws. Views are bound before initModel so observers can write to them.
        initIntent(getArguments());
        View root = inflater.inflate(R.layout.addcity_fragment, null);
        initView(root);
        initModel();
        return root;
    }

    /**
     * Showing the fragment again re-reads the mode and reloads; hiding it clears the list. The
     * (List<String>) cast picks setData's list overload over its map overload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initIntent(getArguments());
            initData();
        } else {
            mAdapter.setData((List<String>) null);
        }
    }

    private void initModel() {
        // The ViewModel is scoped to this fragment, and each observer is tied to the view
        // lifecycle, so it stops when the view is destroyed.
        mAddCityModel = new ViewModelProvider(this).get(AddCityModel.class);
        mAddCityModel.provinceData.observe(getViewLifecycleOwner(), new Observer<Map<String, List<String>>>() {
            @Override
            public void onChanged(Map<String, List<String>> mapList) {
                mAdapter.setData(mapList);
                dismissLoading();
            }
        });
        mAddCityModel.cityData.observe(getViewLifecycleOwner(), new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> list) {
                mAdapter.setData(list);
                dismissLoading();
            }
        });
        mAddCityModel.districtData.observe(getViewLifecycleOwner(), new Observer<List<CityEntity>>() {
            @Override
            public void onChanged(List<CityEntity> cityEntities) {
                // Only non-empty district names are kept, so entities without a district are
                // dropped. A rejected or empty input leaves the adapter with an empty list.
                List<String> distinctList = new ArrayList<>();
                if (AppHelper.checkCollection(cityEntities)) {
                    for (CityEntity c : cityEntities) {
                        if (!TextUtils.isEmpty(c.getDistrict())) {
                            distinctList.add(c.getDistrict());
                        }
                    }
                }
                mAdapter.setData(distinctList);
                dismissLoading();
            }
        });

        mAddCityModel.firstCityInPro.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String first) {
                // Arrays.asList(first) always yields a one-element list, even when first is null.
                List<String> list = Arrays.asList(first);
                if (AppHelper.checkCollection(list)) {
                    mFirstCityText.setText(list.get(0));
                }
                dismissLoading();
            }
        });
        mAddCityModel.firstDistrictInCity.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String first) {
                List<String> list = Arrays.asList(first);
                if (AppHelper.checkCollection(list)) {
                    mFirstCityText.setText(list.get(0));
                }
                dismissLoading();
            }
        });
    }

    /**
     * Called after every observer delivery; the activity's loading dialog closes only when the
     * current mode's loads are all marked done.
     */
    private void dismissLoading() {

        // Province mode needs no extra flag. City mode waits for both the first-city and city
        // loads, district mode for both district loads. Any other mode counts as finished. Modes
        // are compared by value, so an equal copy of a constant matches too.
        boolean isAllFInish = MODE_PROVINCE.equals(mMode)
                ? true
                : MODE_CITY.equals(mMode)
                ? mAddCityModel.mLoadFirstCity && mAddCityModel.mLoadCity
                : MODE_DISTRICT.equals(mMode)
                ? (mAddCityModel.mLoadFirstDistinct && mAddCityModel.mLoadDistinct)
                : true;
        if (isAllFInish) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    /**
     * Shows the loading dialog before any request is made. mMode must be non-null, because a null
     * String switch throws; a mode outside the three constants sets empty texts and starts no
     * load.
     */
    private void initData() {
        ((AddCityActivity) getActivity()).showLoadingDialog();
        String hot_city_text = "";
        String title = "";
        switch (mMode) {
            case MODE_PROVINCE:
                hot_city_text = "热门城市";
                title = "选择省份/直辖市/特区";
                showHotCity();
                mAddCityModel.getAllProvince();
                break;
            case MODE_CITY:
                hot_city_text = "选择省会城市";
                title = "选择城市";
                // The chosen province is read from the host activity at load time.
                String pro = ((AddCityActivity) getActivity()).mProvince;
                showFirstCity();
                mAddCityModel.getFirstCityInProvince(pro);
                mAddCityModel.getCityInProvince(pro);
                break;
            case MODE_DISTRICT:
                hot_city_text = "选择市区";
                title = "选择地区";
                String pro2 = ((AddCityActivity) getActivity()).mProvince;
                String city = ((AddCityActivity) getActivity()).mCity;
                showFirstCity();
                // Two loads are started; dismissLoading waits for both flags, whichever answer
                // arrives first.
                mAddCityModel.getDirtect(pro2, city);
                mAddCityModel.getFirstDirtectInCity(pro2, city);
                break;
        }
        tvHotCity.setText(hot_city_text);
        mTvTitle.setText(title);
    }


    private void showHotCity() {
        firstCity.setVisibility(View.GONE);
        hotCity1.setVisibility(View.VISIBLE);
        hotCity2.setVisibility(View.VISIBLE);
    }


    private void showFirstCity() {
        firstCity.setVisibility(View.VISIBLE);
        hotCity1.setVisibility(View.GONE);
        hotCity2.setVisibility(View.GONE);
    }

    private void initView(View root) {
        firstCity = root.findViewById(R.id.first_city);
        hotCity1 = root.findViewById(R.id.hot_city1);
        hotCity2 = root.findViewById(R.id.hot_city2);
        // Rows split at size/2: with 8 entries, indices 0–3 go to hotCity1 and 4–7 to hotCity2.
        for (int i = 0; i < HOT_CITY.size(); i++) {
            // Final copy of the index for the click listener to capture.
            final int position = i;
            View adapterView = LayoutInflater.from(getActivity()).inflate(R.layout.hot_city_adapter, null);
            TextView tvCityName = adapterView.findViewById(R.id.tv_city_name);
            tvCityName.setText(HOT_CITY.get(i));
            if ("定位".equals(HOT_CITY.get(i))) {
                tvCityName.setTextColor(getResources().getColor(R.color.black));
                View group = adapterView.findViewById(R.id.group);
                group.setBackgroundResource(R.drawable.location_first);
            }
            adapterView.findViewById(R.id.iv_location).setVisibility("定位".equals(HOT_CITY.get(i)) ? View.VISIBLE : View.GONE);
            adapterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addHotCity(HOT_CITY.get(position));
                }
            });
            // Width 0 with weight 1 gives each cell an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            if (i < HOT_CITY.size() / 2) {
                hotCity1.addView(adapterView, layoutParams);
            } else {
                hotCity2.addView(adapterView, layoutParams);
            }
        }

        // The click reads the label at tap time, so it uses whatever name the first-city observers
        // last set.
        View firstCityLayout = LayoutInflater.from(getActivity()).inflate(R.layout.first_city_adapter, null);
        firstCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFirstCity(mFirstCityText.getText().toString());
            }
        });
        // Assigned here, before initModel registers the observers that write to it.
        mFirstCityText = (TextView) firstCityLayout.findViewById(R.id.tv_city_name);
        LinearLayout.LayoutParams firstCityparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        firstCity.addView(firstCityLayout, firstCityparams);
        tvHotCity = (TextView) root.findViewById(R.id.tv_hot_city);
        mListView = (ListView) root.findViewById(R.id.lst_city);
        mTvTitle = (TextView) root.findViewById(R.id.tv_title);
        mAdapter = new FlowCityAdapter(new FlowCityAdapter.OnClick() {
            @Override
            public void onClick(String value) {
                selectValue(value);
            }
        });
        mListView.setAdapter(mAdapter);
        // Footer view placed after the list rows.
        mListView.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.add_city_footer, null));
    }


    /**
     * When AppHelper.checkBtnTime() returns true the tap is dropped; the same guard opens
     * addFirstCity and selectValue.
     */
    private void addHotCity(String city) {
        if (AppHelper.checkBtnTime()) {
            return;
        }
        ((AddCityActivity) getActivity()).addHotCity(city);
    }

    private void addFirstCity(String city) {
        if (AppHelper.checkBtnTime()) {
            return;
        }
        ((AddCityActivity) getActivity()).addFirstCity(city);
    }

    /**
     * Empty values are ignored. Otherwise the value goes to the host setter for the current level,
     * and a mode outside the three constants does nothing.
     */
    private void selectValue(String value) {
        if (AppHelper.checkBtnTime()) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        AddCityActivity activity = (AddCityActivity) getActivity();
        switch (mMode) {
            case MODE_PROVINCE:
                activity.setProvince(value);
                break;
            case MODE_CITY:
                activity.setCity(value);
                break;
            case MODE_DISTRICT:
                activity.setDistrict(value);
                break;

        }
    }

    /**
     * First load for the initial display; it runs after onCreateView, so views and observers
     * already exist.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public String myTag() {
        return "AddCityFragment";
    }
}
