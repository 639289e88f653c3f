/*
 * Shared base for creatures that move and take damage. update() advances the animation, fire-rate
 * and tick counters and then runs the status effects. Subclass logic then fills xa/ya through
 * chaseOrWander, moveTowardPlayer or moveRandom and calls move(). move() drops the movement while
 * stunned or frozen and scales it by any slow, and moveScaled and moveScaledAxis apply it in steps
 * against tile collision. Burn, poison and bleed pulse damage through removeHealth, which applies
 * defense, clamps at zero and counts kills; onDeath awards glory, may drop a chest and removes the
 * mob. Positions are pixels and tiles are 32 pixels wide, hence the >> 5 and << 5 conversions.
 */
package com.dalravia.entity.mob;

import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.entity.Entity;
import com.dalravia.entity.particle.Particle;
import com.dalravia.entity.projectile.Drawable;
import com.dalravia.util.DamageTracker;
import com.dalravia.util.TilePos;
import com.dalravia.item.base.Element;
import com.dalravia.item.base.FireMageWeapon;
import com.dalravia.item.base.Weapon;
import com.dalravia.level.PathNode;
import com.dalravia.network.RunApi;
import com.dalravia.network.RunSession;

import java.util.ArrayList;
import java.util.List;

public abstract class Mob extends Entity
{

	private Sprite sprite;
	/**
	 * Facing: 0 for negative y, 1 for positive x, 2 for positive y, 3 for negative x.
	 * applyDirectionalSprite uses back frames for 0, front frames for 2 and side frames for 1 and
	 * 3.
	 */
	protected int dir = 0;
	protected boolean moving = false;
	protected boolean walking = false;
	
	/**
	 * Animation tick that update wraps from 9999 back to 0; applyDirectionalSprite reads anim % 20
	 * to pick walk frames.
	 */
	protected int anim = 0;

	/**
	 * update lowers this by one and stops at 0.
	 */
	protected int fireRate = 20;

	protected final double speed = 0.5;

	private int randomMovement = 0;

	/**
	 * Ticks counted by update. It drives the repath timing in moveTowardPlayer, the 120-tick
	 * wander choice in chaseOrWander and the redraw in moveRandom.
	 */
	protected int counter = 0;

	/**
	 * Movement requested for this tick. moveTowardPlayer and moveRandom add to it, and
	 * chaseOrWander clears it first.
	 */
	protected double xa, ya;
	
	/**
	 * Tile path from findPath. The next node to walk to is the last element, and reached nodes are
	 * removed from the end.
	 */
	protected List<PathNode> path; 
	
	private boolean isSpriteFlipped;
	
	public int health;
	public int maxHealth;
	public int defense;
	
	private Weapon equippedWeapon;

    /**
     * Ticks since the last health text was added; at 50, update clears the texts.
     */
    int healthModTextFadeTimer = 0;
    private ArrayList<String> healthModTexts = new ArrayList<>();

    /**
     * Compared against random.nextDouble() once per death in maybeDropDeathChest.
     */
    private static final double DEATH_CHEST_CHANCE = 0.80;

    private static final int BURN_PULSE_INTERVAL_TICKS = 30;
	/**
	 * Burn state: remaining ticks, damage per pulse, ticks since the last pulse, and the source
	 * passed to DamageTracker when a Player is hit. Poison and bleed below use the same layout.
	 */
	private int burnTicksLeft = 0;
	private int burnDamage = 0;
	private int burnPulseCounter = 0;
	private Object burnSource;

	private static final int POISON_PULSE_INTERVAL_TICKS = 45;
	private int poisonTicksLeft = 0;
	private int poisonDamage = 0;
	private int poisonPulseCounter = 0;
	private Object poisonSource;

	private static final int BLEED_PULSE_INTERVAL_TICKS = 45;
	private int bleedTicksLeft = 0;
	private int bleedDamage = 0;
	private int bleedPulseCounter = 0;
	private Object bleedSource;

	private int knockbackTicksLeft = 0;
	private double knockbackDirX;
	private double knockbackDirY;
	private double knockbackSpeed;

	private int slowTicksLeft = 0;
	/**
	 * Movement multiplier while slowTicksLeft > 0. A value of 0 means fully webbed, and it goes
	 * back to 1.0 only when the slow runs out.
	 */
	private double slowFactor = 1.0;

