// Stand-in for SwipyRefreshLayout (com.orangegangsters): the edge(s) a pull may start from.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
