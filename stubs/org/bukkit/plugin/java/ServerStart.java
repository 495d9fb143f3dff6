// Stand-in of the Bukkit 1.8.8 API. It starts the plug-in named by plugin.yml as a server does.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.WorldCreator;
import org.yaml.snakeyaml.Yaml;

public final class ServerStart {
    public static void main(String[] args) throws Exception {
        Logger log = Logger.getLogger("Minecraft");
        Map<?, ?> description = new Yaml().load(ServerStart.class.getClassLoader().getResourceAsStream("plugin.yml"));
        String name = description.get("name") + " v" + description.get("version");
        new WorldCreator("world").createWorld();
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        plugin.init(new File("target/server/plugins", (String) description.get("name")),
                commands == null ? Collections.emptySet() : commands.keySet());
        log.info("Enabling " + name);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            log.log(Level.SEVERE, "Error occurred while enabling " + name, e);
        }
        log.info("Disabling " + name);
        // onDisable runs right after onEnable, even a failed one, so repeating tasks get no server
        // time; a server keeps a plugin enabled until it stops.
        plugin.onDisable();
    }
}
