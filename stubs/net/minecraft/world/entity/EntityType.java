// Stand-in for Minecraft 1.20.1's EntityType: an id, a size and a factory for new entities.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * PHANTOM here creates a plain Mob rather than Minecraft's Phantom class with its own behaviour.
 */
public final class EntityType<T extends Entity> {
    /** PHANTOM */
    public static final EntityType<Mob> f_20509_ =
            new EntityType<>("minecraft:phantom", (type, level) -> new Mob(type, level) { }, 0.9F, 0.5F);

    private final String id;
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    public EntityType(String id, EntityFactory<T> factory, float width, float height) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /** create(level) */
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    @Override
    public String toString() {
        return id;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