	private static final int WEB_PARTICLE_INTERVAL_TICKS = 6;
	private static final int WEB_PARTICLE_COLOR = 0xFFE8E8F0;
	private int webParticleCounter = 0;

	private static final int STUN_PARTICLE_INTERVAL_TICKS = 10;
	private static final int STUN_PARTICLE_COLOR = 0xFFF7E36B;
	private int stunTicksLeft = 0;
	private int stunParticleCounter = 0;

	private static final int FREEZE_PARTICLE_INTERVAL_TICKS = 10;
	private static final int FREEZE_PARTICLE_COLOR = 0xFF8FE0FF;
	private int freezeTicksLeft = 0;
	private int freezeParticleCounter = 0;

	// Set by moveTowardPlayer so the next moveScaled keeps the player-facing dir
	// instead of snapping it to the movement axis.
	private boolean facePlayerOnNextMove = false;

	private static final int REPATH_INTERVAL = 15;
	/**
	 * A random phase from 0 to 14 for each mob, so mobs created together repath on different
	 * ticks.
	 */
	private final int repathOffset = random.nextInt(REPATH_INTERVAL);

	Mob() {
	}

    Mob(int health) {
		this.health = health;
		this.maxHealth = health;
		this.defense = 0;
	}

    /**
     * All mob movement, knockback included, goes through here. Nothing moves while stunned or
     * frozen, and a slow factor of 0.5 turns (2, 0) into (1, 0).
     */
    public void move(double xa, double ya)
	{
		if(isIncapacitated())
			return;

		if(slowTicksLeft > 0) {
			xa *= slowFactor;
			ya *= slowFactor;
		}

		moveScaled(xa, ya);
	}
	
	
	private void moveScaled(double xa, double ya) {
		// The flag is read and cleared here, so a face-player request covers only the first move
		// after moveTowardPlayer.
		boolean facePlayer = facePlayerOnNextMove;
		facePlayerOnNextMove = false;
		// A diagonal move faces the larger axis, with ties going to x. It runs x first and then y,
		// so a mob blocked on one axis still slides along the other.
		if (xa != 0 && ya != 0)
		{
			if (!facePlayer) {
				dir = Math.abs(xa) >= Math.abs(ya) ? (xa > 0 ? 1 : 3) : (ya > 0 ? 2 : 0);
			}
			moveScaledAxis(xa, 0);
			moveScaledAxis(0, ya);
			return;
		}
		
		// With one axis zero, only one of these fires; (0, 0) keeps the current dir.
		if (!facePlayer) {
			if (xa > 0) dir = 1;
			if (xa < 0) dir = 3;
			if (ya > 0) dir = 2;
			if (ya < 0) dir = 0;
		}
		
		moveScaledAxis(xa, ya);
	}

	/**
	 * Moves in steps of at most one pixel and checks collision for each step. A blocked step is
	 * skipped but still used up, so the mob stops at the wall. Example: dx = 2.5 gives steps of 1,
	 * 1 and 0.5, and the last collision test still probes a full pixel ahead.
	 */
	private void moveScaledAxis(double dx, double dy) {
		while (dx != 0)
		{
			if (Math.abs(dx) > 1)
			{
				if (!collision(sign(dx), dy))
				{
					this.x += sign(dx);
				}
				dx -= sign(dx);
			}
			else
			{
				if (!collision(sign(dx), dy))
				{
					this.x += dx;
				}
				dx = 0;
			}
		}

		// The x loop always leaves dx at 0, so the y collision checks carry no x offset.
		while (dy != 0)
		{
			if (Math.abs(dy) > 1)
			{
				if (!collision(dx, sign(dy)))
				{
					this.y += sign(dy);
				}
				dy -= sign(dy);
			}
			else
			{
				if (!collision(dx, sign(dy)))
				{
					this.y += dy;
				}
				dy = 0;
			}
		}
	}
	
