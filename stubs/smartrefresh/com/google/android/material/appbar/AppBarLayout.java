// Stand-in for material's AppBarLayout (material is not built here): only the listener type that SmartRefreshLayout's
// DesignUtil names, so the JVM can verify that class when a refresh layout is attached to a window.
package com.google.android.material.appbar;

public class AppBarLayout {
    /**
     * Empty here, unlike material's, which declares onOffsetChanged(AppBarLayout, int).
     */
    public interface OnOffsetChangedListener {}
}
