package com.peldania.dailydose.widgets;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
