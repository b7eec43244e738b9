// Stand-in for LDLib's PersistedParser: saves and reads an object's persisted fields (tag-serializable, enum or string) by name.
package com.lowdragmc.lowdraglib.gui.editor.runtime;

import com.lowdragmc.lowdraglib.syncdata.ITagSerializable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.nbt.CompoundTag;

public final class PersistedParser {
    private PersistedParser() {
    }

    public static void serializeNBT(CompoundTag tag, Class<?> clazz, Object object) {
        // Every non-static, non-transient declared field is handled here, unlike LDLib, which
        // persists only fields marked with its persisted annotation; this stub also skips numbers
        // and other value types.
        for (Field field : clazz.getDeclaredFields()) {
            Object value = persisted(field, object);
            if (value instanceof ITagSerializable serializable) {
                tag.m_128365_(field.getName(), serializable.serializeNBT());
            } else if (value instanceof Enum<?> || value instanceof String) {
                tag.m_128359_(field.getName(), value instanceof Enum<?> e ? e.name() : (String) value);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deserializeNBT(CompoundTag tag, Class<?> clazz, Object object) {
        for (Field field : clazz.getDeclaredFields()) {
            Object value = persisted(field, object);
            if (!tag.m_128441_(field.getName())) {
                continue;
            }
            try {
                if (value instanceof ITagSerializable serializable) {
                    serializable.deserializeNBT(tag.m_128469_(field.getName()));
                } else if (field.getType().isEnum()) {
                    field.set(object, Enum.valueOf((Class) field.getType(), tag.m_128461_(field.getName())));
                } else if (field.getType() == String.class) {
                    field.set(object, tag.m_128461_(field.getName()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Object persisted(Field field, Object object) {
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
