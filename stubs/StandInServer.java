// Stand-in for a Minecraft 1.8.8 server: Bukkit runs the jar among Mockito mocks that print.
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.Set;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.inventory.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.mockito.MockSettings;
import org.mockito.invocation.Invocation;

public class StandInServer{
	
	static Server server = mock(Server.class, RETURNS_MOCKS);
	static SimpleCommandMap commands = new SimpleCommandMap(server);
	static PluginManager plugins = new SimplePluginManager(server, commands);
	static MockSettings shown = withSettings().invocationListeners(r -> {
		if(r.getInvocation().toString().matches("(?s)\\w+\\.(set|send|close|add|update).*")){
			System.out.println(r.getInvocation());
		}
	});
	static Block block;
	static Player player;
	
	static{
		net.minecraft.server.v1_8_R3.DispenserRegistry.c();
		when(server.getLogger()).thenReturn(spy(java.util.logging.Logger.getGlobal()));
		when(server.getBukkitVersion()).thenReturn("1.8.8-R0.1-SNAPSHOT");
		when(server.getPluginManager()).thenReturn(plugins);
		when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
		when(server.getPluginCommand(any())).thenAnswer(a -> commands.getCommand(a.getArgument(0)));
		when(server.dispatchCommand(any(), any())).thenAnswer(a -> commands.dispatch(a.getArgument(0), a.getArgument(1)));
		// The holder argument is dropped and the inventory gets a null owner, unlike CraftBukkit,
		// which passes the given holder on to CraftInventoryCustom.
		when(server.createInventory(any(), anyInt(), any())).thenAnswer(a -> new CraftInventoryCustom(null, (int) a.getArgument(1), a.getArgument(2)));
		Bukkit.setServer(server);
		new File("target/SoftSpawners/config.yml").delete();
		plugins.registerInterface(org.bukkit.plugin.java.JavaPluginLoader.class);
		// Loads the jars found in the target folder and enables only the first plugin returned,
		// where a real server enables all of them.
		plugins.enablePlugin(plugins.loadPlugins(new File("target"))[0]);
	}
	
	static CreatureSpawner join(String mob){
		block = mock(Block.class, shown);
		CreatureSpawner state = mock(CreatureSpawner.class, shown);
		when(block.getType()).thenReturn(Material.MOB_SPAWNER);
		when(block.getState()).thenReturn(state);
		when(state.getCreatureTypeName()).thenReturn(mob);
		player = mock(Player.class, shown);
		ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
		pickaxe.addUnsafeEnchantment(org.bukkit.enchantments.Enchantment.SILK_TOUCH, 1);
		when(player.getInventory()).thenReturn(mock(PlayerInventory.class, shown));
		when(player.getItemInHand()).thenReturn(pickaxe);
		when(player.hasPermission(anyString())).thenReturn(true);
		when(player.getTargetBlock((Set<Material>) any(), anyInt())).thenReturn(block);
		return state;
	}
	
	static boolean breakGives(){
		BlockBreakEvent e = new BlockBreakEvent(block, player);
		plugins.callEvent(e);
		return e.isCancelled();
	}
	
	static <T> T last(Object mock, String method){
		Object arg = null;
		for(Invocation i: mockingDetails(mock).getInvocations()){
			arg = i.getMethod().getName().equals(method) ? i.getArgument(0) : arg;
		}
		return (T) arg;
	}
	
	static Inventory rightClick(){
		plugins.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null, block, BlockFace.UP));
		return last(player, "openInventory");
	}
	
	static InventoryClickEvent click(Inventory top, int slot){
		InventoryView view = mock(InventoryView.class, CALLS_REAL_METHODS);
		doReturn(top).when(view).getTopInventory();
		doReturn(player).when(view).getPlayer();
		InventoryClickEvent e = new InventoryClickEvent(view, InventoryType.SlotType.CONTAINER, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
		plugins.callEvent(e);
		return e;
	}
	
	public static void main(String[] args){
		join(args[0]);
		breakGives();
		when(player.isSneaking()).thenReturn(true);
		Inventory menu = rightClick();
		System.out.println(menu.getTitle() + ", " + menu.getSize() + " slots");
		click(menu, 5);
		Bukkit.dispatchCommand(player, "softspawners");
	}
}
