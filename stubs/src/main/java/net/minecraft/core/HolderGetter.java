/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.core;

/** Looks up the entries of a registry. */
public interface HolderGetter<T> {
}
