package net.melvevio.stackflow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.melvevio.stackflow.client.ItemClassificationDatabase;
import net.melvevio.stackflow.client.ItemRuleExporter;
import net.melvevio.stackflow.client.StackFlowKeyMappings;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry point. Its client work is done by the event subscribers: the screen handlers in
 * ChestSearchController and the two below.
 */
@Mod(StackFlowMod.MOD_ID)
public final class StackFlowMod {
    public static final String MOD_ID = "stackflow";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Mod.EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ClientModEvents {
        private ClientModEvents() {
        }

        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            StackFlowKeyMappings.register(event);
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ClientForgeEvents {
        private ClientForgeEvents() {
        }

        /**
         * The client has the items' tags only once it joins a world, so the export waits for them;
         * the classification is loaded, and its config copy seeded, at the same time.
         */
        @SubscribeEvent
        public static void onTagsUpdated(TagsUpdatedEvent event) {
            ItemRuleExporter.exportIfNeeded();
            ItemClassificationDatabase.reload();
        }
    }
}
