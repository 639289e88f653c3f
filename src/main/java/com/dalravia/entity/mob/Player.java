package com.dalravia.entity.mob;

import com.dalravia.GameCanvas;
import com.dalravia.input.KeyHandler;
import com.dalravia.input.MouseHandler;
import com.dalravia.core.ChatMessage;
import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.entity.particle.Particle;
import com.dalravia.inventory.Inventory;
import com.dalravia.item.base.Item;
import com.dalravia.item.base.Weapon;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.item.consumables.ManaPotion;
import com.dalravia.item.loot.LootTable;
import com.dalravia.skill.SpecialAttack;

import java.util.ArrayList;

/**
 * Player-controlled mob. Each update reads the KeyHandler flags and MouseHandler state directly,
 * and also prunes removed entities from the level.
 */
public class Player extends Mob{

	private final KeyHandler input;
	private int anim = 0;
	private boolean walking = false;
	
	private Inventory inventory;

	private double fireRate;
	
	// ── Mana ─────────────────────────────────────────────────────────────────────
	public int mana = 100;
	private int maxMana = 100;

	// ── Sprint / stamina ─────────────────────────────────────────────────────────
	private int stamCounter = 0;
	private int stamina =100;
	private int maxStamina = 100;
	private double speed;

	// ── Inventory UI state ───────────────────────────────────────────────────────
	public static boolean showInv = false;
	/**
	 * These UI flags are static, so every Player instance shares the same inventory, chat and
	 * auto-fire state.
	 */
	public static boolean showChat = false;
	public static String chatText = "";
	public static boolean autoFire = true;

	// ── Particle burst constants ─────────────────────────────────────────────────
	/** Green burst on health potion use — tweak color or count here. */
	private static final int  HEAL_BURST_COLOR = 0xFF55FF77;

	/** Blue burst on mana potion use. */
	private static final int  MANA_BURST_COLOR = 0xFF3388FF;

	/** Particles spawned per potion use — scale up/down for more/less drama. */
	private static final int  POTION_BURST_PARTICLES = 14;

	/** How many ticks must pass before the player can drink again. */
	private static final int  CONSUMABLE_COOLDOWN_MAX = 100;
	private int consumableCooldown = 0;   // counts down; > 0 = on cooldown

	/** Ticks the player must hold right-click to discard an item. */
	private static final int DISCARD_HOLD_TICKS = 30;
	private int discardHoldSlot  = -1;    // slot being held for discard
	private int discardHoldTicks = 0;

	// Inventory drag state
	private int  itemSwapoutCounter = 0;   // >0 = hotkey equip blocked (cooldown from last equip)
	private boolean leftWasHeld = false;
	private boolean draggingWindow = false;
	private int  draggedFromSlot = -1;
	private int  dragLastMouseX;
	private int  dragLastMouseY;

	// ── Special attack state ──────────────────────────────────────────────────────
	private int specialCooldown    = 0;
	/**
	 * Starts non-zero; updateSpecial overwrites it with the attack's cooldown on each use, and the
	 * HUD reads it through getSpecialCooldownMax.
	 */
	private int specialCooldownMax = 1;
	private boolean rightWasHeld = false;
	private int manaRegenCounter = 0;

	// ── Dash state (written by startDash) ─────────────────────────────────────────
	private int    dashTicksLeft        = 0;
	/**
	 * Per-tick displacement, i.e. the unit direction scaled by the dash speed.
	 */
	private double dashXa, dashYa;
	private int    dashDamage           = 0;
	private double dashDirX, dashDirY;
	private int    dashKnockbackTicks   = 0;
	private double dashKnockbackSpeed   = 0;
	/**
	 * Mobs already damaged by the current dash; each mob takes dash damage at most once per dash.
	 */
	private final java.util.Set<Mob> dashHits = new java.util.HashSet<>();

	// ── Sprites ───────────────────────────────────────────────────────────────────
	private Sprite playerFront1,playerFront2,playerFront3;
	private Sprite playerBack1,playerBack2,playerBack3;
	private Sprite playerSide1,playerSide2,playerSide3;

	// ── Quest board reroll (hold the reroll key to pick a fresh board, when resets remain) ────
	private static final int QUEST_REROLL_HOLD_TICKS = 60;
	private int questRerollHoldTicks = 0;

	// ── Damage quests (flush combat damage to the backend every 60 ticks) ─────────
	private static final int DAMAGE_FLUSH_INTERVAL_TICKS = 60;
	private int damageFlushCounter = 0;

