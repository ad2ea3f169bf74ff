/*
 * Mod entry point: the constructor adds a common-setup listener to the mod event bus, and that
 * listener registers the addon's network messages through AddonNetwork.
 */
package com.cynerex.sls;

import com.cynerex.sls.network.AddonNetwork;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod(SLS.MODID)
public final class SLS {
    public static final String MODID = "sls";

    public SLS(IEventBus modBus, ModContainer modContainer) {
        modBus.addListener(this::commonSetup);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        AddonNetwork.register();
    }
}
