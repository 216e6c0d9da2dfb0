// Stand-in for SmartRefreshLayout 1.0.x (library not served here): the layout handed to its listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
