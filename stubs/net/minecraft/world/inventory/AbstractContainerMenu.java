// Stand-in for the game's abstract class (Minecraft 1.20.1): a container's slots, then the player's
// 27 main-inventory and 9 hotbar slots, and the left-button PICKUP and QUICK_MOVE clicks, the hotbar
// SWAP and the THROW (drop) on them.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = new NonNullList<>();
    public final int f_38840_;
    private final int containerSize;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(int containerId, SimpleContainer container, SimpleContainer playerInventory,
                                    int columns, int left, int top, int playerTop) {
        this.f_38840_ = containerId;
        this.containerSize = container.getContainerSize();
        for (int i = 0; i < this.containerSize; i++) {
            this.f_38839_.add(new Slot(container, i, left + i % columns * 18, top + i / columns * 18));
        }
        for (int i = 0; i < 27; i++) {
            this.f_38839_.add(new Slot(playerInventory, 9 + i, 8 + i % 9 * 18, playerTop + i / 9 * 18));
        }
        for (int i = 0; i < 9; i++) {
            this.f_38839_.add(new Slot(playerInventory, i, 8 + i * 18, playerTop + 58));
        }
    }

    public ItemStack getCarried() {
        return this.carried;
    }

    public void clicked(int slotId, int button, ClickType type) {
        if (slotId < 0 || slotId >= this.f_38839_.size()) {
            return;
        }
        Slot slot = this.f_38839_.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        if (type == ClickType.SWAP) {
            // button is the hotbar slot's number
            Slot hotbar = this.f_38839_.get(this.f_38839_.size() - 9 + button);
            slot.set(hotbar.m_7993_());
            hotbar.set(inSlot);
        } else if (type == ClickType.THROW) {
            // One item, or the whole stack with button 1, leaves the menu for the world.
            split(inSlot, button == 1 ? inSlot.m_41613_() : 1);
            slot.set(inSlot.m_41619_() ? ItemStack.EMPTY : inSlot);
        } else if (button != 0) {
            return;
        } else if (type == ClickType.QUICK_MOVE) {
            if (slotId < this.containerSize) {
                moveItemStackTo(inSlot, this.containerSize, this.f_38839_.size(), true);
            } else {
                moveItemStackTo(inSlot, 0, this.containerSize, false);
            }
            slot.set(inSlot);
        } else if (this.carried.m_41619_()) {
            this.carried = inSlot;
            slot.set(ItemStack.EMPTY);
        } else if (inSlot.m_41619_()) {
            slot.set(split(this.carried, this.carried.m_41741_()));
        } else if (ItemStack.m_150942_(inSlot, this.carried)) {
            inSlot.m_41769_(split(this.carried, inSlot.m_41741_() - inSlot.m_41613_()).m_41613_());
        } else {
            slot.set(this.carried);
            this.carried = inSlot;
        }
        if (this.carried.m_41619_()) {
            this.carried = ItemStack.EMPTY;
        }
    }

    /** Like stacks first, then empty slots, walking the range backwards when reverse is set. */
    private void moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = this.f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack target = slot.m_7993_();
                if (pass == 0 && !target.m_41619_() && ItemStack.m_150942_(target, stack)) {
                    target.m_41769_(split(stack, target.m_41741_() - target.m_41613_()).m_41613_());
                } else if (pass == 1 && target.m_41619_()) {
                    slot.set(split(stack, stack.m_41741_()));
                }
            }
        }
    }

    /** Takes up to amount items off the stack into a new one. */
    private static ItemStack split(ItemStack stack, int amount) {
        ItemStack taken = stack.m_41777_();
        taken.m_41764_(Math.max(0, Math.min(amount, stack.m_41613_())));
        stack.m_41769_(-taken.m_41613_());
        return taken;
    }
}
