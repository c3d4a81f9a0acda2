/*
 * Shows a centred picker that does not pause the game, for choosing the car type of the spawner
 * held in a given hand, and sends the choice to the server. On init it reads the held stack's
 * current type, falling back to the standard ID. It then fills a scrollable list with one row per
 * registered type and preselects the matching row. Clicking a row marks it selected, sends a
 * SetSpawnerTypePayload with the hand and ID, and closes the screen. Cancel closes without
 * sending. The panel frame is painted in render before the widgets, so the list and button draw
 * over it.
 */
package com.caltaro.sablecars.client.screen;

import com.caltaro.sablecars.item.CarSpawnerItem;
import com.caltaro.sablecars.network.SetSpawnerTypePayload;
import com.caltaro.sablecars.registry.ModCarTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

@OnlyIn(Dist.CLIENT)
public class CarSpawnerScreen extends Screen {

    /**
     * Panel size in pixels. TITLE_H and FOOTER_H are taken from PANEL_H, leaving 200 - 22 - 28 =
     * 150 px for the list, which is room for seven full 20 px rows.
     */
    private static final int PANEL_W  = 240;
    private static final int PANEL_H  = 200;
    private static final int TITLE_H  = 22;
    private static final int FOOTER_H = 28;

    /**
     * The hand is read again in init to find the stack, and it is passed into the payload when a
     * type is chosen.
     */
    private final InteractionHand hand;
    private ResourceLocation currentTypeId;
    private TypeList typeList;

    public CarSpawnerScreen(InteractionHand hand) {
        super(Component.literal("Select Car Type"));
        this.hand = hand;
    }

    @Override
    protected void init() {
        // Centres the panel. Screen runs init again on resize, so these offsets and the list are
        // rebuilt from the new width and height.
        int ox = (this.width  - PANEL_W) / 2;
        int oy = (this.height - PANEL_H) / 2;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ItemStack stack = mc.player.getItemInHand(hand);
            // When the hand holds anything other than a CarSpawnerItem, or there is no player, the
            // standard type is used only to choose which row to preselect.
            currentTypeId = (stack.getItem() instanceof CarSpawnerItem s)
                    ? s.getSelectedTypeId(stack) : ModCarTypes.STANDARD_ID;
        } else {
            currentTypeId = ModCarTypes.STANDARD_ID;
        }

        int listTop = oy + TITLE_H;
        int listH   = PANEL_H - TITLE_H - FOOTER_H;
        // The list is 4 px narrower than the panel and shifted 2 px right, leaving a 2 px margin
        // on each side so the 1 px outline drawn in render stays visible. Rows are 20 px tall.
        typeList = new TypeList(mc, PANEL_W - 4, listH, listTop, 20);
        typeList.setX(ox + 2);
        for (var e : ModCarTypes.entries())
            typeList.addTypeEntry(new TypeList.TypeEntry(e.getKey(), typeList, this));
        // Highlights the row whose ID matches the held type. If no row matches, nothing starts
        // selected.
        typeList.children().stream()
                .filter(e -> e.id.equals(currentTypeId))
                .findFirst()
                .ifPresent(typeList::setSelected);
        addRenderableWidget(typeList);

