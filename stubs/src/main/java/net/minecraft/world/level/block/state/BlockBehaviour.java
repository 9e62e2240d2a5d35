// Stand-in for the game's BlockBehaviour: only the members the mod calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a block is like: its settings (Properties) and the rules its states follow. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    public float getExplosionResistance() {
        return properties.explosionResistance;
    }

    /** The fluid in a state of this block (none unless a liquid block says so). */
    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    /** The collision shape of a state: a full cube, or nothing for blocks without collision. */
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The game takes the state's own shape when the block has collision; this stub always
        // gives a full cube, so only blocks that override this method get other shapes.
        return properties.hasCollision ? Shapes.block() : Shapes.empty();
    }

    /** The settings of a block, made with a chain of calls starting at of(). */
    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean liquid;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        SoundType soundType = SoundType.STONE;

        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties instabreak() {
            return strength(0.0F);
        }

        public Properties noCollission() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties liquid() {
            this.liquid = true;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }
    }

    /** One state of a block: the block and the values of its properties. */
    public abstract static class BlockStateBase {
        protected final Block owner;
        private final Map<Property<?>, Comparable<?>> values;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            this.owner = owner;
            this.values = Map.copyOf(values);
        }

        public abstract BlockState asState();

        public Block getBlock() {
            return owner;
        }

        public Map<Property<?>, Comparable<?>> getValues() {
            return values;
        }

        public boolean is(Block block) {
            return owner == block;
        }

        public boolean is(TagKey<Block> tag) {
            return tag.contains(BuiltInRegistries.BLOCK.getKey(owner));
        }

        public <T extends Comparable<T>> T getValue(Property<T> property) {
            Comparable<?> v = values.get(property);
            if (v == null) {
                throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
            }
            return property.getValueClass().cast(v);
        }

        /** The state of the same block with one property changed (states are shared objects). */
        public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
            if (!values.containsKey(property)) {
                throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
            }
            Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
            changed.put(property, value);
            return owner.stateFor(changed);
        }

        public boolean isAir() {
            return owner.properties().isAir;
        }

        public boolean canBeReplaced() {
            return owner.properties().replaceable;
        }

        public boolean liquid() {
            return owner.properties().liquid;
        }

        public boolean canOcclude() {
            return owner.properties().canOcclude;
        }

        /** Solid: has collision and is not air, a liquid or replaceable. */
        public boolean isSolid() {
            // The game works this out from the size of the collision shape and forced settings,
            // not from these flags, so results can differ where the flags and the shape disagree.
            BlockBehaviour.Properties p = owner.properties();
            return p.hasCollision && !p.isAir && !p.liquid && !p.replaceable;
        }

        public boolean blocksMotion() {
            return isSolid();
        }

        public boolean isSolidRender(BlockGetter level, BlockPos pos) {
            return canOcclude() && isSolid();
        }

        public boolean propagatesSkylightDown(BlockGetter level, BlockPos pos) {
            return !canOcclude() && getFluidState().isEmpty();
        }

        public int getLightEmission() {
            return owner.properties().lightEmission.applyAsInt(asState());
        }

        public float getDestroySpeed(BlockGetter level, BlockPos pos) {
            return owner.properties().destroyTime;
        }

        public SoundType getSoundType() {
            return owner.properties().soundType;
        }

        public FluidState getFluidState() {
            return owner.getFluidState(asState());
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getCollisionShape(asState(), level, pos, context);
        }

        /** The block id with the property values, e.g. minecraft:iron_door[open=true]. */
        @Override
        public String toString() {
            // The game's state text starts with the block's own text, such as
            // Block{minecraft:iron_door}, and keeps the properties' declared order; this stub
            // starts with the bare id and sorts the property names.
            String id = String.valueOf(BuiltInRegistries.BLOCK.getKey(owner));
            if (values.isEmpty()) {
                return id;
            }
            java.util.TreeMap<String, Object> sorted = new java.util.TreeMap<>();
            values.forEach((property, value) -> sorted.put(property.getName(), value));
            java.util.StringJoiner joiner = new java.util.StringJoiner(",", id + "[", "]");
            sorted.forEach((name, value) -> joiner.add(name + "=" + value));
            return joiner.toString();
        }
    }
}
