/*
 * A MaterialCardView with only the two constructors that code and XML inflation need; all looks
 * and behaviour come from the parent class.
 */
package com.m23.iendipulsarelod.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.card.MaterialCardView;

/**
 * Clickable status card of the fingerprint settings screen.
 */
public class CardContainer extends MaterialCardView {

    public CardContainer(Context context) {
        super(context);
    }

    public CardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
