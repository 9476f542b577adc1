// Stand-in for the l2tabs library's TabToken: one tab, with its icon and title.
package dev.valvalia.l2tabs.tabs.core;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public record TabToken(Supplier<ItemStack> icon, Component title) {
}