	/**
	 * Returns true only when it has added a step toward the next path node. It returns false when
	 * the player is out of range, when no path exists, or when the mob already stands on the final
	 * node. The path is rebuilt from tile coordinates when it is empty, and also every
	 * REPATH_INTERVAL ticks at this mob's offset.
	 */
	protected boolean moveTowardPlayer(int range, double speed) {
		if (!level.isPlayerInRange(this, range)) return false;

		Player player = level.getPlayer(0);
		if (path == null || path.isEmpty() || (counter + repathOffset) % REPATH_INTERVAL == 0) {
			int px = (int) player.getX();
			int py = (int) player.getY();
			TilePos start = new TilePos((int) getX() >> 5, (int) getY() >> 5);
			TilePos end = new TilePos(px >> 5, py >> 5);
			path = this.level.findPath(start, end);
		}

		if (path == null || path.isEmpty()) return false;

		TilePos target = path.get(path.size() - 1).pos;
		double dx = (target.getX() << 5) - x;
		double dy = (target.getY() << 5) - y;

		// Drops the nodes whose corner the mob already stands on. The last remaining node is kept,
		// so the check below can report arrival.
		while (dx == 0 && dy == 0 && path.size() > 1) {
			path.remove(path.size() - 1);
			TilePos next = path.get(path.size() - 1).pos;
			dx = (next.getX() << 5) - x;
			dy = (next.getY() << 5) - y;
		}

		if (dx == 0 && dy == 0) return false;

		// Each axis is capped at the remaining distance, so the mob lands exactly on the node:
		// speed 1.4 with dx = 0.6 adds only 0.6.
		if (dx > 0) xa += Math.min(speed, dx);
		else if (dx < 0) xa -= Math.min(speed, -dx);
		if (dy > 0) ya += Math.min(speed, dy);
		else if (dy < 0) ya -= Math.min(speed, -dy);

		// Face the player; facePlayerOnNextMove keeps move() from overriding this.
		double pdx = player.getX() - x;
		double pdy = player.getY() - y;
		// Ties go to the horizontal facing, as in moveScaled.
		dir = Math.abs(pdx) >= Math.abs(pdy) ? (pdx > 0 ? 1 : 3) : (pdy > 0 ? 2 : 0);
		facePlayerOnNextMove = true;

		return true;
	}

	/**
	 * Clears xa/ya and chases when a path step exists; otherwise, every 120 ticks, it picks -1, 0
	 * or 1 for each axis. Because xa/ya are cleared on every call, that random step applies only
	 * on the tick it is chosen. walking reflects whether movement was requested, not whether
	 * collision let it through.
	 */
	protected void chaseOrWander(int range, double speed) {
		xa = 0;
		ya = 0;
		if (!moveTowardPlayer(range, speed) && counter % (60 * 2) == 0) {
			xa = random.nextInt(3) - 1;
			ya = random.nextInt(3) - 1;
		}

		if (xa == 0 && ya == 0) {
			walking = false;
		} else {
			move(xa, ya);
			walking = true;
		}
	}

	/**
	 * Redraws a direction every delayRandom ticks and adds half a pixel to xa or ya, but does not
	 * call move. With amountRandom above 4, the extra results match no case and leave the mob
	 * still; amountRandom 6 idles on 2 of 6 draws. delayRandom must not be 0, because of the
	 * modulo.
	 */
	public void moveRandom(int delayRandom, int amountRandom) {
		if (counter % delayRandom == 0) {
			randomMovement = random.nextInt(amountRandom);
		}
		switch (randomMovement) {
        case 0 -> xa += 0.5;
        case 1 -> xa -= 0.5;
        case 2 -> ya += 0.5;
        case 3 -> ya -= 0.5;
		}
	}

	/**
	 * Zero maps to 1; moveScaledAxis only passes nonzero values.
	 */
	private int sign(double value) {
		if (value < 0) return -1;
		return 1;
	}

	@Override
	public void update()
	{
        // addModText resets this, so texts stay until 50 ticks pass with no new one.
        healthModTextFadeTimer++;
		
		if(healthModTextFadeTimer >= 50)
		{
            getDamageTexts().clear();
            healthModTextFadeTimer = 0;
		}
		
		if (anim < 9999)
			anim++;
		else
			anim = 0;
		fireRate -= (fireRate > 0 ? 1 : 0);

		counter++;

		updateStatusEffects();
	}

