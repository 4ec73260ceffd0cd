// Stand-in, not Fabric's code: see README.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
