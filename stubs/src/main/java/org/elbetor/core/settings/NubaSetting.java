// Stand-in for the platform's settings store (org.elbetor.core.settings.NubaSetting), written from its callers.
package org.elbetor.core.settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.springframework.core.io.Resource;

/**
 * The values of the settings file, read once.
 */
public class NubaSetting {

    private final Properties values = new Properties();

    public NubaSetting(Resource settingsFile) {
        try (InputStream in = settingsFile.getInputStream()) {
            values.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The configured value, or the property's default when the file has none.
     */
    public Boolean getValueAsBoolean(NubaProperty<Boolean> property) {
        String value = values.getProperty(property.getKey());
        return value == null ? property.getDefaultValue() : Boolean.valueOf(value.trim());
    }
}
