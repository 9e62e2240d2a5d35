// Stand-in for the game's DynamicOps: only the members the mod calls.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/** How values of one format (e.g. NBT tags) are built and read. Plain: maps have string keys. */
public interface DynamicOps<T> {
    T createInt(int value);

    T createFloat(float value);

    T createDouble(double value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(List<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(number -> number.byteValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);
}
