// Stand-in for Minecraft 1.21.1 (list widget): rows of entries of fixed height; a click goes to the row under the mouse. No scrolling.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private E selected;
    protected int headerHeight;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.itemHeight = itemHeight;
    }

    protected void setRenderHeader(boolean renderHeader, int headerHeight) {
        this.headerHeight = renderHeader ? headerHeight : 0;
    }

    public int getRowWidth() {
        return 220;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E selected) {
        this.selected = selected;
    }

    public List<E> children() {
        return children;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    protected int getRowTop(int index) {
        return getY() + 4 + index * itemHeight + headerHeight;
    }

    protected E getEntryAtPosition(double mouseX, double mouseY) {
        int half = getRowWidth() / 2;
        int center = getX() + width / 2;
        int offset = (int) Math.floor(mouseY - getY()) - headerHeight - 4;
        int index = offset / itemHeight;
        return mouseX >= center - half && mouseX <= center + half && index >= 0 && offset >= 0
                && index < children.size() ? children.get(index) : null;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseY >= getY() && mouseY <= getBottom() && mouseX >= getX() && mouseX <= getRight();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        E entry = getEntryAtPosition(mouseX, mouseY);
        // An entry that takes the click is not focused or selected here, unlike the game, where
        // the list focuses and so selects it.
        return entry != null && entry.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Only entries are drawn; the game also draws background, selection highlight and
        // scrollbar.
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight < getY() || top > getBottom()) continue;
            E entry = children.get(i);
            entry.render(guiGraphics, i, top, getRowLeft(), getRowWidth(), itemHeight - 4, mouseX, mouseY,
                    entry == hovered, partialTick);
        }
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean hovering, float partialTick);

        @Override
        public void setFocused(boolean focused) {
        }

        /**
         * Always false here; in the game an entry is focused when it is its list's focused child.
         */
        @Override
        public boolean isFocused() {
            return false;
        }
    }
}
