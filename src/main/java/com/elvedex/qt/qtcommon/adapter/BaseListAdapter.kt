/*
 * Provides a RecyclerView adapter base that holds an optional mutable list, reports its size as
 * the item count and attaches optional click and long-click listeners to each row as it is bound.
 * Subclasses create and fill the view holders. Listeners are attached only when this
 * onBindViewHolder runs, so they must be set before rows bind.
 */
package com.elvedex.qt.qtcommon.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvedex.qt.qtcommon.assitant.ClickListener

abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(protected var context: Context, private var dataList: MutableList<T>? = null) :
    RecyclerView.Adapter<VH>() {
    fun getItem(position: Int): T? {
        // Out-of-range positions give null instead of throwing, e.g. position 3 with 3 items.
        return if (position < 0 || this.itemCount <= position) {
            null
        } else dataList?.get(position)
    }

    override fun getItemCount(): Int {
        return if (dataList == null) 0 else dataList!!.size
    }

    /**
     * Removes from the list without notifying the adapter, so the caller must send the matching
     * notify call.
     */
    protected fun removeItem(position: Int): T? {
        return if (position < 0 || this.itemCount <= position) {
            null
        } else dataList?.removeAt(position)
    }

    fun setDataList(dataList: MutableList<T>?) {
        // The list is kept by reference, and a null list counts as zero items.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    // 数据点击回调
    private var itemClickListener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

    interface OnItemClickListener {

        fun onItemClick(view: View, position: Int)
    }

    // 数据长点击回调 接口
    private var itemLongClickListener: OnItemLongClickListener? = null

    fun setItemLongClickListener(listener: OnItemLongClickListener?) {
        this.itemLongClickListener = listener
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }


    /**
     * Each callback reports the position captured at bind time, which can go stale if items move
     * without a rebind.
     */
    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(viewHolder: VH, position: Int) {
        // set item OnClickListener method
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View?) {
                    // Rechecks because a listener cleared after binding leaves the old view
                    // listener in place.
                    if(v != null && itemClickListener != null) {
                        itemClickListener!!.onItemClick(v, position)
                    }
                }
            })
        }

        // set item OnLongClickListener method
        if (itemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    if(v != null && itemLongClickListener != null) {
                        itemLongClickListener!!.onItemLongClick(v, position)
                    }
                    // Returning false leaves the long press unconsumed, so the view can also
                    // deliver a normal click.
                    return false
                }
            })
        }
    }
}
