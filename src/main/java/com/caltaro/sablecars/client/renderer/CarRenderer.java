/*
 * Renders CarEntity with GeckoLib, passing a new CarModel to GeoEntityRenderer.
 */
package com.caltaro.sablecars.client.renderer;

import com.caltaro.sablecars.client.model.CarModel;
import com.caltaro.sablecars.entity.CarEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the {@link CarEntity} with GeckoLib through {@link CarModel}.
 */
public class CarRenderer extends GeoEntityRenderer<CarEntity> {

    public CarRenderer(EntityRendererProvider.Context context) {
        super(context, new CarModel());
    }
}
