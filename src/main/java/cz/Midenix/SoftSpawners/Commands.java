/*
 * Answers two commands: the one named softspawners prints a usage line to any sender, and any
 * other command sent here lets a player change the mob of the spawner they look at within 5
 * blocks. The type is given by name.
 */
package cz.Midenix.SoftSpawners;

import java.util.Set;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;

public class Commands implements CommandExecutor{
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equals("softspawners")){
			sender.sendMessage(ChatColor.GREEN + Main.main.getDescription().getFullName() + ChatColor.AQUA + ": break a spawner to take it, sneak and right-click to pick its mob, or /setspawner <type>.");
			return true;
		}
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "Only players can set spawners!");
			return true;
		}
		if(args.length == 0){
			// Returning false makes Bukkit show the command's usage text.
			return false;
		}
		Block b = ((Player) sender).getTargetBlock((Set<Material>) null, 5);
		if(b.getType() != Material.MOB_SPAWNER){
			sender.sendMessage(ChatColor.RED + "Look at a spawner!");
			return true;
		}
		CreatureType type;
		try{
			// Upper-casing makes the name case-insensitive, so "cow" becomes COW; a name missing
			// from CreatureType, such as "dragon", gets the error.
			type = CreatureType.valueOf(args[0].toUpperCase());
		}
		catch(IllegalArgumentException ex){
			sender.sendMessage(ChatColor.RED + "Unknown type " + args[0] + "!");
			return true;
		}
		CreatureSpawner cs = (CreatureSpawner) b.getState();
		cs.setCreatureType(type);
		// The block state is a snapshot, so without update() the new type never reaches the block.
		cs.update();
		sender.sendMessage(ChatColor.GREEN + "Spawner set to " + type + "!");
		return true;
	}
}