	/**
	 * Needs a RunSession user to be available, for both the sprite gender and the saved inventory.
	 */
	public Player(int startX, int startY, KeyHandler input) {
		super(100); // always start with 100 base HP
		this.x = startX;
		this.y = startY;
		this.input = input;

		this.defense=1;
		initSpritesForGender();
		// Mobs measure the player's sprite before the first frame is drawn, so it starts facing front.
		setSprite(playerFront1);
		
		this.setEquippedWeapon((Weapon) LootTable.randomTieredWeapon(1));

		this.setInventory(new Inventory());

		String invJson = com.dalravia.network.RunSession.getUser().getInventory();
		// A null or empty saved inventory is treated as a fresh character and gets 5 health and 5
		// mana potions.
		if (invJson != null && !invJson.isEmpty()) {
			com.dalravia.inventory.InventorySerializer.restore(this, invJson);
		} else {
			this.getInventory().addCopies(new HealthPotion(), 5);
			this.getInventory().addCopies(new ManaPotion(), 5);
		}

		// Read after the restore step, so the first fire delay comes from whichever weapon is
		// equipped at that point.
		this.fireRate=getEquippedWeapon().getFirerate();
	}

	// Gender from the user model decides which sprite set the player walks with.
	private void initSpritesForGender() {
		// Any other value, including null, falls back to the male sprite set.
		if ("f".equals(com.dalravia.network.RunSession.getUser().getGender())) {
			playerFront1 = Sprite.playerFemaleFront1;
			playerFront2 = Sprite.playerFemaleFront2;
			playerFront3 = Sprite.playerFemaleFront3;
			playerBack1 = Sprite.playerFemaleBack1;
			playerBack2 = Sprite.playerFemaleBack2;
			playerBack3 = Sprite.playerFemaleBack3;
			playerSide1 = Sprite.playerFemaleSide1;
			playerSide2 = Sprite.playerFemaleSide2;
			playerSide3 = Sprite.playerFemaleSide3;
		} else {
			playerFront1 = Sprite.playerMaleFront1;
			playerFront2 = Sprite.playerMaleFront2;
			playerFront3 = Sprite.playerMaleFront3;
			playerBack1 = Sprite.playerMaleBack1;
			playerBack2 = Sprite.playerMaleBack2;
			playerBack3 = Sprite.playerMaleBack3;
			playerSide1 = Sprite.playerMaleSide1;
			playerSide2 = Sprite.playerMaleSide2;
			playerSide3 = Sprite.playerMaleSide3;
		}
	}
	
