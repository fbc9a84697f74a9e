// Stand-in for Bukkit's YamlConfiguration: a YAML file loaded and saved with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    private YamlConfiguration(Map<String, Object> degerler) {
        super(degerler);
    }

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File dosya) {
        Object okunan = null;
        if (dosya.isFile()) {
            try (Reader r = Files.newBufferedReader(dosya.toPath())) {
                okunan = new Yaml().load(r);
            } catch (IOException e) {
                System.err.println(dosya + " okunamadi: " + e.getMessage());
            }
        }
        return new YamlConfiguration(okunan instanceof Map ? anahtarlar((Map<?, ?>) okunan) : new LinkedHashMap<>());
    }

    /** Keys such as 3 or 30 are read as integers, but paths name them as strings. */
    private static Map<String, Object> anahtarlar(Map<?, ?> m) {
        Map<String, Object> sonuc = new LinkedHashMap<>();
        m.forEach((k, v) -> sonuc.put(String.valueOf(k), v instanceof Map ? anahtarlar((Map<?, ?>) v) : v));
        return sonuc;
    }

    public void save(File dosya) throws IOException {
        dosya.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions secenekler = new DumperOptions();
        secenekler.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer w = Files.newBufferedWriter(dosya.toPath())) {
            new Yaml(secenekler).dump(degerler, w);
        }
    }
}
