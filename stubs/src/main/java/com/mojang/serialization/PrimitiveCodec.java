// Stand-in for the game's PrimitiveCodec: only the members the mod calls.
package com.mojang.serialization;

/** A codec of one plain value (number, boolean, string). */
abstract class PrimitiveCodec<A> implements Codec<A> {
    private final String name;

    PrimitiveCodec(String name) {
        this.name = name;
    }

    abstract <T> T write(DynamicOps<T> ops, A value);

    abstract <T> DataResult<A> read(DynamicOps<T> ops, T input);

    @Override
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        if (input == null) {
            return DataResult.error(() -> "Cannot encode null " + name);
        }
        return DataResult.success(write(ops, input));
    }

    @Override
    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(ops, input);
    }

    @Override
    public String toString() {
        return name;
    }
}
