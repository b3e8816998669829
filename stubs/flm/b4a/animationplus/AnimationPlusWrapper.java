// Stand-in for the AnimationPlus library: Android view animations raising "<event>_animationend".
package flm.b4a.animationplus;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import anywheresoftware.b4a.BA;

public class AnimationPlusWrapper {
    public static final int REPEAT_REVERSE = Animation.REVERSE;
    public static final int INTERPOLATOR_ACCELERATE = 0, INTERPOLATOR_ACCELERATE_DECELERATE = 1,
            INTERPOLATOR_ANTICIPATE = 2, INTERPOLATOR_ANTICIPATE_OVERSHOOT = 3, INTERPOLATOR_BOUNCE = 4,
            INTERPOLATOR_CYCLE = 5, INTERPOLATOR_DECELERATE = 6, INTERPOLATOR_LINEAR = 7, INTERPOLATOR_OVERSHOOT = 8;
    Animation anim;

    public void InitializeTranslate(BA ba, String eventName, float fromDX, float fromDY, float toDX, float toDY) {
        init(ba, eventName, new TranslateAnimation(fromDX, toDX, fromDY, toDY));
    }

    public void InitializeScaleCenter(BA ba, String eventName, float fromX, float fromY, float toX, float toY, View view) {
        init(ba, eventName, new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
    }

    private void init(final BA ba, String eventName, Animation a) {
        anim = a;
        final String event = eventName.toLowerCase(BA.cul) + "_animationend";
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                ba.raiseEvent(AnimationPlusWrapper.this, event);
            }
        });
    }

    public boolean IsInitialized() {
        return anim != null;
    }

    public void setDuration(long ms) {
        anim.setDuration(ms);
    }

    public void setRepeatCount(int count) {
        anim.setRepeatCount(count);
    }

    public void setRepeatMode(int mode) {
        anim.setRepeatMode(mode);
    }

    public void SetInterpolatorWithParam(int type, float param) {
        Interpolator i;
        switch (type) {
        case INTERPOLATOR_ACCELERATE: i = new AccelerateInterpolator(param); break;
        case INTERPOLATOR_ACCELERATE_DECELERATE: i = new AccelerateDecelerateInterpolator(); break;
        case INTERPOLATOR_ANTICIPATE: i = new AnticipateInterpolator(param); break;
        case INTERPOLATOR_ANTICIPATE_OVERSHOOT: i = new AnticipateOvershootInterpolator(param); break;
        case INTERPOLATOR_BOUNCE: i = new BounceInterpolator(); break;
        case INTERPOLATOR_CYCLE: i = new CycleInterpolator(param); break;
        case INTERPOLATOR_DECELERATE: i = new DecelerateInterpolator(param); break;
        case INTERPOLATOR_OVERSHOOT: i = new OvershootInterpolator(param); break;
        default: i = new LinearInterpolator();
        }
        anim.setInterpolator(i);
    }

    public void Start(View view) {
        view.startAnimation(anim);
    }

    public static void Stop(View view) {
        view.clearAnimation();
    }
}
