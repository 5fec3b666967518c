// Stand-in for material's AppBarLayout, which SmartRefreshLayout's DesignUtil names (an app bar inside a
// CoordinatorLayout). Material is not on the class path, and the JVM cannot load DesignUtil without it;
// the app uses no AppBarLayout.
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }
}
