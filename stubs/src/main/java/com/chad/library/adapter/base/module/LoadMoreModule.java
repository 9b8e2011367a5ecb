// Stand-in for BaseRecyclerViewAdapterHelper 3: com.chad.library.adapter.base.module.LoadMoreModule (marker of adapters that load more).
package com.chad.library.adapter.base.module;

public interface LoadMoreModule {
}
