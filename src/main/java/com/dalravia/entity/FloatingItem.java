/*
 * Drops an item that flies, falls and bounces, and lets the player pick it up by walking near it.
 * Each tick applies gravity, checks for pickup, then bounces and moves. flightX and flightY hold
 * the ground position, and height is drawn as a vertical lift. When the player has exactly one
 * free slot, only the closest eligible non-consumable item in range is taken, so several drops
 * don't compete for that slot.
 */
package com.dalravia.entity;

import com.dalravia.core.Screen;
import com.dalravia.entity.mob.Player;
import com.dalravia.item.base.Consumable;
import com.dalravia.item.base.Item;
import com.dalravia.network.RunApi;
import com.dalravia.network.RunSession;

public class FloatingItem extends Entity {

    private Item item;
    private int age = 0;
    private final int lifetime;

    protected double flightX;
    protected double flightY;
    /**
     * Height above the ground in pixels; it starts between 2 and 3 and is subtracted from the draw
     * y in render.
     */
    protected double height;
    protected double velocityX;
    protected double velocityY;
    protected double verticalSpeed;

    public FloatingItem(int x, int y, Item item) {
        this.x = x;
        this.y = y;

        this.flightX = x;
        this.flightY = y;

        // Measured in update ticks; age passes it after 5000 updates.
        this.lifetime = 5000;

        this.item = item;

        this.velocityY = random.nextGaussian() + 3;
        this.velocityX = random.nextGaussian();
        this.velocityY = random.nextGaussian();
        this.height = random.nextFloat() + 2.0;
    }

    @Override
    public void update() {

        // The modulo keeps age from overflowing to a negative value.
        age = (age + 1)  % Integer.MAX_VALUE;

        if (age > lifetime) remove();

        // verticalSpeed is how fast height changes. Lowering it every tick pulls the item down
        // faster and faster.
        verticalSpeed -= 0.1;

        Player player = level.getPlayer();

        if (isInPickupRange(player) && !isClaimedByOther(player)) {
            // If add returns false, the item stays on the ground and the pickup is retried next
            // tick.
            if (player.getInventory().add(item)) {
                if (!RunSession.isActive()) {
                    RunApi.requestLoot(
                            RunSession.getUser().getSessionId(),
                            RunSession.getRunId(),
                            item.getClass().getName(),
                            item.getTierValue());
                }
                remove();
            }
        }

        // bounce runs before advance, so a height that dropped below zero last tick is clamped and
        // reflected before the item moves again.
        bounce();
        advance();
    }

    private boolean isClaimedByOther(Player player) {
        // Consumables, and players with zero or two or more free slots, skip the contest entirely.
        if (item instanceof Consumable || player.getInventory().freeSlots() != 1) return false;
        double myDist = distanceSquaredTo(player);
        for (Entity e : level.getEntities()) {
            if (e == this || !(e instanceof FloatingItem)) continue;
            FloatingItem other = (FloatingItem) e;
            if (other.item instanceof Consumable) continue;
            if (!other.isInPickupRange(player)) continue;
            // Only a strictly closer item wins; one at an equal distance does not block this one.
            if (other.distanceSquaredTo(player) < myDist) return true;
        }
        return false;
    }

    private double distanceSquaredTo(Player player) {
        double dx = player.getXCenter() - centerX();
        double dy = player.getYCenter() - centerY();
        return dx * dx + dy * dy;
    }

    private boolean isInPickupRange(Player player) {
        double cx = centerX();
        double cy = centerY();
        // A 40 px square around the item's centre, with both edges excluded.
        return player.getXCenter() > cx - 20 && player.getXCenter() < cx + 20
                && player.getYCenter() > cy - 20 && player.getYCenter() < cy + 20;
    }

    /**
     * On landing, height is clamped to 0 and the vertical speed is reversed at 55%: for example,
     * verticalSpeed -2.0 becomes 1.1. Ground speed is also cut to 55%.
     */
    private void bounce() {
        if (height < 0) {
            height = 0;
            verticalSpeed *= -0.55;
            velocityX *= 0.55;
            velocityY *= 0.55;
        }
    }

    private void advance() {
        flightX += velocityX;
        flightY += velocityY;
        height += verticalSpeed;
        // x and y follow only the ground position, so the pickup distance ignores height.
        x = flightX;
        y = flightY;
    }

    private double centerX() { return getX() + (item.getSprite().getWidth() / 2); }
    private double centerY() { return getY() + (item.getSprite().getHeight() / 2); }

    @Override
    public void render(Screen screen) {
        screen.drawSprite((int) flightX - 12, (int) flightY - (int) height, item.getSprite(), true);
    }

}
