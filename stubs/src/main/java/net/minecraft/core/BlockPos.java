/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.core;

/** A block position; {@link MutableBlockPos} is one that can be moved. */
public class BlockPos {
    /**
     * hashCode follows java.util.Objects.hash here, so hash values differ from the game's own
     * position hash, and toString uses square brackets instead of the game's braces.
     */
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos offset(BlockPos other) {
        return offset(other.x, other.y, other.z);
    }

    public BlockPos above() {
        return offset(0, 1, 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return "BlockPos[x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos setWithOffset(BlockPos pos, BlockPos offset) {
            return set(pos.x + offset.x, pos.y + offset.y, pos.z + offset.z);
        }
    }
}
