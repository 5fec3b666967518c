/*
 * An ExpandableListView that measures itself at full content height so it can sit inside a
 * ScrollView. Its onMeasure replaces the vertical constraint so every row is measured, and the
 * parent then handles all scrolling.
 */
package com.galnozo.sportworld.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * @describe ScrollView 和 ListView 嵌套问题
 */
public class NestedExpandListView extends ExpandableListView {
    public NestedExpandListView(Context context) {
        super(context);
    }

    public NestedExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedExpandListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestedExpandListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec packs the mode into the top two bits, so the size is shifted right by 2 to
        // fit the remaining bits. AT_MOST with this huge bound makes the list report the total
        // height of its rows instead of its visible height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
