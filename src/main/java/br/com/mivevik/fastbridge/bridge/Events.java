/*
 * Reacts to server events for players in a bridge run and keeps that run's rules in place. Each
 * handler looks up the player's run with manager.getBridge and does nothing if that returns null.
 * The one exception is the menu click, which stores a chosen block per player UUID in the
 * blockSelect map; the place handler later reads that map back, and the quit handler clears it.
 * Placed blocks are recorded in the run's block list, and the break handler allows breaking only
 * those blocks. Lookup keys, a permission prefix, a placeholder and a material name are read from
 * static fields that are filled once when the class loads.
 */
package br.com.mivevik.fastbridge.bridge;

import br.com.mivevik.fastbridge.Main;
import br.com.mivevik.fastbridge.api.JavaUtils;
import br.com.mivevik.fastbridge.api.SoundsAPI;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;

public class Events implements Listener {

    /**
     * Read once when the listener is constructed, so the plugin's manager must already exist
     * before an Events instance is created.
     */
    private Manager manager = Main.getPlugin().getManager();

    // DES decryption with a key taken from the first 8 bytes of the digest of the given password
    private static String decryptDesDigest(final String input, final String key) {
        // Hashes the key, keeps only the first 8 bytes of the digest as key material, and decrypts
        // the Base64-decoded input into a UTF-8 string. Any failure prints the stack trace and
        // returns null instead of throwing.
        try {
            byte[] digestOfPassword = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 8);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] result = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with the repeated key
    private static String decryptXorBase64(final String input, final String key) {
        // Each decoded char is XORed with the key char at the same position modulo the key length.
        // With a 3-char key, input chars 0, 1, 2, 3 use key chars 0, 1, 2, 0.
        String decodedBase64 = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        int index = 0;
        char[] keyChars = key.toCharArray();
        for (char c : decodedBase64.toCharArray()) {
            output.append((char) (c ^ keyChars[index++ % keyChars.length]));
        }
        return String.valueOf(output);
    }

