/*
 * Lets permitted players take spawners with their creature type kept, and pick a type from a menu.
 * Breaking a spawner may give the breaker a spawner item whose name and stored block state carry
 * the type. A sneaking right-click on a block opens a chest menu with one spawner item per
 * CreatureType. Clicking one of those items turns its name back into a type name and runs the
 * spawner command as the clicker. The silk touch and chance settings come from static flags that
 * Main sets in onEnable.
 */
package cz.Midenix.SoftSpawners;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.CreatureType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;

public class Events implements Listener{
	
	@EventHandler
	public void blockBreak(BlockBreakEvent e){
		if(e.getBlock().getType() == Material.MOB_SPAWNER && e.getPlayer().hasPermission("softspawners.break")){
			CreatureSpawner b = (CreatureSpawner) e.getBlock().getState();
			boolean canbreak = true;
			// A spawner with no type name, an empty one or a single space is left to the normal
			// break, with no item given.
			if(b.getCreatureTypeName() == null || "".equals(b.getCreatureTypeName()) || " ".equals(b.getCreatureTypeName())){
				canbreak = false;
				return;
			}
			// With RequireSilktouch on, only a held item with Silk Touch keeps the spawner; any
			// other tool gets the normal break.
			if(Main.silktouch && !e.getPlayer().getItemInHand().containsEnchantment(Enchantment.SILK_TOUCH)){
				canbreak = false;
				return;
			}
			// nextBoolean gives false about half the time, and then the event is left as it is, so
			// the block breaks normally and no item is given.
			if(Main.chance50){
				Random r = new Random();
				canbreak = r.nextBoolean();
			}
			if(canbreak == true){
				ItemStack is = new ItemStack(Material.MOB_SPAWNER, 1);
				BlockStateMeta meta = (BlockStateMeta) is.getItemMeta();
				// The spawner state from the meta must be written back with setBlockState and then
				// setItemMeta, or the item won't keep the type.
				CreatureSpawner cs = (CreatureSpawner) meta.getBlockState();
				meta.setDisplayName(ChatColor.AQUA + b.getCreatureTypeName() + " spawner");
				cs.setCreatureTypeByName(b.getCreatureTypeName());
				meta.setBlockState(cs);
				is.setItemMeta(meta);
				e.getPlayer().getInventory().addItem(is);
				// Once the break is cancelled, the block is cleared by setting it to AIR, so the
				// item given is the only result of the break.
				e.setCancelled(true);
				e.getBlock().setType(Material.AIR);
			}
		}
	}
	
	@EventHandler
	public void interact(PlayerInteractEvent e){
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().isSneaking() && e.getPlayer().hasPermission("softspawners.set")){
			if(Main.main.getServer().getBukkitVersion().startsWith("1.8")){
				int all = CreatureType.values().length + 9;
				all -= all % 9;
				Inventory inv = Bukkit.createInventory(null, 63, ChatColor.GREEN + "" + ChatColor.BOLD + "Select type of spawner!");
				int slot = 0;
				for(CreatureType type: CreatureType.values()){
					
					ItemStack is = new ItemStack(Material.MOB_SPAWNER, 1);
					BlockStateMeta meta = (BlockStateMeta) is.getItemMeta();
					CreatureSpawner cs = (CreatureSpawner) meta.getBlockState();
					// replaceAll runs over the whole coloured string, so IRON_GOLEM shows as "IRON
					// GOLEM". The click handler reverses this.
					meta.setDisplayName((ChatColor.AQUA + "" + ChatColor.BOLD + type).replaceAll("_", " "));
					cs.setCreatureType(type);
					meta.setBlockState(cs);
					is.setItemMeta(meta);
					// Slots fill from 0 in the order of CreatureType.values().
					inv.setItem(slot, is);
					slot++;
				}
				e.getPlayer().openInventory(inv);
			}
			else{
				e.getPlayer().sendMessage(ChatColor.RED + "Support for versions other than 1.8.x will be added soon!");
			}
		}
	}
	
	@EventHandler
	public void inventory(InventoryClickEvent e){
		String name = ChatColor.GREEN + "" + ChatColor.BOLD + "Select type of spawner!";
		String invname = e.getInventory().getName();
		// The menu is found by its title prefix. Any click on an item in it is cancelled, so the
		// menu items can't be taken.
		if(invname.startsWith(name)){
			if(e.getCurrentItem() != null){
				e.setCancelled(true);
				if(e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()){
					// stripColor removes the colour codes and spaces turn back into underscores,
					// so "IRON GOLEM" becomes "IRON_GOLEM", the argument to "spawner".
					String type = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()).replaceAll(" ", "_");
					Bukkit.dispatchCommand(e.getWhoClicked(), "spawner " + type);
					e.getWhoClicked().closeInventory();
				}
			}
		}
	}
}
