// Stand-in for GeckoLib 4 (animation): only its loop types, which RawAnimation stages carry.
package software.bernie.geckolib.animation;

public final class Animation {
    private Animation() {}

    public enum LoopType { HOLD_ON_LAST_FRAME, LOOP }
}
