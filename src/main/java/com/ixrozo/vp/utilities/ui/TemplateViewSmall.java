package com.ixrozo.vp.utilities.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The native ad template of the disconnect dialog.
 */
public class TemplateViewSmall extends TemplateView {

    /**
     * Adds nothing to TemplateView; only the type differs.
     */
    public TemplateViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
