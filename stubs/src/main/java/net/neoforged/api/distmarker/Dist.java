// Stand-in for NeoForge FML (distribution marker): which physical side code is meant for.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
