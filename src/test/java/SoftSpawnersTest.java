/*
 * Tests the plugin as loaded by the StandInServer harness. JUnit builds a new instance for each
 * test, so the field initializer gives each test a new Zombie spawner and a player who holds a
 * silk-touch pickaxe and has every permission. Break, sneak-right-click, menu-click and command
 * events go through the real plugin manager, and the checks read the calls recorded on the mocks.
 */
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.junit.Test;

public class SoftSpawnersTest extends StandInServer{
	
	CreatureSpawner state = join("Zombie");
	
	@Test
	public void enablingWritesDefaultConfig(){
		assertTrue(new File("target/SoftSpawners/config.yml").exists());
	}
	
	@Test
	public void breakingGivesSpawnerOfSameMob(){
		assertTrue(breakGives());
		verify(block).setType(Material.AIR);
		ItemStack is = last(player.getInventory(), "addItem");
		assertEquals("Zombie", ((CreatureSpawner) ((BlockStateMeta) is.getItemMeta()).getBlockState()).getCreatureTypeName());
	}
	
	@Test
	public void breakingNeedsSilkTouchAndPermission(){
		when(player.getItemInHand()).thenReturn(new ItemStack(Material.STONE));
		assertFalse(breakGives());
		// join builds a new player, so the stone in hand does not carry over and only the missing
		// permission is tested.
		join("Zombie");
		when(player.hasPermission(anyString())).thenReturn(false);
		assertFalse(breakGives());
	}
	
	@Test
	public void sneakRightClickOpensMenu(){
		// Without sneaking no inventory is opened, so last finds no openInventory call and returns
		// null.
		assertNull(rightClick());
		when(player.isSneaking()).thenReturn(true);
		assertTrue(rightClick().getTitle().endsWith("Select type of spawner!"));
	}
	
	@Test
	public void clickingMenuTypeSetsSpawner(){
		when(player.isSneaking()).thenReturn(true);
		Inventory menu = rightClick();
		menu.addItem(player.getItemInHand());
		click(menu, 26);
		assertTrue(click(menu, 7).isCancelled());
		verify(state).setCreatureType(CreatureType.PIG_ZOMBIE);
		verify(state).update();
		verify(server.getLogger(), never()).log(any(), anyString(), any(Throwable.class));
	}
	
	@Test
	public void setspawnerSetsTypeAndRefusesUnknownOne(){
		Bukkit.dispatchCommand(player, "spawner cow");
		Bukkit.dispatchCommand(player, "setspawner dragon");
		// verify defaults to exactly one call, so together with the COW check this proves that
		// "dragon" set nothing.
		verify(state).setCreatureType(any());
		verify(state).setCreatureType(CreatureType.COW);
	}
	
	@Test
	public void softspawnersTellsWhatPluginDoes(){
		Bukkit.dispatchCommand(player, "softspawners");
		verify(player).sendMessage(contains("break a spawner"));
	}
}
