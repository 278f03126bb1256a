// Stand-in for Forge's RegistryObject: a value looked up by id once registered.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ForgeRegistry<? super T> registry;

    private RegistryObject(ResourceLocation id, ForgeRegistry<? super T> registry) {
        this.id = id;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, ForgeRegistry<T> registry) {
        return new RegistryObject<>(id, registry);
    }

    public boolean isPresent() { return registry.getValue(id) != null; }

    @SuppressWarnings("unchecked")
    @Override public T get() {
        // Looks the id up on every call, whereas Forge's RegistryObject keeps a value it binds
        // when registries update.
        Object value = registry.getValue(id);
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return (T) value;
    }
}
