/*
 * Bundles the physics, sounds, block layout, model id, animation id and texture names for one car
 * variant. The Builder starts physics at CarPhysicsConfig.defaults(), model and animation at
 * sablecars:car, and the texture list empty. Sounds and layout have no default, and build()
 * rejects their absence. The JSON loader sets the animation id equal to the model id. When a
 * definition lists no textures, the loader adds the model id's path as the only texture.
 */
package com.caltaro.sablecars.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Describes a car variant: its physics, sounds, block layout, model,
 * animation and texture variants.
 * Immutable once built. Register instances via
 * {@link com.caltaro.sablecars.registry.ModCarTypes}.
 */
public final class CarType {

    private final CarPhysicsConfig  physics;
    private final CarSoundSet       sounds;
    private final CarLayout         layout;
    private final List<String>      textureVariants;
    private final ResourceLocation  modelId;
    private final ResourceLocation  animationId;

    private CarType(Builder b) {
        this.physics         = b.physics;
        this.sounds          = b.sounds;
        this.layout          = b.layout;
        // Copying and wrapping keeps built types fixed even if the builder later gets more
        // textures. A type built with no textures alone gets "car"; the builder is unchanged.
        this.textureVariants = b.textureVariants.isEmpty() ? List.of("car")
                : Collections.unmodifiableList(new ArrayList<>(b.textureVariants));
        this.modelId         = b.modelId;
        this.animationId     = b.animationId;
    }

    public CarPhysicsConfig  physics()         { return physics; }
    public CarSoundSet       sounds()          { return sounds; }
    public CarLayout         layout()          { return layout; }
    public ResourceLocation  modelId()         { return modelId; }
    public ResourceLocation  animationId()     { return animationId; }
    public List<String>      textureVariants() { return textureVariants; }

    /** Returns a random texture variant name, or "car" if there are none. */
    public String randomVariant(RandomSource rng) {
        if (textureVariants.isEmpty()) return "car";
        // Picks a uniform index below the list size. With variants ["red", "red", "blue"],
        // nextInt(3) returns 0, 1 or 2, so "red" comes up two times in three.
        return textureVariants.get(rng.nextInt(textureVariants.size()));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private CarPhysicsConfig       physics    = CarPhysicsConfig.defaults();
        private CarSoundSet            sounds;
        private CarLayout              layout;
        private final List<String>     textureVariants = new ArrayList<>();
        private ResourceLocation       modelId    = ResourceLocation.fromNamespaceAndPath("sablecars", "car");
        private ResourceLocation       animationId = ResourceLocation.fromNamespaceAndPath("sablecars", "car");

        public Builder physics(CarPhysicsConfig p)   { this.physics = p; return this; }
        public Builder sounds(CarSoundSet s)          { this.sounds = s;  return this; }
        public Builder layout(CarLayout l)            { this.layout = l;  return this; }
        public Builder model(ResourceLocation id)    { this.modelId = id; return this; }
        public Builder animation(ResourceLocation id) { this.animationId = id; return this; }
        /**
         * Appends names in the order given, keeping duplicates. A call with no arguments adds
         * nothing, which leaves the built type on the "car" fallback if nothing else was added.
         */
        public Builder addTextures(String... names)   {
            for (String n : names) textureVariants.add(n);
            return this;
        }

        /**
         * Only sounds and layout are checked; physics, model and animation already hold defaults
         * from the field initialisers.
         */
        public CarType build() {
            Objects.requireNonNull(sounds, "CarSoundSet must be set via .sounds(...)");
            Objects.requireNonNull(layout, "CarLayout must be set via .layout(...)");
            return new CarType(this);
        }
    }
}