    // Decryption with the full digest of the given password as key
    private static String decryptDesPlain(final String input, final String key) {
        // Same flow as decryptDesDigest, except the whole digest is used as key material rather
        // than being cut to 8 bytes. It also returns null after printing the stack trace on any
        // exception.
        try {
            byte[] digestOfPassword = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(digestOfPassword, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] result = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @EventHandler
    public void event(final InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();

        if (event.getCurrentItem() == null) return;

        // The menu is recognised only by its view title, so any inventory whose title equals this
        // message is treated as the block menu, and the click is cancelled so the item cannot be
        // taken.
        if (event.getView().getTitle().equals(manager.getMessages().get(menuTitleKey))) {
            event.setCancelled(true);
            // Works on a clone so that the later setAmount does not change the stack shown in the
            // menu.
            ItemStack item = event.getCurrentItem().clone();
            // The permission node is the prefix plus the lowercased material name, so a STONE item
            // checks prefix + "stone".
            if (!player.hasPermission(blockPermissionPrefix + item.getType().name().toLowerCase())) {
                player.sendMessage(Main.getPlugin().getManager().getMessages().get(noPermissionKey));
                player.playSound(player.getLocation(), SoundsAPI.CLICK.bukkitSound(), 1, 1);
                player.closeInventory();
                return;
            }
            // The configured amount is parsed on every click, so a non-numeric message would make
            // parseInt throw NumberFormatException here.
            item.setAmount(Integer.parseInt(manager.getMessages().get(blockAmountKey)));
            manager.getBlockSelect().put(player.getUniqueId(), item);
            player.sendMessage(manager.getMessages().get(blockSelectedKey).replace(blockPlaceholder, item.getType().name().toLowerCase()));
            player.playSound(player.getLocation(), SoundsAPI.CHICKEN_EGG_POP.bukkitSound(), 1, 1);
            player.closeInventory();

            // Only a player already in a run has their inventory cleared and manager.getItems
            // called after the selection is stored.
            if (manager.getBridge(player) != null) {
                player.getInventory().clear();
                manager.getItems(player);
            }
        }
    }

    @EventHandler
    public void event(final BlockPlaceEvent event) {
        Player player = event.getPlayer();
        if (manager.getBridge(player) != null) {
            Ponte bridge = Main.getPlugin().getManager().getBridge(player);
            Block block = event.getBlock();
            // Only a block whose type and data value both match the player's selected item is
            // handled; other placed blocks are neither recorded nor cancelled here.
            if (block.getType().equals(manager.getBlockSelect().get(player.getUniqueId()).getType()) && block.getData() == manager.getBlockSelect().get(player.getUniqueId()).getData().getData()) {
                if (bridge.isRegened()) {
                    // Block locations sit on whole coordinates, so a distance below 1 means the
                    // block is placed exactly at the run's end location, which is refused.
                    if (bridge.getEnd().distance(event.getBlock().getLocation()) < 1) {
                        event.setCancelled(true);
                    } else {
                        // Recording the block here is what later lets the break handler allow it
                        // to be broken.
                        bridge.getBlocks().add(event.getBlock());
                        if (player.getItemInHand() != null && player.getItemInHand().getType().equals(manager.getBlockSelect().get(player.getUniqueId()).getType())) {
                            // Refills the held stack by one per placement, capped at the maximum
                            // stack size; a full stack of 64 stays at 64.
                            if (player.getItemInHand().getAmount() < player.getItemInHand().getMaxStackSize()) {
                                player.getItemInHand().setAmount(player.getItemInHand().getAmount()+1);
                            }
                        }
                    }
                    // The first accepted placement starts the run when isGameStart is false.
                    if (!bridge.isGameStart()) bridge.Go();

                } else {
                    event.setCancelled(true);
                    player.sendMessage(manager.getMessages().get(blockPlaceDeniedKey));
                }
            }
        }
    }

    @EventHandler
    public void event(final EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();

            if (manager.getBridge(player) != null) {
                // Players in a run take no damage of any kind; falling into the void also ends the
                // run.
                event.setCancelled(true);
                if (event.getCause() == EntityDamageEvent.DamageCause.VOID) {
                    Main.getPlugin().getManager().getBridge(player).Stop();
                }
            }
        }
    }

    @EventHandler
    public void event(final PlayerQuitEvent event) {
        // The quit message is suppressed for every player, whether or not they are in a run.
        event.setQuitMessage(null);
        Player player = event.getPlayer();
        if (manager.getBridge(player) != null) {
            Ponte p = Main.getPlugin().getManager().getBridge(event.getPlayer());
            // Stop is called while the run still has its player set; only afterwards is the player
            // detached, cleared and removed from the playerPonte map.
            p.Stop();
            p.setPlayer(null);
            JavaUtils.clearPlayer(player);
            manager.getPlayerPonte().remove(player.getUniqueId());
        }
        manager.getBlockSelect().remove(player.getUniqueId());
    }

    @EventHandler
    public void event(final PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // PHYSICAL is the action for stepping on a plate. Material.valueOf throws
        // IllegalArgumentException if finishPlateMaterial names no material.
        if (event.getAction() == Action.PHYSICAL && event.getClickedBlock().getType().equals(Material.valueOf(finishPlateMaterial)) && manager.getBridge(player) != null) {
            Ponte bridge = manager.getBridge(player);
            // The 1.5 tolerance accepts the plate at the end location or one block away along a
            // single axis. The finish flag is set before Stop runs.
            if (bridge.getEnd().distance(event.getClickedBlock().getLocation()) < 1.5) {
                bridge.setFinish(true);
                bridge.Stop();
            }
        }

        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (player.getItemInHand() != null) {
                ItemStack item = player.getItemInHand();
                if (!item.hasItemMeta()) {
                    return;
                }
                if (!item.getItemMeta().hasDisplayName()) {
                    return;
                }
                // Items are identified by display name alone. The leave item acts only during a
                // run, while the menu item works anywhere; both checks run, so an item matching
                // both names triggers both.
                if (item.getItemMeta().getDisplayName().equals(manager.getMessages().get(leaveItemKey))) {
                    if (manager.getBridge(player) != null) {
                        manager.leave(player);
                        event.setCancelled(true);
                    }
                }
                if (item.getItemMeta().getDisplayName().equals(manager.getMessages().get(menuItemKey))) {
                    manager.Menu(player);
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void event(final PlayerDropItemEvent event) {
        if (manager.getBridge(event.getPlayer()) != null) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void event(final BlockBreakEvent event){

        if (manager.getBridge(event.getPlayer()) != null) {
            Ponte bridge = manager.getBridge(event.getPlayer());
            // Only blocks recorded by the place handler may be broken during a run.
            if (!bridge.getBlocks().contains(event.getBlock())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void event(final PlayerToggleFlightEvent event){
        if (Main.getPlugin().getManager().getBridge(event.getPlayer()) != null) {
            // Toggling flight before the run has started is allowed; once it has started, toggling
            // flight ends the run with a message.
            if (Main.getPlugin().getManager().getBridge(event.getPlayer()).isGameStart()) {
                Main.getPlugin().getManager().getBridge(event.getPlayer()).Stop();
                event.getPlayer().sendMessage(Main.getPlugin().getManager().getMessages().get(flightStopKey));
            }
        }
    }

    /**
     * These values are set in the static block below and are used as keys into the messages map,
     * or, for the permission prefix, placeholder and material name, directly as text.
     */
    private static String blockPlaceDeniedKey;
    private static String finishPlateMaterial;
    private static String leaveItemKey;
    private static String menuItemKey;
    private static String menuTitleKey;
    private static String blockPermissionPrefix;
    private static String blockAmountKey;
    private static String blockSelectedKey;
    private static String blockPlaceholder;
    private static String noPermissionKey;
    private static String flightStopKey;
    static {
        // Runs once at class load, before any handler can fire, and each field is left null if its
        // decryption fails.
        blockPlaceDeniedKey = decryptDesPlain("", "");
        finishPlateMaterial = decryptXorBase64("", "");
        leaveItemKey = decryptDesPlain("", "");
        menuItemKey = decryptXorBase64("", "");
        menuTitleKey = decryptDesDigest("", "");
        blockPermissionPrefix = decryptDesPlain("", "");
        blockAmountKey = decryptDesPlain("", "");
        blockSelectedKey = decryptXorBase64("", "");
        blockPlaceholder = decryptDesPlain("", "");
        noPermissionKey = decryptDesPlain("", "");
        flightStopKey = decryptDesPlain("", "");
    }
}
