// Stands in for the Bukkit API: a YAML file's top-level keys, parsed with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {
    private Map<?, ?> map = Map.of();

    public void load(File file) throws IOException, InvalidConfigurationException {
        Object top;
        try {
            top = new Yaml().load(Files.readString(file.toPath()));
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        // An empty file is an empty configuration
        if (top != null && !(top instanceof Map))
            throw new InvalidConfigurationException("Top level is not a mapping");
        map = top == null ? Map.of() : (Map<?, ?>) top;
    }

    public String getString(String path) {
        // Takes the whole path as one top-level key; Bukkit splits a path at dots into nested
        // sections.
        Object value = map.get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return map.get(path) instanceof Number n ? n.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return map.get(path) instanceof Boolean b && b;
    }
}
