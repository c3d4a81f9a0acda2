/*
 * Defines a refuelling item with four charges tracked as item durability, and builds a tooltip
 * showing how many charges are left out of the maximum.
 */
package com.caltaro.sablecars.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A fuel canister whose durability counts its remaining charges.
 */
public class FuelCanisterItem extends Item {

    public static final int FUEL_TICKS = 6000;

    public FuelCanisterItem() {
        // Giving the item durability also limits a stack to one item, so each canister keeps its
        // own charge count.
        super(new Properties()
                .durability(4)); // 4 charges
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        // Remaining charges are the unused durability: a fresh canister with max damage 4 and
        // damage 0 shows 4 / 4, and after one use (damage 1) it shows 3 / 4.
        int charges = stack.getMaxDamage() - stack.getDamageValue();
        tooltip.add(Component.literal("Right-click any car panel to refuel")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("Charges remaining: " + charges + " / " + stack.getMaxDamage())
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.literal("One full canister = one full tank")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
