// Stand-in for a package-stripped animation loader (the dialogs' "OptAnimationLoader" role; not
// served on any registry we reach): loads an anim resource.
package animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class AnimationLoader {
    private AnimationLoader() {
    }

    public static Animation loadAnimation(Context context, int animRes) {
        return AnimationUtils.loadAnimation(context, animRes);
    }
}
