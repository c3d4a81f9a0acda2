package com.caltaro.sablecars.api;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

/**
 * Reloads the car definitions whenever the server's datapacks or the client's resources reload.
 */
public class CarDefinitionReloadListener implements ResourceManagerReloadListener {

    @Override
    public void onResourceManagerReload(ResourceManager resourceManager) {
        CarDefinitionManager.loadAll(resourceManager);
    }
}
