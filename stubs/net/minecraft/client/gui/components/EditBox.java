// Stand-in for the game's class (Minecraft 1.20.1): a one-line text field.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class EditBox implements GuiEventListener, Renderable {
    private static final int KEY_BACKSPACE = 259;

    private final Font font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component hint;
    private String value = "";
    private int maxLength = 32;
    private boolean canLoseFocus = true;
    private boolean bordered = true;
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.hint = message;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public void m_94199_(int length) {
        this.maxLength = length;
        this.value = this.value.substring(0, Math.min(this.value.length(), length));
    }

    public void m_94190_(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    @Override
    public boolean m_93696_() {
        return this.focused;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    public String m_94155_() {
        return this.value;
    }

    public void m_94144_(String value) {
        this.value = value.substring(0, Math.min(value.length(), this.maxLength));
    }

    public int m_252754_() {
        return this.x;
    }

    public int m_252907_() {
        return this.y;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only backspace is handled, and it removes the last character; the game's field also
        // moves a cursor, edits at it, selects, copies and pastes.
        if (!this.focused || keyCode != KEY_BACKSPACE) {
            return false;
        }
        if (!this.value.isEmpty()) {
            this.value = this.value.substring(0, this.value.length() - 1);
        }
        return true;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!this.focused || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') {
            return false;
        }
        // Text is always appended at the end because the stub keeps no cursor or selection,
        // whereas the game inserts at the cursor and replaces a selection.
        m_94144_(this.value + codePoint);
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
        if (this.canLoseFocus || inside) {
            this.focused = inside;
        }
        return inside;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (this.bordered) {
            guiGraphics.m_280509_(this.x - 1, this.y - 1, this.x + this.width + 1, this.y + this.height + 1, this.focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            guiGraphics.m_280509_(this.x, this.y, this.x + this.width, this.y + this.height, 0xFF000000);
        }
        int textY = this.y + (this.height - 8) / 2;
        if (this.value.isEmpty() && !this.focused) {
            guiGraphics.m_280056_(this.font, this.hint.getString(), this.x + 4, textY, 0xFF808080, false);
        } else {
            // Only the end of a long value shows, as the field scrolls with the cursor.
            String shown = this.value + (this.focused ? "_" : "");
            int fits = (this.width - 8) / Font.CHAR_WIDTH;
            guiGraphics.m_280056_(this.font, shown.substring(Math.max(0, shown.length() - fits)), this.x + 4, textY, 0xFFE0E0E0, true);
        }
    }
}
