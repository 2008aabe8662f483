package com.elvedex.common.base;

import androidx.lifecycle.MutableLiveData;

/** A model that posts which request failed to state. */
public class BaseModel extends BaseViewModel {
    public MutableLiveData<Integer> state = new MutableLiveData<>();
}
