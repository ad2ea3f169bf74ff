// Stand-in for the base mod's NetworkDirection: which way a registered message may travel.
package net.solocraft.network.compat;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