	@Override
	public void update() {

		super.update();
		
		//movement
		double xa=0;
		double ya=0;
		
		
		// This runs on every tick while health is at or below zero, and the rest of the update
		// still runs afterwards.
		if(this.getHealth()<=0){
			onDeath();
		}
		this.fireRate-= this.fireRate>0? 1:0;
		// Stops at Integer.MAX_VALUE instead of wrapping negative, which keeps anim % 20
		// non-negative in setDirectionalSprite.
		this.anim+=this.anim < Integer.MAX_VALUE? 1:0;
		// Sprinting needs stamina above zero. Speed is 5 when sprinting, otherwise 3.
		speed=input.sprintPressed&&this.stamina>0? 5:3;
		itemSwapoutCounter -= itemSwapoutCounter > 0 ? 1 : 0;

		// Quick heal — bypasses inventory
		tryConsumePotion(
				input.useHealthPotionPressed,
				this.getHealth() < this.getMaxHealth(),
				HealthPotion.class,
				HEAL_BURST_COLOR);

		// Quick mana — bypasses inventory
		tryConsumePotion(
				input.useManaPotionPressed,
				this.getMana() < this.getMaxMana(),
				ManaPotion.class,
				MANA_BURST_COLOR);

		// Number hotkeys — equip the item at that slot when inventory is open.
		// Cooldown prevents a single keypress registering as multiple equips.
		if (itemSwapoutCounter == 0 && showInv && !showChat) {
			// If several digits are held at once, the highest digit wins. Slots 1-8 are the item
			// slots; slot 0 is the equipped weapon.
			Item toEquip = null;
			if (input.digit1Pressed) toEquip = getInventory().getItemAt(1);
			if (input.digit2Pressed) toEquip = getInventory().getItemAt(2);
			if (input.digit3Pressed) toEquip = getInventory().getItemAt(3);
			if (input.digit4Pressed) toEquip = getInventory().getItemAt(4);
			if (input.digit5Pressed) toEquip = getInventory().getItemAt(5);
			if (input.digit6Pressed) toEquip = getInventory().getItemAt(6);
			if (input.digit7Pressed) toEquip = getInventory().getItemAt(7);
			if (input.digit8Pressed) toEquip = getInventory().getItemAt(8);
			if (toEquip != null) equip(toEquip);
		}

		// Discard hold-to-drop ─────────────────────────────────────────────────
		if (showInv && !showChat) {
			updateDiscard();
			updateInventoryDrag();
		} else {
			// Closing the inventory or opening chat drops any partial discard hold or drag, so
			// neither resumes when the inventory is reopened.
			discardHoldSlot = -1;
			discardHoldTicks = 0;
			draggingWindow = false;
			draggedFromSlot = -1;
		}

		// Dash overrides all normal movement ───────────────────────────────
		if (dashTicksLeft > 0) {
			// A dash moves the player inside updateDash and keeps going even if chat is open or
			// the player is incapacitated. xa and ya stay 0 here, so the move below is skipped.
			updateDash();
		} else if (!showChat && !isIncapacitated()) {
			// The axes are added independently, so diagonal movement is faster: at speed 3 it
			// covers about 4.24 per tick.
			if(input.upPressed){
				ya -= speed;
			}
			if(input.downPressed){
				ya+= speed;
			}
			if(input.leftPressed){
				xa-= speed;
			}
			if(input.rightPressed){
				xa+= speed;
			}
		}
		
		// stamina
		if(this.stamina>0&&input.sprintPressed){
			// Sprinting drains 1 stamina every 2 ticks, so a full 100 lasts 200 ticks. While
			// sprint is held at 0 stamina, neither branch runs, so no regeneration happens.
			stamCounter++;
			if(stamCounter>=2){
				stamina--;
				stamCounter=0;
			}
		}
		// Recovers 1 stamina every 10 ticks, so 0 to 100 takes 1000 ticks. The drain and recovery
		// branches share stamCounter, so a partial count carries over when switching.
		if(this.stamina<this.maxStamina&&!input.sprintPressed){
			stamCounter++;
			if(stamCounter>=10){
				stamina++;
				stamCounter=0;
			}
		}

		// Potion cooldown tick
		if (consumableCooldown > 0) consumableCooldown--;

		// Mana regen — +1 every 20 ticks
		if (mana < maxMana) {
			// Mana regenerates at +1 every 20 ticks, so 0 to 100 takes 2000 ticks. The counter
			// keeps its value while mana is full.
			manaRegenCounter++;
			if (manaRegenCounter >= 20) { mana++; manaRegenCounter = 0; }
		}

		// Special attack cooldown tick
		if (specialCooldown > 0) specialCooldown--;
		
		if (xa != 0 || ya != 0) {
			move(xa, ya);
			walking = true;
		} else {
			// During a dash, updateDash has already set walking; it is only cleared once the dash
			// has ended.
			if (dashTicksLeft <= 0) walking = false;
		}
		
		// Iterates from the end so that removing an entry doesn't skip the one after it.
		pruneRemovedEntities();
		// Shooting runs after movement, so projectiles start from the position after this tick's
		// move.
		updateShooting();
		updateSpecial();
		updateDamageQuestFlush();
		updateQuestReroll();
	}

	// ── Special attack ────────────────────────────────────────────────────────────

	// Hold the reroll key to reroll the quest board. Only works while resets
	// remain; the input is ignored once they are used up.
	private void updateQuestReroll() {
		// Any of these conditions resets the count, so the key must be held for 60 uninterrupted
		// ticks.
		if (showChat
				|| com.dalravia.network.RunSession.isActive()
				|| com.dalravia.network.RunSession.getQuestResetsRemaining() <= 0
				|| !input.rerollQuestsPressed) {
			questRerollHoldTicks = 0;
			return;
		}
		questRerollHoldTicks++;
		if (questRerollHoldTicks < QUEST_REROLL_HOLD_TICKS) return;
		// Reset before the request, so keeping the key held sends another request every 60 ticks
		// while the conditions above still hold.
		questRerollHoldTicks = 0;
		com.dalravia.network.RunApi.requestQuestReset(
				com.dalravia.network.RunSession.getUser().getSessionId(),
				com.dalravia.network.RunSession.getRunId(),
				ok -> GameCanvas.addPendingMessage(new ChatMessage(
						ok ? "Quest board rerolled" : "Could not reroll quests right now")));
	}

	/**
	 * Returns a fraction from 0 to 59/60; for example, 30 held ticks gives 0.5. The count resets
	 * at 60 before this can report 1.
	 */
	public float getQuestRerollProgress() {
		return questRerollHoldTicks / (float) QUEST_REROLL_HOLD_TICKS;
	}

	// Every 60 ticks, send damage dealt since the last flush to the backend so the
	// player's damage quests make progress toward completion.
	private void updateDamageQuestFlush() {
		damageFlushCounter++;
		if (damageFlushCounter < DAMAGE_FLUSH_INTERVAL_TICKS) return;
		damageFlushCounter = 0;

		int dealt = com.dalravia.util.DamageTracker.drainPendingDamage();
		// Nothing is sent for a zero or negative total, or while RunSession reports active.
		if (dealt <= 0 || com.dalravia.network.RunSession.isActive()) return;
		com.dalravia.network.RunApi.reportDamage(
				com.dalravia.network.RunSession.getUser().getSessionId(),
				com.dalravia.network.RunSession.getRunId(),
				dealt);
	}

