// Stand-in for the AnimationPlus library: several AnimationPlus animations played together.
package flm.b4a.animationplus;

import android.view.View;

public class AnimationSet {
    private android.view.animation.AnimationSet set;

    public void Initialize(boolean shareInterpolator) {
        set = new android.view.animation.AnimationSet(shareInterpolator);
    }

    public void AddAnimation(AnimationPlusWrapper animation) {
        set.addAnimation(animation.anim);
    }

    public void setDuration(long ms) {
        set.setDuration(ms);
    }

    public void setPersistAfter(boolean value) {
        set.setFillAfter(value);
    }

    public void Start(View view) {
        view.startAnimation(set);
    }
}
