// Stand-in for Bukkit's YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    private YamlConfiguration(Map<String, Object> degerler) {
        super(degerler);
    }

    public static YamlConfiguration loadConfiguration(File dosya) {
        try (Reader r = new FileReader(dosya, StandardCharsets.UTF_8)) {
            return new YamlConfiguration(anahtarlar(new Yaml().load(r)));
        } catch (IOException e) {
            return new YamlConfiguration(new LinkedHashMap<>());
        }
    }

    // Paths name integer keys such as 30 as strings.
    private static Map<String, Object> anahtarlar(Object okunan) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (okunan instanceof Map<?, ?> harita) {
            harita.forEach((k, v) -> m.put(String.valueOf(k), v instanceof Map ? anahtarlar(v) : v));
        }
        return m;
    }

    public void save(File dosya) throws IOException {
        // Unlike Bukkit, missing parent folders are not created, so writing fails with an
        // IOException.
        Files.writeString(dosya.toPath(), new Yaml().dump(degerler));
    }
}
