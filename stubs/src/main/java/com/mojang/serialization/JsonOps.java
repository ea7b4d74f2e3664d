/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.serialization;

/** The JSON form that codecs read and write here (Gson's tree). */
public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}
}
