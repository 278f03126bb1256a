// Stand-in for Cloth Config's AbstractConfigListEntry: an entry keeps its value; save hands it to the save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T> {
    private final Component name;
    private final T defaultValue;
    private final Consumer<T> saveConsumer;
    private T value;

    public AbstractConfigListEntry(Component name, T value, T defaultValue, Consumer<T> saveConsumer) {
        this.name = name;
        this.value = value;
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;
    }

    public Component getFieldName() { return name; }
    public T getValue() { return value; }
    public void setValue(T v) { value = v; }

    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }
}
