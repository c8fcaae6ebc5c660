package com.mivozo.progresscircula;

public final class R {
    private R() {}

    public static final class attr {
        public static final int pgc_indeterminate = 2130903555;
        public static final int pgc_progress = 2130903556;
        public static final int pgc_rimColor = 2130903557;
        public static final int pgc_rimWidth = 2130903558;
        public static final int pgc_showProgress = 2130903559;
        public static final int pgc_speed = 2130903560;
        public static final int pgc_textColor = 2130903561;

        private attr() {}
    }

    public static final class string {
        public static final int app_name = 2131689512;

        private string() {}
    }

    public static final class styleable {
        public static final int[] ProgressCircula = {
            2130903555, 2130903556, 2130903557, 2130903558,
            2130903559, 2130903560, 2130903561
        };
        public static final int ProgressCircula_pgc_indeterminate = 0;
        public static final int ProgressCircula_pgc_progress = 1;
        public static final int ProgressCircula_pgc_rimColor = 2;
        public static final int ProgressCircula_pgc_rimWidth = 3;
        public static final int ProgressCircula_pgc_showProgress = 4;
        public static final int ProgressCircula_pgc_speed = 5;
        public static final int ProgressCircula_pgc_textColor = 6;

        private styleable() {}
    }
}
