// Stand-in for Minecraft 1.21.1 (text box): text with a cursor, max length, filter and responder; typed characters insert at the cursor.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private Predicate<String> filter = Objects::nonNull;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setFilter(Predicate<String> validator) {
        this.filter = validator;
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
        cursorPos = Math.min(cursorPos, value.length());
    }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        onValueChange(text);
    }

    public String getValue() {
        return value;
    }

    /** Inserts at the cursor, cut to the room left by the max length; dropped when the result fails the filter. */
    public void insertText(String textToWrite) {
        int room = maxLength - value.length();
        if (room <= 0) return;
        String text = textToWrite.length() > room ? textToWrite.substring(0, room) : textToWrite;
        String result = new StringBuilder(value).insert(cursorPos, text).toString();
        if (!filter.test(result)) return;
        value = result;
        cursorPos += text.length();
        onValueChange(value);
    }

    private void onValueChange(String newText) {
        if (responder != null) responder.accept(newText);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused()) return false;
        if (codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') return false;
        insertText(Character.toString(codePoint));
        return true;
    }

    /** Backspace (259) deletes the character before the cursor, if the result passes the filter. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused()) return false;
        if (keyCode == 259) {
            if (cursorPos > 0) {
                String result = new StringBuilder(value).deleteCharAt(cursorPos - 1).toString();
                if (filter.test(result)) {
                    value = result;
                    cursorPos--;
                    onValueChange(value);
                }
            }
            return true;
        }
        return false;
    }

    /** A click puts the cursor at the character under the mouse (fixed-width font, 4 px border). */
    @Override
    public void onClick(double mouseX, double mouseY) {
        int offset = (int) Math.floor(mouseX) - getX() - 4;
        cursorPos = Math.max(0, Math.min(value.length(), offset / 6));
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