	private void updateSpecial() {
		// Detect right-edge so holding right-click doesn't spam the special.
		boolean rightHeldNow = MouseHandler.getMouseButton() == 3;
		// rightWasHeld is updated before any early return, so a press that was suppressed can't
		// fire later while the button stays held.
		boolean rightJustPressed = rightHeldNow && !rightWasHeld;
		rightWasHeld = rightHeldNow;

		if (!rightJustPressed || showChat) return;

		// Suppress when hovering the inventory grid so right-click discard works
		if (showInv && getInventory().hoveredSlot() >= 0) return;

		SpecialAttack sa = getEquippedWeapon().getSpecialAttack();
		// None of these early returns spends mana or starts the cooldown.
		if (sa == null || specialCooldown > 0 || getMana() < sa.getManaCost()) return;
		if (isIncapacitated()) return;

		// Resolve aim (same path normal shooting uses)
		double cX = GameCanvas.getCanvasWidth();
		double cY = GameCanvas.getCanvasHeight();
		double dx = MouseHandler.getMouseX() - cX / 2;
		double dy = MouseHandler.getMouseY() - cY / 2;
		double aim = Math.atan2(dy, dx);

		// Project into world coords
		double wX = GameCanvas.getBaseWidth();
		double wY = GameCanvas.getBaseHeight();
		// Scales screen pixels to world units. For example, with a 1280-wide canvas and a 640 base
		// width, a cursor 200 px right of centre lands 100 units right of the player.
		double worldX = x + dx * (wX / cX);
		double worldY = y + dy * (wY / cY);

		// Mana and cooldown are committed before activate runs.
		removeMana(sa.getManaCost());
		specialCooldown    = sa.getCooldown();
		specialCooldownMax = sa.getCooldown();
		sa.activate(this, level, worldX, worldY, aim);
	}

	// ── Dash ──────────────────────────────────────────────────────────────────────

	/** Charges the player forward along the given angle. */
	public void startDash(double aimRad, int durationTicks, double speed,
	                      int damage, int knockbackTicks, double knockbackSpd) {
		// The parameter speed shadows the field, so the player's walk speed is untouched. For
		// example, aim 0, speed 8 and 10 ticks moves up to 80 units along +x.
		this.dashTicksLeft      = durationTicks;
		this.dashXa             = Math.cos(aimRad) * speed;
		this.dashYa             = Math.sin(aimRad) * speed;
		// Unit direction, kept separately so that knockback doesn't depend on the dash speed.
		this.dashDirX           = Math.cos(aimRad);
		this.dashDirY           = Math.sin(aimRad);
		this.dashDamage         = damage;
		this.dashKnockbackTicks = knockbackTicks;
		this.dashKnockbackSpeed = knockbackSpd;
		// Cleared so that a new dash can hit mobs struck by the previous one.
		dashHits.clear();
	}

	private void updateDash() {
		// Decremented first, so a dash of n ticks moves exactly n times.
		dashTicksLeft--;
		move(dashXa, dashYa);
		walking = true;

		// Collision check with nearby mobs — skip chests (they're static)
		java.util.List<Mob> nearby = level.getMobsInRange(x, y, 26);
		for (Mob m : nearby) {
			if (m == this) continue;
			if (m instanceof com.dalravia.entity.mob.TresureChest) continue;
			if (dashHits.contains(m)) continue;
			m.removeHealth(dashDamage);
			// The full dashDamage is recorded, whatever health the mob had left.
			com.dalravia.util.DamageTracker.addDamage(dashDamage);
			if (dashKnockbackTicks > 0) {
				m.applyKnockback(dashKnockbackTicks, dashDirX, dashDirY, dashKnockbackSpeed);
			}
			dashHits.add(m);
		}

		// Emit colored trail particles matching the weapon
		int col = getEquippedWeapon().getParticleColor();
		level.addEntity(new Particle((int) x, (int) y, 15, col));
		level.addEntity(new Particle((int) x, (int) y, 15, col));
	}

