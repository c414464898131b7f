// Stand-in for the game's abstract class (Minecraft 1.20.1): a menu's panel, slots and stacks, and
// clicks on its slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private static final int IMAGE_WIDTH = 176;

    private static final int KEY_DROP = 81;
    private static final int KEY_HOTBAR_1 = 49;

    private final T menu;
    private final int imageHeight;
    private int leftPos;
    private int topPos;
    private int hoveredSlot = -1;

    protected AbstractContainerScreen(T menu, int imageHeight) {
        this.menu = menu;
        this.imageHeight = imageHeight;
    }

    public T m_6262_() {
        return this.menu;
    }

    public int getGuiLeft() {
        return this.leftPos;
    }

    public int getGuiTop() {
        return this.topPos;
    }

    @Override
    protected void init() {
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (this.minecraft.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            this.minecraft.setScreen(null);
            return true;
        }
        // The default hotbar keys 1-9 swap the slot under the pointer with that hotbar slot, and
        // the drop key Q drops one of its items (Ctrl: the stack).
        if (this.hoveredSlot >= 0 && this.menu.getCarried().m_41619_() && keyCode >= KEY_HOTBAR_1 && keyCode < KEY_HOTBAR_1 + 9) {
            this.minecraft.f_91072_.m_171799_(this.menu.f_38840_, this.hoveredSlot, keyCode - KEY_HOTBAR_1, ClickType.SWAP, this.minecraft.f_91074_);
            return true;
        }
        if (this.hoveredSlot >= 0 && !this.menu.f_38839_.get(this.hoveredSlot).m_7993_().m_41619_() && keyCode == KEY_DROP) {
            this.minecraft.f_91072_.m_171799_(this.menu.f_38840_, this.hoveredSlot, Screen.m_96637_() ? 1 : 0, ClickType.THROW, this.minecraft.f_91074_);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        // Only slot clicks are handled; the game also throws the carried stack on a click outside
        // the panel, spreads stacks by dragging and collects on a double click.
        int slotIndex = slotIndexAt(mouseX, mouseY);
        if (slotIndex < 0) {
            return false;
        }
        ClickType type = Screen.m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        this.minecraft.f_91072_.m_171799_(this.menu.f_38840_, slotIndex, button, type, this.minecraft.f_91074_);
        return true;
    }

    private int slotIndexAt(double mouseX, double mouseY) {
        for (int i = 0; i < this.menu.f_38839_.size(); i++) {
            Slot slot = this.menu.f_38839_.get(i);
            double x = mouseX - this.leftPos - slot.f_40220_;
            double y = mouseY - this.topPos - slot.f_40221_;
            if (x >= -1 && x < 17 && y >= -1 && y < 17) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // As in the game, the slot under the pointer is found while the frame is drawn.
        this.hoveredSlot = slotIndexAt(mouseX, mouseY);
        // Unlike the game, no title, inventory label or tooltip is drawn.
        guiGraphics.m_280509_(this.leftPos, this.topPos, this.leftPos + IMAGE_WIDTH, this.topPos + this.imageHeight, 0xFFC6C6C6);
        for (Slot slot : this.menu.f_38839_) {
            int left = this.leftPos + slot.f_40220_;
            int top = this.topPos + slot.f_40221_;
            guiGraphics.m_280509_(left - 1, top - 1, left + 17, top + 17, 0xFF373737);
            guiGraphics.m_280509_(left, top, left + 16, top + 16, 0xFF8B8B8B);
            renderStack(guiGraphics, slot.m_7993_(), left, top);
        }
        super.render(guiGraphics, mouseX, mouseY);
        renderStack(guiGraphics, this.menu.getCarried(), mouseX - 8, mouseY - 8);
    }

    /** A stack is drawn as a coloured square with a two-letter label and its count. */
    private void renderStack(GuiGraphics guiGraphics, ItemStack stack, int left, int top) {
        if (stack.m_41619_()) {
            return;
        }
        String name = stack.m_41786_().getString();
        String[] words = name.split(" ");
        String label = words.length > 1 ? "" + words[0].charAt(0) + words[1].charAt(0) : name.substring(0, Math.min(2, name.length()));
        guiGraphics.m_280509_(left + 1, top + 1, left + 15, top + 15, 0xFF000000 | (name.hashCode() & 0x7F7F7F));
        if (stack.m_41793_()) {
            guiGraphics.m_280509_(left + 1, top + 1, left + 15, top + 2, 0xFFB040FF);
        }
        guiGraphics.m_280056_(this.minecraft.f_91062_, label, left + 2, top + 1, 0xFFFFFFFF, true);
        // Counts are drawn at half scale here, whereas the game draws them full size at the slot's
        // bottom right.
        if (stack.m_41613_() > 1) {
            String count = Integer.toString(stack.m_41613_());
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_85841_(0.5F, 0.5F, 1.0F);
            guiGraphics.m_280056_(this.minecraft.f_91062_, count, (left + 16) * 2 - count.length() * 6, (top + 9) * 2, 0xFFFFFF60, true);
            guiGraphics.m_280168_().m_85849_();
        }
    }
}