	/**
	 * Each effect counts down its own timer. Damage effects pulse when their counter reaches the
	 * interval, so a 90-tick burn pulses at ticks 30, 60 and 90. Pulse counters are not reset when
	 * an effect ends, so leftover ticks shorten the first pulse of the next application.
	 */
	private void updateStatusEffects()
	{
		if(burnTicksLeft > 0)
		{
			burnTicksLeft--;
			burnPulseCounter++;
			if(burnPulseCounter >= BURN_PULSE_INTERVAL_TICKS)
			{
				burnPulseCounter = 0;
				fireDotPulse(burnSource, burnDamage, 0xFFFF7A49);
			}
		}

		if(poisonTicksLeft > 0)
		{
			poisonTicksLeft--;
			poisonPulseCounter++;
			if(poisonPulseCounter >= POISON_PULSE_INTERVAL_TICKS)
			{
				poisonPulseCounter = 0;
				fireDotPulse(poisonSource, poisonDamage, Element.POISON.getParticleColor());
			}
		}

		if(bleedTicksLeft > 0)
		{
			bleedTicksLeft--;
			bleedPulseCounter++;
			if(bleedPulseCounter >= BLEED_PULSE_INTERVAL_TICKS)
			{
				bleedPulseCounter = 0;
				fireDotPulse(bleedSource, bleedDamage, 0xFFCC2222);
			}
		}

		if(slowTicksLeft > 0)
		{
			slowTicksLeft--;
			// Webbed: slow factor is 0 — emit a sparse web particle so we can see who's stuck.
			if(slowFactor <= 0.0) {
				webParticleCounter++;
				if(webParticleCounter >= WEB_PARTICLE_INTERVAL_TICKS) {
					webParticleCounter = 0;
					level.addEntity(new Particle((int) x, (int) y, 0x18, WEB_PARTICLE_COLOR));
				}
			}
			// The strongest slow set by applySlow lasts until the timer ends; after that, movement
			// returns to full speed.
			if(slowTicksLeft == 0) {
				slowFactor = 1.0;
			}
		}

		if(stunTicksLeft > 0)
		{
			stunTicksLeft--;
			stunParticleCounter++;
			if(stunParticleCounter >= STUN_PARTICLE_INTERVAL_TICKS) {
				stunParticleCounter = 0;
				level.addEntity(new Particle((int) x, (int) y, 0x14, STUN_PARTICLE_COLOR));
			}
		}

		if(freezeTicksLeft > 0)
		{
			freezeTicksLeft--;
			freezeParticleCounter++;
			if(freezeParticleCounter >= FREEZE_PARTICLE_INTERVAL_TICKS) {
				freezeParticleCounter = 0;
				level.addEntity(new Particle((int) x, (int) y, 0x14, FREEZE_PARTICLE_COLOR));
			}
		}

		// Knockback goes through move(), so slow scales it and a stun or freeze cancels it,
		// although its ticks still run out.
		if(knockbackTicksLeft > 0)
		{
			knockbackTicksLeft--;
			move(knockbackDirX * knockbackSpeed, knockbackDirY * knockbackSpeed);
		}
	}

	/**
	 * Burn, poison and bleed all use this. Damage goes through removeHealth, so defense applies
	 * and a kill is counted if the pulse finishes the mob.
	 */
	private void fireDotPulse(Object source, int damage, int particleColor)
	{
		// Remember what is damaging the player before the pulse lands.
		if(this instanceof Player) {
			DamageTracker.setLastAttacker(source);
		}
		removeHealth(damage);
		for(int i = 0; i < 4; i++)
			level.addEntity(new Particle((int) x, (int) y, 0x14, particleColor));
	}

	/**
	 * Replaces any running knockback. The direction is multiplied by speedPerTick each tick, so a
	 * unit vector moves speedPerTick pixels per tick.
	 */
	public void applyKnockback(int durationTicks, double dirX, double dirY, double speedPerTick)
	{
		knockbackTicksLeft = durationTicks;
		knockbackDirX = dirX;
		knockbackDirY = dirY;
		knockbackSpeed = speedPerTick;
	}

	/**
	 * Stacking keeps the longer duration and the higher damage, but the source becomes the latest
	 * applier: a 60-tick burn of 3 on a 90-tick burn of 5 leaves 90 ticks of 5.
	 */
	public void applyBurn(int durationTicks, int dmgPerPulse, Object source)
	{
		burnTicksLeft = Math.max(burnTicksLeft, durationTicks);
		burnDamage = Math.max(burnDamage, dmgPerPulse);
		burnSource = source;
	}

