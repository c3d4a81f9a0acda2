package com.caltaro.sablecars.api.layout;

/**
 * A single block entry in a car layout JSON file.
 *
 * @param x      local X offset (east is positive)
 * @param y      local Y offset (up is positive)
 * @param z      local Z offset (south is positive)
 * @param type   CarBlockType key string
 */
public record CarLayoutEntry(int x, int y, int z, String type) {}
