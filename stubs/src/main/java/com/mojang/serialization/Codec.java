// Stand-in for the game's Codec: only the members the mod calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Turns values into a format given by DynamicOps (e.g. NBT) and back. */
public interface Codec<A> {

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = new PrimitiveCodec<>("Int") {
        @Override
        <T> T write(DynamicOps<T> ops, Integer value) {
            return ops.createInt(value);
        }

        @Override
        <T> DataResult<Integer> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }
    };

    Codec<Float> FLOAT = new PrimitiveCodec<>("Float") {
        @Override
        <T> T write(DynamicOps<T> ops, Float value) {
            return ops.createFloat(value);
        }

        @Override
        <T> DataResult<Float> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }
    };

    Codec<Double> DOUBLE = new PrimitiveCodec<>("Double") {
        @Override
        <T> T write(DynamicOps<T> ops, Double value) {
            return ops.createDouble(value);
        }

        @Override
        <T> DataResult<Double> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::doubleValue);
        }
    };

    Codec<Boolean> BOOL = new PrimitiveCodec<>("Bool") {
        @Override
        <T> T write(DynamicOps<T> ops, Boolean value) {
            return ops.createBoolean(value);
        }

        @Override
        <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };

    Codec<String> STRING = new PrimitiveCodec<>("String") {
        @Override
        <T> T write(DynamicOps<T> ops, String value) {
            return ops.createString(value);
        }

        @Override
        <T> DataResult<String> read(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (A value : input) {
                    DataResult<T> encoded = element.encodeStart(ops, value);
                    // Returns at the first element that fails to encode and drops the elements
                    // already encoded, while DataFixerUpper's list codec keeps going and reports
                    // the error with a partial result.
                    if (encoded.isError()) {
                        return encoded;
                    }
                    out.add(encoded.getOrThrow());
                }
                return DataResult.success(ops.createList(out));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(values -> {
                    List<A> out = new ArrayList<>();
                    for (T value : values) {
                        DataResult<A> decoded = element.parse(ops, value);
                        // Decoding also stops at the first bad element and keeps only its message,
                        // with no partial list, unlike DataFixerUpper.
                        if (decoded.isError()) {
                            return DataResult.error(() -> decoded.errorMessage().orElse(""));
                        }
                        out.add(decoded.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> entry : input.entrySet()) {
                    // Keys must encode to strings here, while DataFixerUpper's map codec hands
                    // each encoded key to the ops as it is.
                    DataResult<String> key = keyCodec.encodeStart(ops, entry.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> value = valueCodec.encodeStart(ops, entry.getValue());
                    // One bad entry fails the whole map with a generic message and no partial map,
                    // unlike DataFixerUpper, which keeps the good entries.
                    if (key.isError() || value.isError()) {
                        return DataResult.error(() -> "Cannot encode map entry " + entry);
                    }
                    out.put(key.getOrThrow(), value.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }

            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(values -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> entry : values.entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(entry.getKey()));
                        DataResult<V> value = valueCodec.parse(ops, entry.getValue());
                        // Decoding does the same: the first bad entry fails the map with no
                        // partial result.
                        if (key.isError() || value.isError()) {
                            return DataResult.error(() -> "Cannot decode map entry " + entry.getKey());
                        }
                        out.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return base.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return base.parse(ops, input).map(to);
            }
        };
    }

    /** This codec as the value of one named field of a record. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> base = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Void> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return base.encodeStart(ops, input).map(value -> {
                    out.put(name, value);
                    return null;
                });
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.error(() -> "No key " + name + " in " + input);
                }
                return base.parse(ops, value);
            }
        };
    }

    /** Like fieldOf, but an absent field decodes to the default and the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> base = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Void> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                if (java.util.Objects.equals(input, defaultValue)) {
                    return DataResult.success(null);
                }
                return base.encodeStart(ops, input).map(value -> {
                    out.put(name, value);
                    return null;
                });
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.success(defaultValue);
                }
                return base.parse(ops, value);
            }
        };
    }
}
