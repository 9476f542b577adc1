// Stand-in for Minecraft's Level: an entity list, game time, a random, and flat solid ground below y = 0;
// sounds, particles, spawns and entity events are written to the log that the example prints.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level {

	/** Where the log lines go; the example prints them. */
	public static Consumer<String> LOG = s -> {
	};

	public final boolean isClientSide;
	private final List<Entity> entities = new ArrayList<>();
	/**
	 * Fixed seed, so runs repeat, where the game's level random is not seeded this way.
	 */
	private final RandomSource random = RandomSource.create(42L);
	private final DamageSources damageSources = new DamageSources();
	private long gameTime;
	private boolean raining;

	protected Level(boolean clientSide) {
		this.isClientSide = clientSide;
	}

	public static void log(String line) {
		LOG.accept(line);
	}

	public boolean isClientSide() {
		return isClientSide;
	}

	public long getGameTime() {
		return gameTime;
	}

	public void setGameTime(long time) {
		gameTime = time;
	}

	public boolean isRaining() {
		return raining;
	}

	public void setRaining(boolean raining) {
		this.raining = raining;
	}

	public RandomSource getRandom() {
		return random;
	}

	public net.minecraft.core.RegistryAccess registryAccess() {
		return new net.minecraft.core.RegistryAccess();
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	// ---- entities

	public boolean addFreshEntity(Entity e) {
		// Always accepts and adds even an entity already listed, where the game's server level
		// refuses one whose UUID is in use.
		entities.add(e);
		log("spawned " + e + " at " + e.position() + describe(e));
		return true;
	}

	private static String describe(Entity e) {
		String s = e.toString();
		String extra = e instanceof Describable d ? d.describe() : "";
		return extra.isEmpty() ? "" : " " + extra;
	}

	public List<Entity> getAllEntities() {
		return entities;
	}

	@Nullable
	public Entity getEntity(java.util.UUID id) {
		for (Entity e : entities) if (e.getUUID().equals(id)) return e;
		return null;
	}

	@Nullable
	public Entity getEntity(int id) {
		for (Entity e : entities) if (e.getId() == id) return e;
		return null;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) {
		return getEntitiesOfClass(cls, box, e -> true);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
		List<T> ans = new ArrayList<>();
		for (Entity e : entities)
			if (cls.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(cls.cast(e)))
				ans.add(cls.cast(e));
		return ans;
	}

	public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
		List<T> ans = new ArrayList<>();
		for (Entity e : entities) {
			T t = test.tryCast(e);
			if (t != null && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(t)) ans.add(t);
		}
		return ans;
	}

	public List<Entity> getEntities(@Nullable Entity except, AABB box) {
		// Keeps spectators, where the game's two-argument getEntities leaves them out.
		return getEntitiesOfClass(Entity.class, box, e -> e != except);
	}

	/** Ticks every entity that is not riding, then drops the removed ones. */
	public void tick() {
		gameTime++;
		for (Entity e : new ArrayList<>(entities))
			if (!e.isRemoved()) e.tick();
		entities.removeIf(Entity::isRemoved);
	}

	// ---- blocks: solid ground fills everything below y = 0

	public double getFloorHeight(double x, double z) {
		return 0;
	}

	public BlockState getBlockState(BlockPos pos) {
		return pos.getY() < 0 ? BlockState.STONE : BlockState.AIR;
	}

	/** The ray stops where it goes below the ground's top at y = 0. */
	public net.minecraft.world.phys.BlockHitResult clip(ClipContext ctx) {
		// Reads only the two points: the block and fluid modes and the entity are ignored, where
		// the game's clip honours them.
		var from = ctx.from();
		var to = ctx.to();
		if (to.y >= 0 || from.y < 0)
			return new net.minecraft.world.phys.BlockHitResult(to, net.minecraft.core.Direction.UP, from.y >= 0);
		double t = from.y / (from.y - to.y);
		return new net.minecraft.world.phys.BlockHitResult(from.lerp(to, t), net.minecraft.core.Direction.UP, false);
	}

	/** The height of the top of the ground at x, z. */
	public int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
		return 0;
	}

	public boolean isEmptyBlock(BlockPos pos) {
		return getBlockState(pos).isAir();
	}

	public Iterable<VoxelShape> getBlockCollisions(@Nullable Entity e, AABB box) {
		return box.minY < 0 ? List.of(new VoxelShape(new AABB(box.minX, Math.min(box.minY, -1), box.minZ, box.maxX, 0, box.maxZ))) : List.of();
	}

	public boolean noCollision(AABB box) {
		return !getBlockCollisions(null, box).iterator().hasNext();
	}

	// ---- effects

	public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, @Nullable SoundSource source, float volume, float pitch) {
		// Logs on either side for everyone, ignoring the excluded player and the source.
		log(String.format(java.util.Locale.ROOT, "sound %s at (%.2f, %.2f, %.2f) volume %.2f pitch %.2f", sound, x, y, z, volume, pitch));
	}

	public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	public void playSound(@Nullable Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, at.getX(), at.getY(), at.getZ(), sound, source, volume, pitch);
	}

	/** A sound for this side alone; a server plays it for nobody. */
	public void playLocalSound(double x, double y, double z, SoundEvent sound, @Nullable SoundSource source, float volume, float pitch, boolean distanceDelay) {
	}

	public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
		// Logs on either side, where on the game's server level this call shows nothing.
		log(String.format(java.util.Locale.ROOT, "particle %s at (%.2f, %.2f, %.2f)", type.getType(), x, y, z));
	}

	/** On the server this would reach the clients; here the entity handles it at once. */
	public void broadcastEntityEvent(Entity e, byte id) {
		log("entity event " + id + " on " + e);
		e.handleEntityEvent(id);
	}

	/** An entity that tells the spawn log its own values. */
	public interface Describable {

		String describe();
	}
}
