// Stand-in for GeckoLib 4 (per-render animation state handed to controller handlers).
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    protected AnimationController<T> controller;

    public AnimationController<T> getController() {
        return controller;
    }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }

    /**
     * The body is empty in this stub, whereas GeckoLib sets the playback speed of the current
     * controller.
     */
    public void setControllerSpeed(float speed) {
    }
}