	/**
	 * Attempts to consume one potion of the given class from the inventory.
	 * Does nothing if the key isn't pressed, the pool isn't below max, or
	 * the cooldown is still active.
	 *
	 * @param pressed   {@code true} on the key-press frame (from KeyHandler)
	 * @param needsUse  {@code true} when the relevant resource is below max
	 * @param type      the {@link Item} subclass to search for in the inventory
	 * @param color     RGB color for the burst particles
	 */
	private void tryConsumePotion(boolean pressed, boolean needsUse,
								  Class<? extends Item> type, int color) {
		// A full pool never uses a potion. Health and mana potions share one cooldown, and update
		// tries health first, so pressing both keys in one tick only uses the health potion.
		if (!pressed || !needsUse || isConsumableOnCooldown()) return;

		// Uses the first matching consumable in inventory order. If there is none, nothing happens
		// and no cooldown starts.
		getInventory().getConsumables().stream()
				.filter(type::isInstance)
				.findFirst()
				.ifPresent(c -> {
					c.consume(this);
					spawnPotionBurst(color);
					consumableCooldown = CONSUMABLE_COOLDOWN_MAX;
				});
	}

	/** Spawns a small burst of particles at the player's position.
	 *  Tweak POTION_BURST_PARTICLES to change the count. */
	private void spawnPotionBurst(int color) {
		for (int i = 0; i < POTION_BURST_PARTICLES; i++) {
			level.addEntity(new com.dalravia.entity.particle.Particle((int) x, (int) y, 22, color));
		}
	}

	// ── Cooldown accessors for HUD rendering ─────────────────────────────────────

	public int  getSpecialCooldown()    { return specialCooldown; }
	public int  getSpecialCooldownMax() { return specialCooldownMax; }
	public int  getConsumableCooldown() { return consumableCooldown; }
	public int  getConsumableCooldownMax() { return CONSUMABLE_COOLDOWN_MAX; }

	/** Returns {@code true} while a consumable use is still cooling down. */
	public boolean isConsumableOnCooldown() { return consumableCooldown > 0; }

	private void pruneRemovedEntities() {
		for(int i=level.getEntities().size()-1;i>=0;i--){
			if(level.getEntities().get(i).isRemoved()) level.getEntities().remove(i);
		}
	}

	// ── Discard ──────────────────────────────────────────────────────────────────

	/**
	 * Tracks how long the player has been hovering over an inventory slot while
	 * holding right-click.  After {@value #DISCARD_HOLD_TICKS} ticks
	 * the item is removed from the inventory.
	 */
	private void updateDiscard() {
		int slot = getInventory().hoveredSlot();
		boolean rightDown = MouseHandler.getMouseButton() == 3;
		// slot > 0 excludes the weapon slot, so the equipped weapon can't be discarded this way.
		boolean hasItem   = slot > 0 && getInventory().getItemAt(slot) != null;

		if (rightDown && hasItem) {
			// Moving onto a different slot restarts the count from zero.
			if (slot != discardHoldSlot) {
				discardHoldSlot  = slot;
				discardHoldTicks = 0;
			}
			discardHoldTicks++;
			if (discardHoldTicks >= DISCARD_HOLD_TICKS) {
				Item discarded = getInventory().getItemAt(discardHoldSlot);
				if (discarded != null) {
					// The item is removed locally even when no server request is sent.
					getInventory().remove(discarded);
					if (!com.dalravia.network.RunSession.isActive()) {
						com.dalravia.network.RunApi.requestDiscard(
								com.dalravia.network.RunSession.getUser().getSessionId(),
								com.dalravia.network.RunSession.getRunId(),
								discarded.getClass().getName(),
								discarded.getTierValue());
					}
				}
				// With the slot cleared, continuing to hold on a still-occupied slot starts a
				// fresh 30-tick count.
				discardHoldSlot  = -1;
				discardHoldTicks = 0;
			}
		} else {
			discardHoldSlot  = -1;
			discardHoldTicks = 0;
		}
	}

	// ── Drag-swap ────────────────────────────────────────────────────────────────

