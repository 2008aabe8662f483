// Stand-in for SmartRefreshLayout 1.x: the classic header; the stand-in layout shows
// SwipeRefreshLayout's spinner in its place.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }
}
