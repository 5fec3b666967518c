/*
 * Contract for marquee entries: each item supplies the text to scroll.
 */
package com.galnozo.sportworld.view.marqueeview;

/**
 * @describe 滚动Item接口
 */
public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