	public void applyPoison(int durationTicks, int dmgPerPulse, Object source)
	{
		poisonTicksLeft = Math.max(poisonTicksLeft, durationTicks);
		poisonDamage = Math.max(poisonDamage, dmgPerPulse);
		poisonSource = source;
	}

	public void applyBleed(int durationTicks, int dmgPerPulse, Object source)
	{
		bleedTicksLeft = Math.max(bleedTicksLeft, durationTicks);
		bleedDamage = Math.max(bleedDamage, dmgPerPulse);
		bleedSource = source;
	}

	/**
	 * Keeps the longer duration and the smaller factor, so the strongest slow wins; a factor of 0
	 * stops movement.
	 */
	public void applySlow(int durationTicks, double factor)
	{
		slowTicksLeft = Math.max(slowTicksLeft, durationTicks);
		slowFactor = Math.min(slowFactor, factor);
	}

	public void applyStun(int durationTicks)
	{
		stunTicksLeft = Math.max(stunTicksLeft, durationTicks);
	}

	public void applyFreeze(int durationTicks)
	{
		freezeTicksLeft = Math.max(freezeTicksLeft, durationTicks);
	}

	protected boolean isIncapacitated()
	{
		return stunTicksLeft > 0 || freezeTicksLeft > 0;
	}

	/**
	 * Needs an equipped weapon, whose muzzle particle count and colour are read after the
	 * projectile spawns. Does nothing while stunned or frozen.
	 */
	protected void shoot(double originX, double originY, double angle)
	{
		if(isIncapacitated())
			return;

		Drawable bullet = new Drawable(originX, originY, angle, this);
		level.addEntity(bullet);
		Weapon weapon = getEquippedWeapon();
		for(int i = 0; i < weapon.getMuzzleParticleCount(); i++)
			level.addEntity(new Particle((int) x, (int) y, 0x0F, weapon.getParticleColor()));
	}

	/**
	 * Idle shows frames[0]. Walking shows frames[1] when anim % 20 is 11 to 19 and frames[2] when
	 * it is 0 to 10. Side frames are mirrored for dir 1 and drawn as-is for dir 3.
	 */
	protected void applyDirectionalSprite(Sprite[] walkBack, Sprite[] walkFront, Sprite[] walkSide)
	{
		setSpriteFlipped(dir == 1);
		Sprite[] frames = dir == 0 ? walkBack : dir == 2 ? walkFront : walkSide;
		setSprite(!walking ? frames[0] : anim % 20 > 10 ? frames[1] : frames[2]);
	}

	/**
	 * Ties go to the vertical facing here, unlike in moveScaled and moveTowardPlayer.
	 */
	protected void faceToward(double offsetX, double offsetY)
	{
		if(Math.abs(offsetX) > Math.abs(offsetY)) dir = offsetX > 0 ? 1 : 3;
		else dir = offsetY > 0 ? 2 : 0;
	}

    @Override
    public void render(Screen screen) {
        // Treats x and y as the sprite centre, so a sprite must be set before rendering.
        screen.drawSpriteMirrored((int) x - (getSprite().getWidth() / 2), (int) y - (getSprite().getHeight() / 2), sprite, isSpriteFlipped());
        screen.drawHealthBar((int) x - (getSprite().getWidth() / 2), (int) y - (getSprite().getHeight() / 2), this);
        screen.drawDamageTexts((int) x - (getSprite().getWidth() / 2), (int) y - (getSprite().getHeight() / 2), this);
    }

	/**
	 * Tests four corner probes at the proposed position. x uses floor((x+dx)/32) and
	 * ceil((x+dx-32)/32), and y uses floor((y+dy+12)/32) and ceil((y+dy-20)/32), so the box sits
	 * 12 pixels low. At (40, 40) all four give tile (1, 1); any solid tile blocks the step.
	 */
	private boolean collision(double dx, double dy)
	{
		boolean solid = false;
		for(int c = 0; c < 4; c++) {
			double xt = ((x + dx) - c % 2 * 32) / 32;
			double yt = ((y + dy) - c / 2 * 32 + 12) / 32;
			int ix = (int) Math.ceil(xt);
			int iy = (int) Math.ceil(yt);

			if(c % 2 == 0) ix = (int) Math.floor(xt);
			if(c / 2 == 0) iy = (int) Math.floor(yt);

			if(level.getTile(ix, iy).isSolid()) solid = true;
		}
		return solid;
	}


