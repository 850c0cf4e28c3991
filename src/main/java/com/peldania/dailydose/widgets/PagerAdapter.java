package com.peldania.dailydose.widgets;

/**
 * The support PagerAdapter under the name the full image screen uses.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
