/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

/** What a config file is checked against and handed to once loaded. */
public interface IConfigSpec {
    /** Puts the default in place of each missing or invalid value (and the comments); true if anything changed. */
    boolean correct(CommentedConfig data);

    /** Takes the loaded data; {@code save} writes it back to its file. */
    void acceptConfig(CommentedConfig data, Runnable save);
}
