// Stand-in for the game's RecordCodecBuilder: only the members the mod calls.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** One field of a record codec: how to read it from the object (getter) and how to code it. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    /** The whole record: encodes every field, decodes every field then calls the constructor. */
    public static <O> RecordCodecBuilder<O, O> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        MapCodec<O> codec = new MapCodec<>() {
            @Override
            public <T> DataResult<Void> encode(O input, DynamicOps<T> ops, Map<String, T> out) {
                for (RecordCodecBuilder<O, ?> field : fields) {
                    DataResult<Void> result = field.encodeFrom(input, ops, out);
                    if (result.isError()) {
                        return result;
                    }
                }
                return DataResult.success(null);
            }

            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> result = fields.get(i).codec.decode(ops, input);
                    if (result.isError()) {
                        return DataResult.error(() -> result.errorMessage().orElse(""));
                    }
                    values[i] = result.getOrThrow();
                }
                return DataResult.success(constructor.apply(values));
            }
        };
        return new RecordCodecBuilder<>(Function.identity(), codec);
    }

    private <T> DataResult<Void> encodeFrom(O input, DynamicOps<T> ops, Map<String, T> out) {
        return codec.encode(getter.apply(input), ops, out);
    }

    /** What RecordCodecBuilder.create's function receives. */
    public static final class Instance<O> {

        /**
         * Only the counts 5 to 9, 12, 14 and 16 exist here, whereas the game's Instance.group
         * accepts any count of fields from 1 to 16, so a record codec with another number of
         * fields will not compile against this stub.
         */
        public <T1, T2, T3, T4, T5> Products.P5<O, T1, T2, T3, T4, T5> group(
                RecordCodecBuilder<O, T1> t1,
                RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5) {
            return new Products.P5<>(t1, t2, t3, t4, t5);
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<O, T1, T2, T3, T4, T5, T6> group(
                RecordCodecBuilder<O, T1> t1,
                RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5,
                RecordCodecBuilder<O, T6> t6) {
            return new Products.P6<>(t1, t2, t3, t4, t5, t6);
        }

        public <T1, T2, T3, T4, T5, T6, T7> Products.P7<O, T1, T2, T3, T4, T5, T6, T7> group(
                RecordCodecBuilder<O, T1> t1,
                RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5,
                RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7) {
            return new Products.P7<>(t1, t2, t3, t4, t5, t6, t7);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8> Products.P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(
                RecordCodecBuilder<O, T1> t1,
                RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5,
                RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7,
                RecordCodecBuilder<O, T8> t8) {
            return new Products.P8<>(t1, t2, t3, t4, t5, t6, t7, t8);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9> Products.P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(
                RecordCodecBuilder<O, T1> t1,
                RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5,
                RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7,
                RecordCodecBuilder<O, T8> t8,
                RecordCodecBuilder<O, T9> t9) {
            return new Products.P9<>(t1, t2, t3, t4, t5, t6, t7, t8, t9);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> Products.P12<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> group(
                RecordCodecBuilder<O, T1> t1,
                RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5,
                RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7,
                RecordCodecBuilder<O, T8> t8,
                RecordCodecBuilder<O, T9> t9,
                RecordCodecBuilder<O, T10> t10,
                RecordCodecBuilder<O, T11> t11,
                RecordCodecBuilder<O, T12> t12) {
            return new Products.P12<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14> Products.P14<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14> group(
                RecordCodecBuilder<O, T1> t1,
                RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5,
                RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7,
                RecordCodecBuilder<O, T8> t8,
                RecordCodecBuilder<O, T9> t9,
                RecordCodecBuilder<O, T10> t10,
                RecordCodecBuilder<O, T11> t11,
                RecordCodecBuilder<O, T12> t12,
                RecordCodecBuilder<O, T13> t13,
                RecordCodecBuilder<O, T14> t14) {
            return new Products.P14<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> Products.P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> group(
                RecordCodecBuilder<O, T1> t1,
                RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5,
                RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7,
                RecordCodecBuilder<O, T8> t8,
                RecordCodecBuilder<O, T9> t9,
                RecordCodecBuilder<O, T10> t10,
                RecordCodecBuilder<O, T11> t11,
                RecordCodecBuilder<O, T12> t12,
                RecordCodecBuilder<O, T13> t13,
                RecordCodecBuilder<O, T14> t14,
                RecordCodecBuilder<O, T15> t15,
                RecordCodecBuilder<O, T16> t16) {
            return new Products.P16<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16);
        }
    }
}
