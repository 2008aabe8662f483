package com.elvedex.common.base;

import androidx.fragment.app.Fragment;

/** The base of the home fragments; myTag names a fragment in its manager. */
public class BaseFragment extends Fragment {
    public String myTag() {
        return getClass().getSimpleName();
    }
}
