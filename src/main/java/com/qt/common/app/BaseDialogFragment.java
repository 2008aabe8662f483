package com.qt.common.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog whose content is one layout: subclasses name it (inflateContentView or getLayoutId) and
 * bind its views (onInitializeView or initView). The dialog is as wide as the screen less a margin.
 */
public class BaseDialogFragment extends DialogFragment {

    protected int inflateContentView() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void onInitializeView(View dialogView, Bundle savedInstanceState) {
        initView(dialogView, savedInstanceState);
    }

    protected void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isViewAlive() {
        return isAdded() && getView() != null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(inflateContentView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitializeView(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            int width = getResources().getDisplayMetrics().widthPixels * 5 / 6;
            window.setLayout(width, getDialogHeight());
        }
    }
}