	/**
	 * Manages drag-to-swap for the inventory.
	 *
	 * Press on an item slot (slots 1-8) starts a drag; a copy of the item
	 * follows the cursor.  Releasing over the weapon slot (slot 0) equips
	 * the dragged item; releasing anywhere else cancels the drag.  Dragging from an
	 * empty area of the panel repositions the window.
	 */
	private void updateInventoryDrag() {
		boolean down     = MouseHandler.getMouseButton() == 1;
		boolean justDown = down && !leftWasHeld;
		boolean justUp   = !down && leftWasHeld;
		leftWasHeld = down;

		// Start drag on press over an occupied item slot, or empty panel chrome
		if (justDown) {
			int slot = getInventory().hoveredSlot();
			// A press on slot 0, or on an empty slot, falls through to the panel check.
			if (slot >= 1 && getInventory().getItemAt(slot) != null) {
				draggedFromSlot = slot;
			} else if (getInventory().isHoveringPanel()) {
				draggingWindow = true;
			}
			// The anchor is recorded on every press, including presses outside the panel.
			dragLastMouseX = MouseHandler.getMouseX();
			dragLastMouseY = MouseHandler.getMouseY();
		}

		// Move the window while dragging from an empty panel area
		if (down && draggingWindow) {
			int scale = GameCanvas.scale;
			// Integer division by scale. The anchor advances only by the whole-unit part, so
			// remainders carry over: at scale 3, a 7 px move shifts the panel 2 and keeps 1 px
			// pending.
			int ddx = (MouseHandler.getMouseX() - dragLastMouseX) / scale;
			int ddy = (MouseHandler.getMouseY() - dragLastMouseY) / scale;
			if (ddx != 0 || ddy != 0) {
				getInventory().moveBy(ddx, ddy);
				dragLastMouseX += ddx * scale;
				dragLastMouseY += ddy * scale;
			}
		}

		// Drop: equip if hovering over weapon slot, otherwise cancel
		if (justUp) {
			// The dragged item is looked up again at drop time, and only a drop on the weapon slot
			// equips it.
			if (draggedFromSlot >= 1 && getInventory().hoveredSlot() == 0) {
				Item toEquip = getInventory().getItemAt(draggedFromSlot);
				if (toEquip != null) equip(toEquip);
			}
			draggingWindow  = false;
			draggedFromSlot = -1;
		}
	}

	/**
	 * Swaps the specified item into the equipped slot and starts the swapout
	 * cooldown so the same key/click can't fire twice.
	 */
	private void equip(Item generic) {
		// Only equip items in the Weapon branch; Consumables like potions
		// are drag-and-drop inert (they can't land in the equipment slot).
		if (generic.getClass().getSuperclass().getSuperclass() != Weapon.class) return;
		// The check above accepts only classes whose superclass's superclass is exactly Weapon;
		// anything else returns without equipping.
		Weapon w = (Weapon)generic;
		getInventory().getItems().remove(generic);
		// The previously equipped weapon goes back into the inventory before the new one is set.
		getInventory().add(getEquippedWeapon());
		this.setEquippedWeapon(w);
		// Only the digit hotkeys check this counter; equipping by drag ignores it.
		itemSwapoutCounter = 25;
		if (!com.dalravia.network.RunSession.isActive()) {
			com.dalravia.network.RunApi.requestEquip(
					com.dalravia.network.RunSession.getUser().getSessionId(),
					com.dalravia.network.RunSession.getRunId(),
					generic.getClass().getName(),
					generic.getTierValue());
		}
	}

	// ── Shooting ─────────────────────────────────────────────────────────────────

	private void updateShooting(){
		//Only auto-fire when explicitly turned on.
		//Manual fire stays on left-click; if the inventory window is open the
		//left-click is for dragging items/moving the window, not shooting.
		boolean manualShootHeld = !autoFire && MouseHandler.getMouseButton() == 1
				&& !(showInv && (getInventory().hoveredSlot() >= 0 || getInventory().isHoveringPanel()));

		if (autoFire || manualShootHeld) {
			// Fires at most once per update, then waits the weapon's fire rate again.
			if (fireRate <= 0) {
				double aim;
				double cursorX = MouseHandler.getMouseX() - GameCanvas.getCanvasWidth() / 2;
				double cursorY = MouseHandler.getMouseY() - GameCanvas.getCanvasHeight() / 2;
				aim = Math.atan2(cursorY, cursorX);
				shoot(x, y, aim);
				fireRate = getEquippedWeapon().getFirerate();
			}
		}
	}
	
	// ── Directional sprites ───────────────────────────────────────────────────────

	/** Sets sprite to the standing frame, alternating to walk1/walk2 while moving. */
	private void setDirectionalSprite(Sprite standing, Sprite walk1, Sprite walk2) {
		this.setSprite(standing);
		if (this.walking) {
			// Frames alternate on a 20-tick cycle: anim values 11-19 show walk1 (9 ticks), and
			// 0-10 show walk2 (11 ticks).
			this.setSprite(this.anim % 20 > 10 ? walk1 : walk2);
		}
	}

