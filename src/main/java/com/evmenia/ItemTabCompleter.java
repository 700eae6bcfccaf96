/*
 * Builds completions by streaming every PotionType and then every Material, lowercasing both the
 * names and the typed text so case does not matter; s gives speed and strength before stone, and
 * DIA gives diamond.
 */
package com.evmenia;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.potion.PotionType;

/**
 * Completes the first argument of item-lock and item-unlock to the potion type names, then the
 * material names, that start with what was typed. itemlock-list takes no argument.
 */
public class ItemTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Typing a space after the first word makes args two long, even when the second word is
        // empty, so nothing more is offered.
        if (args.length != 1 || command.getName().equalsIgnoreCase("itemlock-list")) {
            return List.of();
        }
        String prefix = args[0].toLowerCase();
        // A name that is both a potion type and a material is offered once.
        return Stream.concat(Arrays.stream(PotionType.values()), Arrays.stream(Material.values()))
                .map(value -> value.name().toLowerCase())
                .filter(name -> name.startsWith(prefix))
                .distinct()
                .collect(Collectors.toList());
    }
}
