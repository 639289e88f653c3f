/*
 * Checks that activating a special attack reaches its cast, and that the per-hit damage helper
 * scales weapon damage by a multiplier over the hit count, rounds, and keeps each hit at least 1.
 */
package com.dalravia.skill;

import com.dalravia.entity.mob.Player;
import com.dalravia.input.KeyHandler;
import com.dalravia.level.Level;
import com.dalravia.network.RunSession;
import com.dalravia.network.User;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SpecialAttackTest {

    @Test
    void activateCastsWithDamageSpreadOverTheHitsButAtLeastOne() {
        RunSession.setUser(new User("t"));
        Player player = new Player(80, 80, new KeyHandler());
        List<Integer> hits = new ArrayList<>();
        // The anonymous subclass records computeHitDamage results in order instead of hitting
        // anything.
        SpecialAttack attack = new SpecialAttack("Test", 10, 60) {
            @Override
            public void cast(Player p, Level level, double px, double py, double angle) {
                hits.add(computeHitDamage(p, 4.5, 6));
                hits.add(computeHitDamage(p, 0.1, 6));
            }
        };
        player.getEquippedWeapon().setDamage(10);

        // A null level and zero position are passed; the overriding cast never reads them.
        attack.activate(player, null, 0, 0, 0);

        assertEquals(List.of(8, 1), hits);        // 10 * 4.5 / 6 = 7.5 rounds to 8; 0.17 floors at 1
    }
}
