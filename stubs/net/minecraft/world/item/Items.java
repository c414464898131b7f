// Stand-in for the game's class (Minecraft 1.20.1): some real vanilla items, registered with air,
// and a few of the game's real item tags.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Only these items exist here; the game's Items class registers every vanilla item, so registry
 * lookups for any other id find nothing.
 */
public class Items {
    public static final Item AIR = register("air", new Item("Air"));
    public static final Item STONE = register("stone", new Item("Stone"));
    public static final Item COBBLESTONE = register("cobblestone", new Item("Cobblestone"));
    public static final Item STONE_BRICKS = register("stone_bricks", new Item("Stone Bricks"));
    public static final Item BRICKS = register("bricks", new Item("Bricks"));
    public static final Item GLASS = register("glass", new Item("Glass"));
    public static final Item OAK_LOG = register("oak_log", new Item("Oak Log"));
    public static final Item BIRCH_LOG = register("birch_log", new Item("Birch Log"));
    public static final Item SPRUCE_LOG = register("spruce_log", new Item("Spruce Log"));
    public static final Item OAK_PLANKS = register("oak_planks", new Item("Oak Planks"));
    public static final Item BIRCH_PLANKS = register("birch_planks", new Item("Birch Planks"));
    public static final Item TORCH = register("torch", new Item("Torch"));
    public static final Item WHITE_WOOL = register("white_wool", new Item("White Wool"));
    public static final Item FLOWER_POT = register("flower_pot", new Item("Flower Pot"));
    public static final Item COAL = register("coal", new Item("Coal"));
    public static final Item IRON_INGOT = register("iron_ingot", new Item("Iron Ingot"));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item("Gold Ingot"));
    public static final Item DIAMOND = register("diamond", new Item("Diamond"));
    public static final Item EMERALD = register("emerald", new Item("Emerald"));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item("Netherite Ingot").fireResistant());
    public static final Item STICK = register("stick", new Item("Stick"));
    public static final Item DIRT = register("dirt", new Item("Dirt"));
    public static final Item GRASS_BLOCK = register("grass_block", new Item("Grass Block"));
    public static final Item SAND = register("sand", new Item("Sand"));
    public static final Item GRAVEL = register("gravel", new Item("Gravel"));
    public static final Item COAL_ORE = register("coal_ore", new Item("Coal Ore"));
    public static final Item IRON_ORE = register("iron_ore", new Item("Iron Ore"));
    public static final Item DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Item("Deepslate Iron Ore"));
    public static final Item DIAMOND_ORE = register("diamond_ore", new Item("Diamond Ore"));
    public static final Item OAK_SAPLING = register("oak_sapling", new Item("Oak Sapling"));
    public static final Item APPLE = register("apple", new Item("Apple").food());
    public static final Item BREAD = register("bread", new Item("Bread").food());
    public static final Item COOKED_BEEF = register("cooked_beef", new Item("Steak").food());
    public static final Item CARROT = register("carrot", new Item("Carrot").food());
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item("Golden Apple").food().rarity(Rarity.RARE));
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item("Wheat Seeds"));
    public static final Item WHEAT = register("wheat", new Item("Wheat"));
    public static final Item BONE_MEAL = register("bone_meal", new Item("Bone Meal"));
    public static final Item REDSTONE = register("redstone", new Item("Redstone Dust"));
    public static final Item LEVER = register("lever", new Item("Lever"));
    public static final Item PISTON = register("piston", new Item("Piston"));
    public static final Item REPEATER = register("repeater", new Item("Redstone Repeater"));
    public static final Item BUCKET = register("bucket", new Item("Bucket").stacksTo(16));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item("Flint and Steel").durability(64));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item("Enchanted Book").stacksTo(1).rarity(Rarity.UNCOMMON));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item("Iron Pickaxe").durability(250));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item("Diamond Pickaxe").durability(1561));
    public static final Item IRON_AXE = register("iron_axe", new Item("Iron Axe").durability(250));
    public static final Item SHEARS = register("shears", new Item("Shears").durability(238));
    public static final Item IRON_SWORD = register("iron_sword", new Item("Iron Sword").durability(250));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item("Diamond Sword").durability(1561));
    public static final Item BOW = register("bow", new Item("Bow").durability(384));
    public static final Item ARROW = register("arrow", new Item("Arrow"));
    public static final Item SHIELD = register("shield", new Item("Shield").durability(336));
    public static final Item IRON_HELMET = register("iron_helmet", new Item("Iron Helmet").durability(165));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item("Diamond Chestplate").durability(528));
    public static final Item MINECART = register("minecart", new Item("Minecart").stacksTo(1));
    public static final Item OAK_BOAT = register("oak_boat", new Item("Oak Boat").stacksTo(1));
    public static final Item POTION = register("potion", new Item("Potion").stacksTo(1));
    public static final Item SPLASH_POTION = register("splash_potion", new Item("Splash Potion").stacksTo(1));
    public static final Item LINGERING_POTION = register("lingering_potion", new Item("Lingering Potion").stacksTo(1));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item("Glass Bottle"));
    public static final Item BLAZE_POWDER = register("blaze_powder", new Item("Blaze Powder"));
    public static final Item NETHER_WART = register("nether_wart", new Item("Nether Wart"));
    public static final Item COMMAND_BLOCK = register("command_block", new Item("Command Block").rarity(Rarity.EPIC));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item("Rotten Flesh").food());
    public static final Item BONE = register("bone", new Item("Bone"));
    public static final Item STRING = register("string", new Item("String"));
    public static final Item GUNPOWDER = register("gunpowder", new Item("Gunpowder"));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item("Ender Pearl").stacksTo(16));
    public static final Item SLIME_BALL = register("slime_ball", new Item("Slimeball"));
    public static final Item ZOMBIE_SPAWN_EGG = register("zombie_spawn_egg", new Item("Zombie Spawn Egg"));
    public static final Item COW_SPAWN_EGG = register("cow_spawn_egg", new Item("Cow Spawn Egg"));

    private static Item register(String path, Item item) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        item.m_204114_().bindKey(new ResourceKey<>(id));
        return ((DefaultedMappedRegistry<Item>) BuiltInRegistries.f_257033_).register(id, item);
    }

    /** Binds the tags that a world's data sends the client when a player joins it. */
    public static void bindTags() {
        Map<Item, Set<TagKey<Item>>> tags = new HashMap<>();
        // Each tag gets only items from this stub; in the game, coals also holds charcoal and
        // arrows also holds tipped and spectral arrows.
        tag(tags, "logs", OAK_LOG, BIRCH_LOG, SPRUCE_LOG);
        tag(tags, "logs_that_burn", OAK_LOG, BIRCH_LOG, SPRUCE_LOG);
        tag(tags, "planks", OAK_PLANKS, BIRCH_PLANKS);
        tag(tags, "coal_ores", COAL_ORE);
        tag(tags, "iron_ores", IRON_ORE, DEEPSLATE_IRON_ORE);
        tag(tags, "diamond_ores", DIAMOND_ORE);
        tag(tags, "beacon_payment_items", IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, NETHERITE_INGOT);
        tag(tags, "saplings", OAK_SAPLING);
        tag(tags, "dirt", DIRT, GRASS_BLOCK);
        tag(tags, "wool", WHITE_WOOL);
        tag(tags, "arrows", ARROW);
        tag(tags, "boats", OAK_BOAT);
        tag(tags, "coals", COAL);
        tag(tags, "piglin_loved", GOLD_INGOT, GOLDEN_APPLE);
        // Tags left out here are missing too: in the game, iron ingot, gold ingot, diamond,
        // emerald and netherite ingot are also in trim_materials, and cobblestone is in
        // stone_tool_materials.
        tag(tags, "trimmable_armor", IRON_HELMET, DIAMOND_CHESTPLATE);
        for (Item item : BuiltInRegistries.f_257033_) {
            item.m_204114_().bindTags(tags.getOrDefault(item, Set.of()));
        }
    }

    private static void tag(Map<Item, Set<TagKey<Item>>> tags, String path, Item... items) {
        for (Item item : items) {
            tags.computeIfAbsent(item, key -> new HashSet<>()).add(new TagKey<>(new ResourceLocation("minecraft", path)));
        }
    }
}
