// Stand-in for NeoForge FML: one loaded mod, handed to its entry class's constructor.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    @Override
    public String toString() {
        return "ModContainer{" + modId + "}";
    }
}