	/**
	 * Renders the player. Sprite direction is aim-based while firing, movement-based
	 * otherwise. Cooldown arcs are drawn on top by {@link Screen#drawConsumableCooldown}
	 * and {@link Screen#drawSpecialCooldown}.
	 */
	@Override
	public void render(Screen screen) {
		double cursorX = MouseHandler.getMouseX() - GameCanvas.getCanvasWidth() / 2;
		double cursorY = MouseHandler.getMouseY() - GameCanvas.getCanvasHeight() / 2;
		// The two diagonals split the cursor position into four 90-degree wedges (screen y grows
		// downward): above both is up, below both is down, and the mixed cases are left and right.
		boolean aboveX = (cursorY < cursorX);
		boolean aboveXMinus = (cursorY < cursorX * -1);
		// With auto-fire on, the sprite always follows the cursor.
		boolean aiming = autoFire || MouseHandler.getMouseButton() == 1;

		// The panel is drawn before the player sprite and the cooldown arcs.
		if (showInv) renderInventory(screen);

		// Reset every frame; only the right-facing branch turns it back on.
		this.setSpriteFlipped(false);

		// These checks are not exclusive. Each match sets dir, and later checks see the new value,
		// so while aiming the aimed direction always ends up last. Without aiming, only the branch
		// for the current dir runs.
		if (dir == 0 || (aiming && aboveX && aboveXMinus)) {
			// Facing up/away
			setDirectionalSprite(playerBack1, playerBack2, playerBack3);
			dir = 0;
		}
		if (dir == 2 || (aiming && !aboveX && !aboveXMinus)) {
			// Facing down/toward
			setDirectionalSprite(playerFront1, playerFront2, playerFront3);
			dir = 2;
		}
		if (dir == 3 || (aiming && !aboveX && aboveXMinus)) {
			// Facing left
			setDirectionalSprite(playerSide1, playerSide2, playerSide3);
			dir = 3;
		}
		if (dir == 1 || (aiming && aboveX && !aboveXMinus)) {
			// Facing right — flip the side sprite horizontally
			this.setSpriteFlipped(true);
			setDirectionalSprite(playerSide1, playerSide2, playerSide3);
			dir = 1;
		}

		super.render(screen);

		// Draw cooldown arcs — see Screen.drawConsumableCooldown / drawSpecialCooldown
		screen.drawConsumableCooldown((int) x - getSprite().getWidth() / 2, (int) y - getSprite().getHeight() / 2, this);
		screen.drawSpecialCooldown((int) x - getSprite().getWidth() / 2, (int) y - getSprite().getHeight() / 2, this);
	}
	
	/**
	 * Applies damage to the player and, if this hit is lethal, attributes the death
	 * to the nearest hostile in range — handing the killer to
	 * {@link com.dalravia.util.DamageTracker} so the death screen can show it.
	 */
	@Override
	public void removeHealth(int points){
		// The killer is recorded only on the hit that takes health from above zero to zero or
		// below, not on later hits.
		boolean aliveBeforeHit = this.getHealth() > 0;
		super.removeHealth(points);
		if (aliveBeforeHit && this.getHealth() <= 0) {
			com.dalravia.util.DamageTracker.setCauseOfDeath(findNearestHostileName());
		}
	}

	/**
	 * Finds the nearest hostile within 80 units, skipping
	 * loot-only {@link TresureChest} props so a chest can never be the recorded
	 * killer. Returns null if nothing qualifies.
	 */
	private String findNearestHostileName() {
		com.dalravia.entity.mob.Mob hostile = null;
		// This is the nearest non-chest mob within range, whether or not it dealt the hit. Squared
		// distances are compared, which needs no square root.
		int radius = 80;
		double best = Double.MAX_VALUE;

		for (com.dalravia.entity.mob.Mob m : level.getMobsInRange(x, y, radius)) {
			if (m == this) continue;
			if (m instanceof com.dalravia.entity.mob.TresureChest) continue;
			double dx = m.getX() - x;
			double dy = m.getY() - y;
			double d = dx * dx + dy * dy;
			if (d < best) {
				best = d;
				hostile = m;
			}
		}
		return hostile != null ? com.dalravia.util.DamageTracker.describeObject(hostile) : null;
	}

	@Override
	public void onDeath(){
		// Report the death and its cause to the backend.
		// The cause is reported before the death screen is shown.
		if (!com.dalravia.network.RunSession.isActive()) {
			com.dalravia.network.RunApi.reportDeath(
					com.dalravia.network.RunSession.getUser().getSessionId(),
					com.dalravia.network.RunSession.getRunId(),
					com.dalravia.util.DamageTracker.getKillerName());
		}
		GameCanvas.addPendingMessage(new ChatMessage("You have died and lost all items"));
		GameCanvas.showDeathScreen();
	}
	
