// Stand-in for the platform class org.elbetor.core.settings.NubaProperty, written from its callers.
package org.elbetor.core.settings;

/**
 * A setting: its key in the settings file and the value used when the file has none.
 */
public class NubaProperty<T> {

    private final String key;

    private final T defaultValue;

    private NubaProperty(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public static class Builder<T> {

        private final String key;

        private T defaultValue;

        public Builder(String key) {
            this.key = key;
        }

        public Builder<T> defaultValue(T defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public NubaProperty<T> build() {
            return new NubaProperty<T>(key, defaultValue);
        }
    }
}
