// Stand-in for GeckoLib 4 (animatable entity marker).
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
