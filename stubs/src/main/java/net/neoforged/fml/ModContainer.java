// Stand-in for NeoForge FML: one loaded mod, handed to its entry class's constructor.
package net.neoforged.fml;

public class ModContainer {
    public ModContainer(String modId) {
    }
}
