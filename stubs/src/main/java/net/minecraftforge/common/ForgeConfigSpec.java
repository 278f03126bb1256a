// Stand-in for Forge's ForgeConfigSpec, on night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A tree of typed, commented config entries with defaults, bound to one night-config
 * {@link CommentedConfig} at a time. Built with {@link Builder}; the loader hands it a config
 * through {@link #setConfig}, after which the {@link ConfigValue}s read and write that config.
 */
public final class ForgeConfigSpec {

    private final Section root;
    private volatile CommentedConfig config;

    private ForgeConfigSpec(Section root) {
        this.root = root;
    }

    /** Whether a config is currently attached (see {@link #setConfig}). */
    public boolean isLoaded() {
        return config != null;
    }

    /**
     * Attaches a config, correcting it against this spec first; a file config that needed
     * corrections is saved. Passing {@code null} detaches the current config.
     */
    public void setConfig(CommentedConfig config) {
        if (config != null && correct(config) > 0 && config instanceof FileConfig file) {
            file.save();
        }
        this.config = config;
    }

    /**
     * Makes {@code config} match this spec: missing or wrong-typed values get their default,
     * numbers outside their range are clamped to the nearest bound, keys the spec does not know
     * are removed, and every comment is set from the spec (ranged values get a "Range: a ~ b" line).
     *
     * @return the number of changes made (values fixed, keys removed, comments rewritten)
     */
    public int correct(CommentedConfig config) {
        return correct(root, config);
    }

    /** Writes the attached config back to its file, if it is a file config. */
    public void save() {
        CommentedConfig current = loadedConfig();
        if (current instanceof FileConfig file) {
            file.save();
        }
    }

    private CommentedConfig loadedConfig() {
        CommentedConfig current = config;
        if (current == null) {
            throw new IllegalStateException("Config spec has no config loaded");
        }
        return current;
    }

    private static int correct(Section section, CommentedConfig config) {
        int changes = 0;
        for (Map.Entry<String, Object> entry : section.children.entrySet()) {
            List<String> key = List.of(entry.getKey());
            Object raw = config.get(key);
            String comment;
            if (entry.getValue() instanceof Section child) {
                CommentedConfig sub;
                if (raw instanceof CommentedConfig commented) {
                    sub = commented;
                } else if (raw instanceof Config plain) {
                    sub = CommentedConfig.fake(plain);
                } else {
                    sub = config.createSubConfig();
                    config.set(key, sub);
                    changes++;
                }
                changes += correct(child, sub);
                comment = child.comment;
            } else {
                ConfigValue<?> value = (ConfigValue<?>) entry.getValue();
                Object fixed = value.correct(raw);
                if (fixed != raw) {
                    config.set(key, fixed);
                    changes++;
                }
                comment = value.comment;
            }
            if (!Objects.equals(comment, config.getComment(key))) {
                if (comment == null) {
                    config.removeComment(key);
                } else {
                    config.setComment(key, comment);
                }
                changes++;
            }
        }
        for (String name : new ArrayList<>(config.valueMap().keySet())) {
            if (!section.children.containsKey(name)) {
                config.remove(List.of(name));
                config.removeComment(List.of(name));
                changes++;
            }
        }
        return changes;
    }

    private static List<String> split(String path) {
        List<String> parts = Arrays.asList(path.split("\\.", -1));
        if (parts.contains("")) {
            throw new IllegalArgumentException("Invalid config path: '" + path + "'");
        }
        return parts;
    }

    /** A node of the spec tree holding sections and values by key, in definition order. */
    private static final class Section {
        private final Map<String, Object> children = new LinkedHashMap<>();
        private String comment;
    }

    /**
     * Defines a spec: {@link #comment} applies to the next {@link #push} or define call,
     * {@link #push}/{@link #pop} enter and leave sections, and dotted names are paths.
     */
    public static final class Builder {

        private final Section root = new Section();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String pendingComment;

        /** Sets the comment (one line per argument) for the next push or define. */
        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        /** Enters the section at {@code path} (relative to the current one), creating it if needed. */
        public Builder push(String path) {
            List<String> parts = split(path);
            Section section = root;
            for (String part : currentPath) {
                section = (Section) section.children.get(part);
            }
            for (String part : parts) {
                section = childSection(section, part);
            }
            if (pendingComment != null) {
                section.comment = pendingComment;
                pendingComment = null;
            }
            currentPath.addAll(parts);
            return this;
        }

        /** Leaves the innermost section. */
        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /** Defines a boolean value. */
        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, takeComment(null)));
        }

        /** Defines an int value limited to {@code min..max}. */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            checkRange(path, defaultValue, min, max);
            String comment = takeComment("Range: " + min + " ~ " + max);
            return add(new IntValue(fullPath(path), defaultValue, comment, min, max));
        }

        /** Defines a double value limited to {@code min..max}. */
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            checkRange(path, defaultValue, min, max);
            String comment = takeComment("Range: " + min + " ~ " + max);
            return add(new DoubleValue(fullPath(path), defaultValue, comment, min, max));
        }

        /** Finishes the spec and binds every value defined so far to it. */
        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(root);
            for (ConfigValue<?> value : values) {
                value.spec = spec;
            }
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            Section section = root;
            List<String> path = ((ConfigValue<?>) value).path;
            for (String part : path.subList(0, path.size() - 1)) {
                section = childSection(section, part);
            }
            String key = path.get(path.size() - 1);
            if (section.children.containsKey(key)) {
                throw new IllegalArgumentException("Config path defined twice: " + String.join(".", path));
            }
            section.children.put(key, value);
            values.add(value);
            return value;
        }

        private static Section childSection(Section parent, String name) {
            Object child = parent.children.computeIfAbsent(name, k -> new Section());
            if (!(child instanceof Section section)) {
                throw new IllegalArgumentException("'" + name + "' is already a value, not a section");
            }
            return section;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        private String takeComment(String extraLine) {
            String comment = pendingComment;
            pendingComment = null;
            if (extraLine == null) {
                return comment;
            }
            return comment == null ? extraLine : comment + "\n" + extraLine;
        }

        private static void checkRange(String path, double defaultValue, double min, double max) {
            if (min > max || defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Bad range for '" + path + "': default " + defaultValue
                        + ", range " + min + " ~ " + max);
            }
        }
    }

    /**
     * One entry of a spec. {@link #get()} and {@link #set} go to the config attached to the
     * spec and throw {@link IllegalStateException} while none is attached.
     */
    public static class ConfigValue<T> {

        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private ForgeConfigSpec spec;

        private ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The current value in the loaded config (the default if it is missing or unusable). */
        public T get() {
            return convert(spec().loadedConfig().get(path));
        }

        /** The default value given at definition. */
        public T getDefault() {
            return defaultValue;
        }

        /** Writes {@code value} into the loaded config; call {@link ForgeConfigSpec#save()} to persist it. */
        public void set(T value) {
            spec().loadedConfig().set(path, Objects.requireNonNull(value, "value"));
        }

        private ForgeConfigSpec spec() {
            if (spec == null) {
                throw new IllegalStateException("Config value " + String.join(".", path) + " is not part of a built spec");
            }
            return spec;
        }

        /** Turns a raw config value into {@code T}, falling back to the default. */
        T convert(Object raw) {
            @SuppressWarnings("unchecked")
            T value = defaultValue.getClass().isInstance(raw) ? (T) raw : defaultValue;
            return value;
        }

        /** Returns {@code raw} itself when it is acceptable, otherwise the value to store instead. */
        Object correct(Object raw) {
            return defaultValue.getClass().isInstance(raw) ? raw : defaultValue;
        }

        /** Shared correction for ranged numbers: non-numbers get the default, others are clamped. */
        static Object clamp(Object raw, Number min, Number max, Object defaultValue) {
            if (!(raw instanceof Number number)) {
                return defaultValue;
            }
            if (number.doubleValue() < min.doubleValue()) {
                return min;
            }
            if (number.doubleValue() > max.doubleValue()) {
                return max;
            }
            return raw;
        }
    }

    /** A boolean entry. */
    public static class BooleanValue extends ConfigValue<Boolean> {

        private BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }

    /** An int entry with an inclusive range. */
    public static class IntValue extends ConfigValue<Integer> {

        private final Integer min;
        private final Integer max;

        private IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer convert(Object raw) {
            return raw instanceof Number number ? number.intValue() : getDefault();
        }

        @Override
        Object correct(Object raw) {
            return clamp(raw, min, max, getDefault());
        }
    }

    /** A double entry with an inclusive range. */
    public static class DoubleValue extends ConfigValue<Double> {

        private final Double min;
        private final Double max;

        private DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Double convert(Object raw) {
            return raw instanceof Number number ? number.doubleValue() : getDefault();
        }

        @Override
        Object correct(Object raw) {
            return clamp(raw, min, max, getDefault());
        }
    }
}
