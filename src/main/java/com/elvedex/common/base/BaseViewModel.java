package com.elvedex.common.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The base of the data models: failures are posted as a code or a message. */
public class BaseViewModel extends ViewModel {
    public MutableLiveData<Integer> errorCodeData = new MutableLiveData<>();
    public MutableLiveData<String> errorMsgData = new MutableLiveData<>();
}
