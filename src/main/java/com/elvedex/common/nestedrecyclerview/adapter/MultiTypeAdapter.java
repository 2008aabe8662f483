package com.elvedex.common.nestedrecyclerview.adapter;

import com.elvedex.common.nestedrecyclerview.view.ChildRecyclerView;

/** A page adapter whose last row may hold a child list. */
public interface MultiTypeAdapter {
    ChildRecyclerView getCurrentChildRecyclerView();
}
