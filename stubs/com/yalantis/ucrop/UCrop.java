/*
 * Stand-in for UCrop (com.yalantis.ucrop, the fork that PictureSelector uses; not on Maven Central).
 * Only UCrop.Options, with the setters CommonUtils.buildCropOptions calls; like the real one it
 * keeps the options in a Bundle for the crop screen.
 */
package com.yalantis.ucrop;

import android.os.Bundle;

public class UCrop {

    public static class Options {

        /**
         * The keys in this Bundle are bare names. UCrop's own option keys carry its package
         * prefix, so a real crop screen would not pick up values stored here.
         */
        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setHideBottomControls(boolean hide) {
            optionBundle.putBoolean("hideBottomControls", hide);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            optionBundle.putBoolean("freeStyleCrop", enabled);
        }

        public void setShowCropFrame(boolean show) {
            optionBundle.putBoolean("showCropFrame", show);
        }

        public void setShowCropGrid(boolean show) {
            optionBundle.putBoolean("showCropGrid", show);
        }

        public void setCircleDimmedLayer(boolean isCircle) {
            optionBundle.putBoolean("circleDimmedLayer", isCircle);
        }

        public void withAspectRatio(float x, float y) {
            optionBundle.putFloat("aspectRatioX", x);
            optionBundle.putFloat("aspectRatioY", y);
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            optionBundle.putBoolean("cropDragSmoothToCenter", smooth);
        }

        public void isForbidCropGifWebp(boolean forbid) {
            optionBundle.putBoolean("forbidCropGifWebp", forbid);
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            optionBundle.putBoolean("forbidSkipMultipleCrop", forbid);
        }

        public void setMaxScaleMultiplier(float multiplier) {
            optionBundle.putFloat("maxScaleMultiplier", multiplier);
        }

        public void isDarkStatusBarBlack(boolean black) {
            optionBundle.putBoolean("darkStatusBarBlack", black);
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt("statusBarColor", color);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt("toolbarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            optionBundle.putInt("toolbarWidgetColor", color);
        }
    }
}
