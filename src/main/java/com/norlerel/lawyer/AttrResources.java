package com.norlerel.lawyer;

/**
 * Styleable attribute arrays read by view/MyRadioButton and view/View_CircleImg, in the index order
 * those views read.
 */
public final class AttrResources {
    public static final class Styleable {
        /** [0] drawableSize, [1] top, [2] left, [3] bottom, [4] right drawable. */
        public static final int[] MyRadioButton = {R.attr.drawableSize, R.attr.drawableTop,
                R.attr.drawableLeft, R.attr.drawableBottom, R.attr.drawableRight};
        /** [0] border width, [1] border colour. */
        public static final int[] CircleImageView = {R.attr.border_width, R.attr.border_color};
    }
}
