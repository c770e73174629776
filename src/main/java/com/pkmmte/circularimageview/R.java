package com.pkmmte.circularimageview;

public final class R {
    public static final class attr {
        public static final int border = 2130772037;
        public static final int border_color = 2130772038;
        public static final int border_width = 2130772039;
        public static final int circularImageViewStyle = 2130772045;
        public static final int selector = 2130772040;
        public static final int selector_color = 2130772041;
        public static final int selector_stroke_color = 2130772042;
        public static final int selector_stroke_width = 2130772043;
        public static final int shadow = 2130772044;
    }

    public static final class styleable {
        public static final int[] CircularImageView = new int[]{2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044};
        public static final int CircularImageView_border = 0;
        public static final int CircularImageView_border_color = 1;
        public static final int CircularImageView_border_width = 2;
        public static final int CircularImageView_selector = 3;
        public static final int CircularImageView_selector_color = 4;
        public static final int CircularImageView_selector_stroke_color = 5;
        public static final int CircularImageView_selector_stroke_width = 6;
        public static final int CircularImageView_shadow = 7;
        public static final int[] CustomCircularImageViewTheme = new int[]{2130772045};
        public static final int CustomCircularImageViewTheme_circularImageViewStyle = 0;
    }
}