	public int getHealth() { return health;	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(int maxHealth) {
		this.maxHealth = maxHealth;
	}

	public void addHealth(double heal)
	{
		this.addHealth((int) heal);
	}

	/**
	 * Heals only when below max, then clamps. The text shows the requested amount, so 238/240
	 * healed by 4 ends at 240 with "+4".
	 */
	public void addHealth(int heal)
	{
		if(this.getHealth() < this.getMaxHealth()) {
			this.setHealth(this.getHealth() + heal);
			this.addModText("+" + heal);
		}
		if(this.getHealth() > this.getMaxHealth())
			this.setHealth(this.getMaxHealth());
	}

	protected void addModText(String modText)
	{
        healthModTexts.add(modText);
        healthModTextFadeTimer = 0;
	}

	public void removeHealth(double damage)
	{
		this.removeHealth((int) damage);
	}

	/**
	 * Defense removes tenths of the damage using integer division: 22 damage at defense 3 takes 22
	 * - 66/10 = 16 health, while the text shows "-22". A mob at 0 health takes no more damage. A
	 * kill is counted only on the hit that brings a living mob to 0, and never for a Player or a
	 * chest.
	 */
	public void removeHealth(int damage)
	{
		boolean aliveBefore = this.getHealth() > 0;
		if(this.getHealth() > 0) {
			this.setHealth(this.getHealth() - (damage - (damage * defense)/10));
			this.addModText("-" + damage);
		}
		if(this.getHealth() < 0)
			this.setHealth(0);
		if(aliveBefore && this.getHealth() <= 0 && !(this instanceof Player) && !(this instanceof TresureChest))
			DamageTracker.addKill();
	}

	public Weapon getEquippedWeapon() {
		return equippedWeapon;
	}

	public void setEquippedWeapon(Weapon equippedWeapon) {
		this.equippedWeapon = equippedWeapon;
	}

	protected final Weapon equipFireMageWeapon()
	{
		FireMageWeapon weapon = new FireMageWeapon();
		setEquippedWeapon(weapon);
		return weapon;
	}

	public boolean isSpriteFlipped() {
		return isSpriteFlipped;
	}

	public void setSpriteFlipped(boolean isSpriteFlipped) {
		this.isSpriteFlipped = isSpriteFlipped;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}
	
	
	public double getXCenter() {
		return (this.getX() + (this.getSprite().getWidth()/2));
	}
	
	public double getYCenter() {
		return (this.getY() + (this.getSprite().getHeight()/2));
	}

    public ArrayList<String> getDamageTexts() {
        return healthModTexts;
    }

    public void setDamageTexts(ArrayList<String> damageTexts) {
        this.healthModTexts = damageTexts;
    }

    /**
     * The chest drop reads x and y, so it runs before remove().
     */
    public void onDeath() {
        awardGlory();
        maybeDropDeathChest();
        remove();
    }

    protected int getGloryReward() {
        return 1;
    }

    /**
     * Adds the reward to the user's glory. The kill report is sent only when RunSession.isActive()
     * is false. Its tier is boss at 10 or more glory, elite at 3 or more and standard otherwise,
     * so the default reward of 1 is standard.
     */
    protected void awardGlory() {
        int glory = getGloryReward();
        if (glory <= 0) return;
        RunSession.getUser().setCurrGlory(RunSession.getUser().getCurrGlory() + glory);
        if (!RunSession.isActive()) {
            String rewardTier = glory >= 10 ? "boss" : glory >= 3 ? "elite" : "standard";
            RunApi.reportKill(RunSession.getUser().getSessionId(), RunSession.getRunId(), this.getClass().getName(), rewardTier);
        }
    }

    /**
     * The chest's tier follows the player's current weapon, or 0 when none is equipped, and the
     * chest is placed at the mob's tile coordinates.
     */
    protected void maybeDropDeathChest() {
        if (random.nextDouble() < DEATH_CHEST_CHANCE) {
            Weapon playerWeapon = level.getPlayer(0).getEquippedWeapon();
            int weaponTier = playerWeapon != null ? playerWeapon.getTierValue() : 0;
            level.addEntity(new TresureChest((int) x >> 5, (int) y >> 5, weaponTier));
        }
    }
}
