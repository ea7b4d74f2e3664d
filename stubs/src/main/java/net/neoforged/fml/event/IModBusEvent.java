/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.fml.event;

/** Marks the events posted on a mod's own bus. */
public interface IModBusEvent {
}
