// Stand-in for Bukkit's ConfigurationSection: a YAML map read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    protected final Map<String, Object> degerler;

    protected ConfigurationSection(Map<String, Object> degerler) {
        this.degerler = degerler;
    }

    @SuppressWarnings("unchecked")
    private Object get(String yol) {
        Object d = degerler;
        for (String parca : yol.split("\\.")) {
            if (!(d instanceof Map)) {
                return null;
            }
            d = ((Map<String, Object>) d).get(parca);
        }
        return d;
    }

    public boolean contains(String yol) {
        return get(yol) != null;
    }

    public String getString(String yol) {
        Object d = get(yol);
        return d == null ? null : d.toString();
    }

    public int getInt(String yol, int varsayilan) {
        Object d = get(yol);
        return d instanceof Number ? ((Number) d).intValue() : varsayilan;
    }

    public List<String> getStringList(String yol) {
        List<String> liste = new ArrayList<>();
        if (get(yol) instanceof List) {
            for (Object d : (List<?>) get(yol)) {
                liste.add(String.valueOf(d));
            }
        }
        return liste;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String yol) {
        Object d = get(yol);
        return d instanceof Map ? new ConfigurationSection((Map<String, Object>) d) : null;
    }

    public Set<String> getKeys(boolean derin) {
        return new LinkedHashSet<>(degerler.keySet());
    }

    @SuppressWarnings("unchecked")
    public void set(String yol, Object deger) {
        Map<String, Object> m = degerler;
        String[] parcalar = yol.split("\\.");
        for (int i = 0; i < parcalar.length - 1; i++) {
            m = (Map<String, Object>) m.computeIfAbsent(parcalar[i], k -> new LinkedHashMap<>());
        }
        m.put(parcalar[parcalar.length - 1], deger);
    }
}
