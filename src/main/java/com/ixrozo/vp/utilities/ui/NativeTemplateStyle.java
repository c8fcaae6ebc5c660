package com.ixrozo.vp.utilities.ui;

import android.graphics.drawable.ColorDrawable;

/**
 * How a native ad template is drawn; only the main background is set by the screens.
 */
public class NativeTemplateStyle {

    private ColorDrawable mainBackgroundColor;

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public static class Builder {

        /**
         * build returns this same instance, so a with call made after build still changes the
         * built style.
         */
        private final NativeTemplateStyle styles = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            styles.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public NativeTemplateStyle build() {
            return styles;
        }
    }
}
