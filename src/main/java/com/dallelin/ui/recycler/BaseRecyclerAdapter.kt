/*
 * Base adapter that keeps a list of items, maps view types to layout resources and leaves item
 * binding to subclasses. getItemType picks a type per item, onCreateViewHolder inflates the layout
 * registered for it, and onBindViewHolder wires the shared click listener before calling bindItem.
 * An empty list is shown as one row of type -1 when the constructor gave a layout, otherwise as no
 * rows.
 */
package com.dallelin.ui.recycler

import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T>(protected val context: Context, layoutId: Int = 0) : RecyclerView.Adapter<ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var itemList: MutableList<T> = mutableListOf()
    /**
     * View type to layout resource; SparseIntArray.get returns 0 for an unregistered type, which
     * getItemCount reads as no empty-state layout.
     */
    private val layoutIds = SparseIntArray()
    var mOnRecyclerItemClickListener: OnItemClickListener<T>? = null

    init {
        // the constructor layout is shown while the list is empty (view type -1)
        registerLayout(-1, layoutId)
    }

    protected fun registerLayout(type: Int, @LayoutRes layoutId: Int) {
        if (layoutIds.indexOfValue(type) != -1) layoutIds.delete(type)
        layoutIds.put(type, layoutId)
    }

    protected fun registerDefaultLayout(@LayoutRes layoutId: Int) {
        registerLayout(0, layoutId)
    }

    abstract fun bindItem(holder: ViewHolder, item: T, position: Int)


    fun setOnRecyclerItemClickListener(oo: OnItemClickListener<T>?) {
        mOnRecyclerItemClickListener = oo
    }

    /**
     * The backing list itself; changes made through it are not notified. Assigning it is setItems.
     */
    var items: MutableList<T>
        get() = itemList
        @JvmName("replaceItems") set(value) = setItems(value)

    open fun setItems(items: List<T>?) {
        // Null becomes an empty list; the copy keeps later changes to the caller's list out of the
        // adapter.
        this.itemList = items?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    /**
     * Type 0 is the one registerDefaultLayout fills, so overriding is only needed for several
     * layouts.
     */
    open fun getItemType(position: Int, item: T): Int = 0

    /**
     * Example: no items and layoutId 0 gives 0 rows, no items and a real layout gives 1
     * empty-state row, 5 items give 5 rows.
     */
    override fun getItemCount(): Int = if (items.size == 0) (if (layoutIds.get(-1) == 0) 0 else 1) else items.size
    override fun getItemViewType(position: Int): Int = if (items.size == 0) -1 else getItemType(position, items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The type from getItemType must have a registered layout, since an unknown type looks up
        // resource 0.
        val itemView = inflater.inflate(layoutIds.get(viewType), parent, false)
        return ViewHolder(itemView).apply { bindPosition(viewType) }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The empty-state row has no item to bind or click.
        if (items.size == 0) return
        holder.itemView.setOnClickListener {
            // The item is taken by the position at bind time, while the reported position is the
            // holder's current adapter position.
            mOnRecyclerItemClickListener?.onItemClick(this@BaseRecyclerAdapter, holder.itemView, items[position], holder.adapterPosition)
        }
        holder.itemView.setOnLongClickListener {
            mOnRecyclerItemClickListener?.onItemLongClick(this@BaseRecyclerAdapter, holder.itemView, items[position], holder.adapterPosition)
            // Returning true consumes the long press so no normal click follows it.
            true
        }
        bindItem(holder, items[position], position)
    }

    interface OnItemClickListener<in T> {
        fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, item: T, position: Int)
        fun onItemLongClick(adapter: BaseRecyclerAdapter<*>, view: View, item: T, position: Int) {}
    }

}
