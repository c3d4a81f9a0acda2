/*
 * Gives GeckoLib one fixed model, texture and animation in the sablecars namespace for every car
 * entity, whatever entity is passed in.
 */
package com.caltaro.sablecars.client.model;

import com.caltaro.sablecars.entity.CarEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CarModel extends GeoModel<CarEntity> {
    @Override
    public ResourceLocation getModelResource(CarEntity animatable) {
        // Unlike the block-entity models, this path has no cars/ folder and no per-type name.
        return ResourceLocation.fromNamespaceAndPath("sablecars", "geo/car.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CarEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("sablecars", "textures/entity/car.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CarEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("sablecars", "animations/car.animation.json");
    }
}
