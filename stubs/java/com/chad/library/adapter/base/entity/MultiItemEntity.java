// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: a row of a
// BaseMultiItemQuickAdapter, whose item type picks the row's layout.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
