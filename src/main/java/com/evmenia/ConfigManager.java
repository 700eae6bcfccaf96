/*
 * Turns the lock map into a flat YAML file and back, one top-level key per material with an int
 * value. Each load reads the file afresh and each save builds a new configuration, so the file is
 * always rewritten whole and never merged with what it held before.
 */
package com.evmenia;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps item locks in locked-items.yml in the plugin's data folder: material name to allowed
 * total, -1 for fully locked. Potion locks are not kept.
 */
public class ConfigManager {

    private final Itemlock plugin;
    private final File file;

    public ConfigManager(Itemlock plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "locked-items.yml");
    }

    public Map<Material, Integer> loadLockedItems() {
        Map<Material, Integer> lockedItems = new HashMap<>();
        // A missing file loads as an empty configuration, so the first start gives an empty map.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        for (String key : config.getKeys(false)) {
            Material material = Material.matchMaterial(key);
            if (material == null) {
                plugin.getLogger().warning("Skipping unknown item in " + file.getName() + ": " + key);
            } else {
                // A value that is not a number reads as 0.
                lockedItems.put(material, config.getInt(key));
            }
        }
        return lockedItems;
    }

    /**
     * Replaces the file's contents with exactly this map, so an unlocked item is gone from it.
     */
    public void saveLockedItems(Map<Material, Integer> lockedItems) {
        YamlConfiguration config = new YamlConfiguration();
        for (Map.Entry<Material, Integer> entry : lockedItems.entrySet()) {
            config.set(entry.getKey().name(), entry.getValue());
        }
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save " + file + ": " + e.getMessage());
        }
    }
}
