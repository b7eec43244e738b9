// Stand-in for Minecraft's LivingEntity: equipment slots, health, absorption, body and head rotations.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20;
    private float absorption;

    public LivingEntity(int id) {
        super(id);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void m_21153_(float health) {
        // Stores any value; Minecraft clamps health to between zero and the maximum health.
        this.health = health;
    }

    public float m_21223_() {
        return health;
    }

    public void m_7911_(float absorption) {
        this.absorption = absorption;
    }

    public float m_6103_() {
        return absorption;
    }
}
