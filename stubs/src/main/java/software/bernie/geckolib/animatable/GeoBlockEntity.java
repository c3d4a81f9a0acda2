// Stand-in for GeckoLib 4 (animatable block entity marker).
package software.bernie.geckolib.animatable;

public interface GeoBlockEntity extends GeoAnimatable {
}
