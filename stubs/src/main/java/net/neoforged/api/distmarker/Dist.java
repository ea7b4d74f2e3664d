/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
