package com.elvedex.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.common.nestedrecyclerview.view.ChildRecyclerView;

/**
 * The page list: a downward fling that reaches the end of the page goes on in the child list of
 * the last row, while dispatching to the child is on.
 */
public class NestRecyclerView extends RecyclerView {
    private ChildRecyclerView mChild;
    private boolean mDispatchToChild = true;
    private int mFlingVelocity;

    public NestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestScrollChild(ChildRecyclerView child) {
        mChild = child;
    }

    public void setDispatchToChild(boolean dispatch) {
        mDispatchToChild = dispatch;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        mFlingVelocity = velocityY;
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_SETTLING) {
            mFlingVelocity = 0;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mFlingVelocity > 0 && mDispatchToChild && mChild != null && !canScrollVertically(1)) {
            mChild.fling(0, mFlingVelocity / 2);
            mFlingVelocity = 0;
        }
    }
}
