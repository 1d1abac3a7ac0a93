package com.example.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

// A ViewPager whose side pages can be drawn smaller (useScale) and are faded unless removeAlpha is called.
public class EnchantedViewPager extends ViewPager {

    private static final float SIDE_SCALE = 0.85f;
    private static final float SIDE_ALPHA = 0.5f;
    private boolean scale = false;
    private boolean alpha = true;

    public EnchantedViewPager(Context context) {
        super(context);
        init();
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position counts from the left padding, so take it off to get 0 for the centred page
                int clientWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                float offset = clientWidth > 0 ? position - (float) getPaddingLeft() / clientWidth : position;
                float distance = Math.min(1f, Math.abs(offset));
                float s = scale ? 1f - (1f - SIDE_SCALE) * distance : 1f;
                page.setScaleX(s);
                page.setScaleY(s);
                page.setAlpha(alpha ? 1f - (1f - SIDE_ALPHA) * distance : 1f);
            }
        });
    }

    public void useScale() {
        scale = true;
    }

    public void removeAlpha() {
        alpha = false;
    }
}
