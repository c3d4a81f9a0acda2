// Stand-in for GeckoLib 4 (animation controller): runs its state handler each render and keeps the animation it was set to.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected RawAnimation currentRawAnimation;

    public AnimationController(T animatable, String name, AnimationStateHandler<T> handler) {
        this(animatable, name, 0, handler);
    }

    /**
     * In GeckoLib the animatable is kept and transitionTickTime sets how many ticks the controller
     * blends into a new animation, but this stub ignores both arguments.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.name = name;
        this.stateHandler = handler;
    }

    public String getName() {
        return name;
    }

    /**
     * GeckoLib stops the controller when given a null animation or one with no stages, while this
     * stub ignores such a call and keeps the previous animation.
     */
    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation != null && !rawAnimation.getAnimationStages().isEmpty()) {
            currentRawAnimation = rawAnimation;
        }
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    /** Renderer side: runs the handler. */
    public void process(AnimationState<T> state) {
        state.withController(this);
        // The returned PlayState is discarded, so STOP does not stop the controller as it does in
        // GeckoLib, and no animation time advances here.
        stateHandler.handle(state);
    }
}
