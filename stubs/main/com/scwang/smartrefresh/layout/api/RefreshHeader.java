// Stand-in for SmartRefreshLayout 1.x: marks a view as a refresh header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
