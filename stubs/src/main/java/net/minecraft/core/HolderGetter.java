/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.core;

import java.util.Set;

import net.minecraft.tags.TagKey;

/** Looks up the entries of a registry, here the values a tag holds. */
public interface HolderGetter<T> {
    Set<T> getOrThrow(TagKey<T> tag);
}
