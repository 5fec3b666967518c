// Stand-in for androidx CoordinatorLayout (not built here): SmartRefreshLayout's DesignUtil only asks whether its
// content is one, which no screen's is.
package androidx.coordinatorlayout.widget;

public class CoordinatorLayout {}
