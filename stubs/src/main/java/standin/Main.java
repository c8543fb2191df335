/* Stand-in server: makes the world, registers the in-memory economy and the stand-in plugins asked for,
 * loads the plugin jars the way a server does (onEnable), then reads typed lines until `stop` or the end
 * of input, and disables the plugins (onDisable). */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.vk2gpz.tokenenchant.event.TEBlockExplodeEvent;
import com.vk2gpz.vkbackpack.VKBackPack;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {

    private static final Map<String, String> STAND_INS = Map.of(
            "MineResetLite", "com.koletar.jj.mineresetlite.MineResetLite",
            "WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin",
            "PrisonMines", "net.lightshard.prisonmines.PrisonMines",
            "AsylumMines", "com.AsylumDevs.AsylumMines.AsylumMines",
            "JetsPrisonMines", "me.jet315.prisonmines.JetsPrisonMines",
            "TokenEnchant", "com.vk2gpz.tokenenchant.TokenEnchant",
            "VKBackPack", "com.vk2gpz.vkbackpack.VKBackPack");

    private final Server server;
    private final PluginManager pm;
    private final Economy economy;
    private final List<Plugin> order = new ArrayList<>();

    /** A server in the folder, with the economy or without, and the named stand-in plugins. */
    public Main(File dir, boolean withEconomy, List<String> standIns) throws Exception {
        server = new Server(new File(dir, "plugins"));
        pm = server.getPluginManager();
        economy = withEconomy ? new MemoryEconomy() : null;
        if (economy != null) {
            server.getServicesManager().register(Economy.class, economy);
        }
        for (String name : standIns) {
            if (!STAND_INS.containsKey(name)) {
                throw new IllegalArgumentException("No stand-in plugin " + name + "; there are " + STAND_INS.keySet());
            }
            JavaPlugin.prepare(server, new PluginDescriptionFile(name, "1.0", STAND_INS.get(name)));
            pm.addPlugin((Plugin) Class.forName(STAND_INS.get(name)).getDeclaredConstructor().newInstance());
        }
    }

    /** Loads a plugin jar, each jar of a folder, or a class folder that holds a plugin.yml. */
    public void load(File file) throws Exception {
        if (file.isDirectory() && !new File(file, "plugin.yml").exists()) {
            File[] jars = file.listFiles((d, n) -> n.endsWith(".jar"));
            Arrays.sort(jars);
            for (File jar : jars) {
                pm.loadPlugin(jar);
            }
        } else {
            pm.loadPlugin(file);
        }
    }

    /** Enables the plugins, each after the plugins its plugin.yml names under depend. */
    public void start() {
        order.clear();
        for (Plugin plugin : pm.getPlugins()) {
            addInOrder(plugin);
        }
        for (Plugin plugin : order) {
            pm.enablePlugin(plugin);
        }
    }

    private void addInOrder(Plugin plugin) {
        if (order.contains(plugin)) {
            return;
        }
        // Only depend orders the enabling, and a named dependency that is not loaded is skipped.
        // Bukkit also orders plugins by softdepend and loadbefore, and it does not load a plugin
        // whose depend is missing.
        for (String name : plugin.getDescription().getDepend()) {
            if (pm.getPlugin(name) != null) {
                addInOrder(pm.getPlugin(name));
            }
        }
        order.add(plugin);
    }

    public void stop() {
        List<Plugin> plugins = new ArrayList<>(order);
        Collections.reverse(plugins);
        for (Plugin plugin : plugins) {
            pm.disablePlugin(plugin);
        }
    }

    private static void print(String s) {
        System.out.println(s);
    }

    private Player online(String name) {
        Player p = server.getPlayer(name);
        if (p == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return p;
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    private static String at(Block b) {
        return b.getType() + " at " + b.getX() + " " + b.getY() + " " + b.getZ();
    }

    /** The blocks that are not air in the box between two corners. */
    private static List<Block> box(World w, String[] a, int from) {
        List<Block> blocks = new ArrayList<>();
        int[] c = new int[6];
        for (int n = 0; n < 6; n++) {
            c[n] = i(a[from + n]);
        }
        for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++) {
            for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++) {
                for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
                    if (w.getBlockAt(x, y, z).getType() != Material.AIR) {
                        blocks.add(w.getBlockAt(x, y, z));
                    }
                }
            }
        }
        return blocks;
    }

    /** Runs one typed line: a player verb, a player's command ("Steve: /sellall") or a console command. */
    public void run(String line) {
        String[] a = line.trim().split(" +");
        try {
            if (a[0].endsWith(":")) {
                Player p = online(a[0].substring(0, a[0].length() - 1));
                server.dispatchCommand(p, line.substring(line.indexOf('/') + 1));
                return;
            }
            switch (a[0]) {
                case "join": {
                    Player p = server.getProfile(a[1]);
                    if (p.isOnline()) {
                        print(p.getName() + " is already online");
                        return;
                    }
                    // The pre-login event fires on the calling thread, and the join follows at
                    // once. A real server fires that event off the main thread and fires a
                    // PlayerLoginEvent between it and the join.
                    pm.callEvent(new AsyncPlayerPreLoginEvent(p.getUniqueId()));
                    p.setOnline(true);
                    pm.callEvent(new PlayerJoinEvent(p));
                    print(p.getName() + " joined the game");
                    return;
                }
                case "quit":
                case "kick": {
                    Player p = online(a[1]);
                    if (a[0].equals("kick")) {
                        PlayerKickEvent kick = new PlayerKickEvent(p);
                        pm.callEvent(kick);
                        if (kick.isCancelled()) {
                            print("The kick of " + p.getName() + " was cancelled");
                            return;
                        }
                    }
                    pm.callEvent(new PlayerQuitEvent(p));
                    p.leave();
                    print(p.getName() + " left the game");
                    return;
                }
                case "op":
                    server.getProfile(a[1]).setOp(true);
                    print("Made " + a[1] + " a server operator");
                    return;
                case "perm":
                    server.getProfile(a[1]).setPermission(a[2]);
                    print(a[1] + " permission " + a[2]);
                    return;
                case "gamemode":
                    online(a[1]).setGameMode(GameMode.valueOf(a[2].toUpperCase()));
                    print(a[1] + " is now in " + a[2].toLowerCase() + " mode");
                    return;
                case "tp": {
                    Player p = online(a[1]);
                    World w = a.length > 5 ? server.createWorld(a[5]) : p.getWorld();
                    Location l = p.getLocation();
                    p.teleport(new Location(w, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), l.getYaw(), l.getPitch()));
                    print(a[1] + " is now at " + p.getLocation());
                    return;
                }
                case "look": {
                    Player p = online(a[1]);
                    Location eye = p.getEyeLocation();
                    double dx = i(a[2]) + 0.5 - eye.getX();
                    double dy = i(a[3]) + 0.5 - eye.getY();
                    double dz = i(a[4]) + 0.5 - eye.getZ();
                    Location l = p.getLocation();
                    l.setYaw((float) Math.toDegrees(Math.atan2(-dx, dz)));
                    l.setPitch((float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
                    p.teleport(l);
                    print(a[1] + " looks at " + at(p.getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4]))));
                    return;
                }
                case "give": {
                    Player p = online(a[1]);
                    ItemStack item = new ItemStack(Material.valueOf(a[2].toUpperCase()));
                    int n = 3;
                    if (a.length > n && a[n].matches("\\d+")) {
                        item.setAmount(i(a[n++]));
                    }
                    if (a.length > n && a[n].matches("\\d+")) {
                        item.setDurability(Short.parseShort(a[n++]));
                    }
                    for (; n < a.length; n++) {
                        String[] e = a[n].split(":");
                        item.addUnsafeEnchantment(Enchantment.getByName(e[0].toUpperCase()), i(e[1]));
                    }
                    print("Gave " + item + " to " + p.getName()
                            + (p.getInventory().addItem(item).isEmpty() ? "" : " (the inventory was full)"));
                    return;
                }
                case "offhand": {
                    Player p = online(a[1]);
                    ItemStack item = new ItemStack(Material.valueOf(a[2].toUpperCase()), a.length > 3 ? i(a[3]) : 1);
                    if (a.length > 4) {
                        item.setDurability(Short.parseShort(a[4]));
                    }
                    p.getInventory().setItemInOffHand(item);
                    print(p.getName() + " holds " + item + " in the off hand");
                    return;
                }
                case "block": {
                    World w = server.createWorld(a.length > 5 ? a[5] : "world");
                    Block b = w.getBlockAt(i(a[1]), i(a[2]), i(a[3]));
                    b.setType(Material.valueOf(a[4].toUpperCase()));
                    print("Set " + at(b));
                    return;
                }
                case "break": {
                    Player p = online(a[1]);
                    Block b = p.getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4]));
                    Material type = b.getType();
                    if (type == Material.AIR) {
                        print("There is no block to break");
                        return;
                    }
                    // Any ore except iron and gold ore gives a fixed 2 experience, and every other
                    // block gives 0. Vanilla Minecraft gives a random amount whose range differs
                    // by ore.
                    BlockBreakEvent event = new BlockBreakEvent(b, p, type.name().endsWith("_ORE") && type != Material.IRON_ORE && type != Material.GOLD_ORE ? 2 : 0);
                    pm.callEvent(event);
                    if (event.isCancelled()) {
                        print(p.getName() + " could not break " + at(b));
                        return;
                    }
                    if (b.getType() == type) {
                        if (p.getGameMode() != GameMode.CREATIVE) {
                            // The drops are only printed. They are not spawned as item entities in
                            // the world, as they would be on a real server.
                            print(b.getDrops(p.getInventory().getItemInMainHand()) + " dropped on the ground");
                        }
                        b.setType(Material.AIR);
                    }
                    print(p.getName() + " broke " + type + " at " + b.getX() + " " + b.getY() + " " + b.getZ());
                    return;
                }
                case "place": {
                    Player p = online(a[1]);
                    Block b = p.getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4]));
                    Material before = b.getType();
                    b.setType(Material.valueOf(a[5].toUpperCase()));
                    BlockPlaceEvent event = new BlockPlaceEvent(b);
                    pm.callEvent(event);
                    if (event.isCancelled()) {
                        b.setType(before);
                        print(p.getName() + " could not place " + a[5]);
                        return;
                    }
                    print(p.getName() + " placed " + at(b));
                    return;
                }
                case "click": {
                    Player p = online(a[1]);
                    Block b = p.getWorld().getBlockAt(i(a[3]), i(a[4]), i(a[5]));
                    pm.callEvent(new PlayerInteractEvent(p, a[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, b));
                    print(p.getName() + " " + a[2] + "-clicked " + at(b));
                    return;
                }
                case "menuclick": {
                    Player p = online(a[1]);
                    Inventory open = p.getOpenInventory();
                    if (open == null) {
                        print(p.getName() + " has no inventory open");
                        return;
                    }
                    // The click event carries only the player. A real InventoryClickEvent also
                    // holds the slot, the clicked item and the click type.
                    InventoryClickEvent click = new InventoryClickEvent(p);
                    pm.callEvent(click);
                    print("The click in " + open.getTitle() + " was " + (click.isCancelled() ? "cancelled" : "allowed")
                            + (p.getOpenInventory() == null ? " and it closed" : ""));
                    return;
                }
                case "close":
                    online(a[1]).closeInventory();
                    print(a[1] + " closed the inventory");
                    return;
                case "inv": {
                    Player p = online(a[1]);
                    print(p.getName() + "'s inventory (the hand is slot 0), " + p.getTotalExperience() + " exp:");
                    List<Inventory> invs = new ArrayList<>();
                    invs.add(p.getInventory());
                    if (pm.getPlugin("VKBackPack") != null) {
                        invs.addAll(VKBackPack.getAllBackPackInventories(p));
                    }
                    if (p.getOpenInventory() != null) {
                        invs.add(p.getOpenInventory());
                    }
                    if (p.getInventory().getItemInOffHand().getType() != Material.AIR) {
                        print(" off hand: " + p.getInventory().getItemInOffHand());
                    }
                    for (Inventory inv : invs) {
                        print(" " + inv.getTitle() + " (" + inv.getSize() + " slots)");
                        ItemStack[] items = inv.getContents();
                        for (int s = 0; s < items.length; s++) {
                            if (items[s] != null) {
                                print("  " + s + ": " + ChatColor.stripColor(items[s].toString()));
                            }
                        }
                    }
                    return;
                }
                case "money":
                    print(economy == null ? "There is no economy" : a[1] + " has $" + String.format("%.2f", economy.getBalance(server.getProfile(a[1]))));
                    return;
                case "wait":
                    // Runs 20 ticks for each second asked for, all at once, without the real time
                    // that a server would take.
                    server.getScheduler().tick(20L * i(a[1]));
                    print(a[1] + " seconds passed");
                    return;
                case "area": {
                    Cuboid area = new Cuboid(a[1], server.getWorld("world"), i(a[2]), i(a[3]), i(a[4]), i(a[5]), i(a[6]), i(a[7]));
                    int n = 0;
                    for (Plugin plugin : pm.getPlugins()) {
                        if (plugin instanceof AreaPlugin) {
                            ((AreaPlugin) plugin).addArea(area);
                            print(plugin.getName() + " area " + a[1] + " defined");
                            n++;
                        }
                    }
                    if (n == 0) {
                        print("No mine or region plugin is loaded");
                    }
                    return;
                }
                case "explode": {
                    List<Block> blocks = box(server.getWorld("world"), a, 1);
                    // The explosion event is built from the block list alone. Bukkit's
                    // EntityExplodeEvent also takes the exploding entity, its location and a
                    // yield.
                    EntityExplodeEvent event = new EntityExplodeEvent(blocks);
                    pm.callEvent(event);
                    if (event.isCancelled()) {
                        print("The explosion was cancelled");
                        return;
                    }
                    blocks.forEach(b -> b.setType(Material.AIR));
                    print("The explosion broke " + blocks.size() + " blocks");
                    return;
                }
                case "teexplode": {
                    if (pm.getPlugin("TokenEnchant") == null) {
                        print("TokenEnchant is not loaded");
                        return;
                    }
                    Player p = online(a[1]);
                    List<Block> blocks = box(p.getWorld(), a, 2);
                    TEBlockExplodeEvent event = new TEBlockExplodeEvent(p, blocks.get(0), new ArrayList<>(blocks));
                    pm.callEvent(event);
                    if (event.isCancelled()) {
                        print("The TokenEnchant explosion was cancelled");
                        return;
                    }
                    blocks.removeIf(b -> b.getType() == Material.AIR);
                    blocks.forEach(b -> b.setType(Material.AIR));
                    print("The TokenEnchant explosion of " + p.getName() + " went off; " + blocks.size() + " blocks dropped on the ground");
                    return;
                }
                case "backpack": {
                    if (pm.getPlugin("VKBackPack") == null) {
                        print("VKBackPack is not loaded");
                        return;
                    }
                    Player p = online(a[1]);
                    Inventory pack = VKBackPack.hasBackPack(p) ? VKBackPack.getAllBackPackInventories(p).get(0) : VKBackPack.giveBackPack(p);
                    if (a.length > 2) {
                        pack.addItem(new ItemStack(Material.valueOf(a[2].toUpperCase()), a.length > 3 ? i(a[3]) : 1));
                    }
                    print(p.getName() + " has a backpack");
                    return;
                }
                default:
                    server.dispatchCommand(server.getConsoleSender(), line.startsWith("/") ? line.substring(1) : line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
            print("Bad line '" + line + "': " + ex.getMessage());
        }
    }

    /** Arguments: [--no-economy] [--with Name,Name] [--dir folder] plugin jars or folders of jars. */
    public static void main(String[] args) throws Exception {
        boolean withEconomy = true;
        List<String> standIns = new ArrayList<>();
        File dir = new File("server");
        List<File> plugins = new ArrayList<>();
        for (int n = 0; n < args.length; n++) {
            if (args[n].equals("--no-economy")) {
                withEconomy = false;
            } else if (args[n].equals("--with")) {
                standIns.addAll(Arrays.asList(args[++n].split(",")));
            } else if (args[n].equals("--dir")) {
                dir = new File(args[++n]);
            } else {
                plugins.add(new File(args[n]));
            }
        }
        Main main = new Main(dir, withEconomy, standIns);
        for (File plugin : plugins) {
            main.load(plugin);
        }
        main.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                print("> " + line.trim());
                main.run(line);
            }
        }
        main.stop();
    }
}
