// Stand-in for Bukkit's ConfigurationSection.
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {

    protected final Map<String, Object> degerler;

    protected ConfigurationSection(Map<String, Object> degerler) {
        this.degerler = degerler;
    }

    private Object get(String yol) {
        Object d = degerler;
        for (String parca : yol.split("\\.")) {
            d = d instanceof Map<?, ?> m ? m.get(parca) : null;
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
        return get(yol) instanceof Number n ? n.intValue() : varsayilan;
    }

    public List<String> getStringList(String yol) {
        List<String> liste = new ArrayList<>();
        if (get(yol) instanceof List<?> l) {
            l.forEach(d -> liste.add(String.valueOf(d)));
        }
        return liste;
    }

    public ConfigurationSection getConfigurationSection(String yol) {
        return get(yol) instanceof Map m ? new ConfigurationSection(m) : null;
    }

    public Set<String> getKeys(boolean derin) {
        // derin is ignored, so only top-level keys come back, while Bukkit with true also lists
        // nested paths.
        return degerler.keySet();
    }

    public void set(String yol, Object deger) {
        String[] p = yol.split("\\.", 2);
        if (p.length == 1) {
            // Storing null keeps the key, where Bukkit removes it.
            degerler.put(yol, deger);
        } else if (degerler.computeIfAbsent(p[0], k -> new LinkedHashMap<>()) instanceof Map m) {
            new ConfigurationSection(m).set(p[1], deger);
        }
    }
}
