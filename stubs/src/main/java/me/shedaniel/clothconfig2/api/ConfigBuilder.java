// Stand-in for Cloth Config's ConfigBuilder: categories, then a screen whose Save runs every entry's save, then the saving runnable.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private Component title = Component.m_237113_("");
    private Screen parent;
    private Runnable savingRunnable = () -> {};

    public static ConfigBuilder create() { return new ConfigBuilder(); }

    public ConfigBuilder setParentScreen(Screen screen) {
        parent = screen;
        return this;
    }

    public ConfigBuilder setTitle(Component value) {
        title = value;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() { return new ConfigEntryBuilder(); }

    public ConfigCategory getOrCreateCategory(Component key) {
        return categories.computeIfAbsent(key.getString(), k -> new ConfigCategory(key));
    }

    public ConfigBuilder setSavingRunnable(Runnable runnable) {
        savingRunnable = runnable;
        return this;
    }

    public Screen build() { return new ClothConfigScreen(title, parent, List.copyOf(categories.values()), savingRunnable); }

    /** The built screen. */
    public static class ClothConfigScreen extends Screen {
        public final Screen parent;
        public final List<ConfigCategory> categories;
        private final Runnable savingRunnable;

        ClothConfigScreen(Component title, Screen parent, List<ConfigCategory> categories, Runnable savingRunnable) {
            super(title);
            this.parent = parent;
            this.categories = categories;
            this.savingRunnable = savingRunnable;
        }

        public void save() {
            categories.forEach(c -> c.getEntries().forEach(AbstractConfigListEntry::save));
            savingRunnable.run();
        }
    }
}