        addRenderableWidget(
                Button.builder(Component.literal("Cancel"), btn -> onClose())
                        .bounds(ox + PANEL_W / 2 - 40, oy + PANEL_H - FOOTER_H + 4, 80, 18)
                        .build()
        );
    }

    /**
     * Left empty so no default background is drawn behind the panel. The translucent fill in
     * render takes its place.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float partialTick) {}

    @Override
    public void render(GuiGraphics g, int mx, int my, float dt) {
        int ox = (this.width  - PANEL_W) / 2;
        int oy = (this.height - PANEL_H) / 2;

        // Draws the panel fill, the outline and the 1 px dividers under the title and above the
        // footer before super.render, so the widgets end up on top.
        g.fill(ox, oy, ox + PANEL_W, oy + PANEL_H, 0xC0101010);
        g.renderOutline(ox, oy, PANEL_W, PANEL_H, 0xFF606060);
        g.fill(ox + 1, oy + TITLE_H, ox + PANEL_W - 1, oy + TITLE_H + 1, 0xFF404040);
        g.fill(ox + 1, oy + PANEL_H - FOOTER_H, ox + PANEL_W - 1, oy + PANEL_H - FOOTER_H + 1, 0xFF404040);

        g.drawCenteredString(font, "Select Car Type", this.width / 2, oy + 7, 0xFFFFCC00);

        super.render(g, mx, my, dt);
    }

    /**
     * Returning false keeps the game running while the picker is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    /**
     * Called when a row is clicked. It sends the payload and closes straight away, and the screen
     * does not wait for any reply.
     */
    void selectType(ResourceLocation id) {
        PacketDistributor.sendToServer(new SetSpawnerTypePayload(hand, id));
        onClose();
    }

    /**
     * Exposes the protected addEntry through addTypeEntry and turns off the list header.
     */
    static class TypeList extends ObjectSelectionList<TypeList.TypeEntry> {

        TypeList(Minecraft mc, int width, int height, int y, int itemHeight) {
            super(mc, width, height, y, itemHeight);
            this.setRenderHeader(false, 0);
        }

        /**
         * Rows are 8 px narrower than the list; for example, 236 - 8 = 228 px.
         */
        @Override public int getRowWidth() { return this.width - 8; }

        public void addTypeEntry(TypeEntry entry) { this.addEntry(entry); }

        static class TypeEntry extends ObjectSelectionList.Entry<TypeEntry> {

            private static final int COL_SELECTED  = 0xFFFFCC00;
            private static final int COL_HOVER     = 0xFFFFFFFF;
            private static final int COL_NORMAL    = 0xFFCCCCCC;
            private static final int COL_NAMESPACE = 0xFF888888;

            /**
             * Left at package visibility so init can compare it with the held type.
             */
            final ResourceLocation id;
            private final TypeList list;
            private final CarSpawnerScreen screen;
            private final String displayName;
            private final boolean isAddon;

            TypeEntry(ResourceLocation id, TypeList list, CarSpawnerScreen screen) {
                this.id          = id;
                this.list        = list;
                this.screen      = screen;
                this.displayName = CarSpawnerItem.formatTypeName(id);
                // Types outside the mod's own namespace are drawn on two lines, with the namespace
                // under the name.
                this.isAddon     = !id.getNamespace().equals("sablecars");
            }

            @Override
            public void render(GuiGraphics g, int index, int top, int left, int width, int height,
                               int mx, int my, boolean hover, float dt) {
                // Selection is checked against the list instead of being stored per row. Being
                // selected takes priority over hover when the name colour is chosen.
                boolean selected = this.equals(list.getSelected());
                int nameColor = selected ? COL_SELECTED : (hover ? COL_HOVER : COL_NORMAL);
                if (selected) g.fill(left, top, left + width, top + height, 0x33FFCC00);
                if (isAddon) {
                    g.drawString(screen.font, displayName, left + 4, top + 2, nameColor, false);
                    // The next 9 px line under the name, still inside the 20 px row.
                    g.drawString(screen.font, id.getNamespace(), left + 4, top + 11, COL_NAMESPACE, false);
                } else {
                    // Centres one 8 px line vertically; in a 20 px row it is drawn at top + 6.
                    g.drawString(screen.font, displayName, left + 4, top + (height - 8) / 2, nameColor, false);
                }
            }

            @Override
            public boolean mouseClicked(double mx, double my, int button) {
                // Any mouse button counts as a pick, and returning true consumes the click.
                list.setSelected(this);
                screen.selectType(id);
                return true;
            }

            @Override public Component getNarration() { return Component.literal(displayName); }
        }
    }
}
