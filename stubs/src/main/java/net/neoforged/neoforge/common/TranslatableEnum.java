/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.neoforge.common;

import net.minecraft.network.chat.Component;

/** An enum whose constants have names to show. */
public interface TranslatableEnum {
    Component getTranslatedName();
}
