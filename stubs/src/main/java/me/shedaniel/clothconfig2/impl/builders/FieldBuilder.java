// Stand-in for Cloth Config's field builders (toggle, int, double, text).
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.network.chat.Component;

public class FieldBuilder<T> {
    private final Component name;
    private final T value;
    private T defaultValue;
    private Consumer<T> saveConsumer;

    public FieldBuilder(Component name, T value) {
        this.name = name;
        this.value = value;
    }

    public FieldBuilder<T> setDefaultValue(T v) {
        defaultValue = v;
        return this;
    }

    /**
     * Bounds and tooltips are dropped here; Cloth Config keeps them on the entry.
     */
    public FieldBuilder<T> setMin(T min) { return this; }
    public FieldBuilder<T> setMax(T max) { return this; }
    public FieldBuilder<T> setTooltip(Component... tooltip) { return this; }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> consumer) {
        saveConsumer = consumer;
        return this;
    }

    public AbstractConfigListEntry<T> build() { return new AbstractConfigListEntry<>(name, value, defaultValue, saveConsumer); }
}