	private void renderInventory(Screen screen){
		int slotSize = 32;
		// Slots are 32 px with a 4 px gap, so the grid stride is 36.
		int cSlotSize = slotSize + 4;
		int originX = getInventory().getPanelX();
		int originY = getInventory().getPanelY();

		screen.drawSprite(originX, originY, Sprite.inventoryPanel, false);

		int index=0;
		// 4x4 grid: row 0 col 0 holds the equipped weapon, rows 1-2 hold up to 8 equippables
		// (slots 1-8), and row 3 holds two icons. Equippables beyond the eighth are not drawn.
		ArrayList<Item> equippables = getInventory().getEquippables();
		// These local x and y shadow the player's position fields for the rest of this method.
		int y = originY + 2;
		for(int i=0;i<=3;i++){
			int x = originX + 2;
			for(int ii=0;ii<=3;ii++){
				if (i == 0 && ii == 0)
					screen.drawSprite(x, y, getEquippedWeapon().getSprite(), false);
				if (i == 1 || i == 2){
					if (equippables.size() > index){
						// The slot number is index + 1, matching the numbering used by
						// draggedFromSlot.
						int itemSlotIndex = index + 1;
						Item curItem = equippables.get(index++);
						// Skip the slot that is currently being dragged (shown in cursor instead)
						if (itemSlotIndex != draggedFromSlot)
							screen.drawSprite(x, y, curItem.getSprite(), false);
					}
				}
				if (i == 3 && ii == 0)
					screen.drawSprite(x + slotSize + 5, y, Sprite.inventoryBottomLeftIcon, false);
				if (i == 3 && ii == 1)
					screen.drawSprite(x + slotSize + 5, y, Sprite.inventoryBottomRightIcon, false);
				x += cSlotSize;
			}
			y += cSlotSize;
		}

		// Draw dragged item at cursor (game-space coordinates)
		if (draggedFromSlot >= 0) {
			Item draggingItem = getInventory().getItemAt(draggedFromSlot);
			if (draggingItem != null) {
				int sc = GameCanvas.scale;
				screen.drawSprite(
						MouseHandler.getMouseX() / sc - slotSize / 2,
						MouseHandler.getMouseY() / sc - slotSize / 2,
						draggingItem.getSprite(), false);
			}
		}

		// Stat panel for hovered slot
		int hovered = inventory.hoveredSlot();
		if (hovered == 0) {
			screen.drawItemPanel(getEquippedWeapon());
		} else if (hovered > 0) {
			Weapon hoveredItem = (Weapon)inventory.getItemAt(hovered);
			if (hoveredItem != null) screen.drawItemPanel(hoveredItem);
		}

		// Discard hold-progress bar near cursor
		if (discardHoldSlot > 0) {
			renderDiscardProgress(screen);
		}
	}

	/** Draws a red bar near the cursor that fills up to show how close discard is. */
	private void renderDiscardProgress(Screen screen) {
		int sc = GameCanvas.scale;
		int barW = 40;
		int barH = 6;
		int bx = MouseHandler.getMouseX() / sc - barW / 2;
		int by = MouseHandler.getMouseY() / sc - 16;

		// For example, 15 of 30 ticks gives 0.5, which fills 20 of the 40 px.
		float progress = (float) discardHoldTicks / DISCARD_HOLD_TICKS;
		int   fill     = (int)(barW * progress);

		GameCanvas.font.drawTextWithColor("Discard", bx, by - 10, 0xFF3232, screen);
		screen.fillRect(bx, by, fill, barH, 0xFF3232, false);
		screen.drawRectOutline(bx, by, barW, barH, 0, false);
	}
	
	// ── Inventory ────────────────────────────────────────────────────────────────
	
	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	// ── Mana accessors ────────────────────────────────────────────────────────────

	/** Current mana. */
	public int  getMana()     { return mana; }

	private void setMana(int mana) {this.mana = mana;}

	/** Maximum mana. */
	public int  getMaxMana()  { return maxMana; }

	/**
	 * adds mana to the player, capped at the maximum
	 * @param amound amound of mana to be added to player
	 */
	public void addMana(int amound){
		// The text shows the requested amount before clamping: at 95 of 100, adding 10 shows "+10
		// MP" but only 5 is gained.
		if(getMana() < getMaxMana()){
			this.setMana(getMana()+amound);
			this.addModText("+"+amound+" MP");
		}
		if(getMana() > getMaxMana()){
			this.setMana(getMaxMana());
		}
	}

	/**
	 * removes mana from user, e.g. for a special attack
	 * @param cost amound to remove
	 */
	public void removeMana(int cost){
		this.setMana(getMana()-cost);
		// Clamped at zero.
		if(getMana() < 0) this.setMana(0);

	}

	public int getStamina() { return stamina; }
	
	public void setStamina(int stamina) { this.stamina = stamina; }
	
	public int getMaxStamina() { return maxStamina; }

	public void setMaxStamina(int maxStamina) { this.maxStamina = maxStamina; }
	
	public double getSpeed() { return speed; }
	/**
	 * update overwrites speed every tick from the sprint state.
	 */
	public void setSpeed(double speed) { this.speed = speed; }

	public void setX(double x) { this.x = x; }

	public void setY(double y) { this.y = y; }
	
	
}
