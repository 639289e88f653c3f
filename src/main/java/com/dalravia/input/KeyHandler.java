/*
 * Tracks which keys are held and turns that into named flags for the game. AWT calls keyPressed
 * and keyReleased to set raw per-code states. The public fields are refreshed only when updateKeys
 * runs, and it looks up each action through KeyBindings at that moment, so a rebinding takes
 * effect on the next update. Pressing the chat, inventory or fire-mode key also fires a one-time
 * toggle at once, and keyTyped feeds characters into the chat text held on Player while chat is
 * open.
 */
package com.dalravia.input;

import com.dalravia.GameCanvas;
import com.dalravia.core.ChatMessage;
import com.dalravia.entity.mob.Player;
import com.dalravia.network.RunSession;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;

public class KeyHandler implements KeyListener {

    /**
     * Held state indexed by key code; both listeners ignore codes from 256 up, so such keys never
     * register.
     */
    private final boolean[] keyStates = new boolean[256];

    public boolean upPressed;
    public boolean downPressed;
    public boolean leftPressed;
    public boolean rightPressed;
    public boolean sprintPressed;
    public boolean debugPressed;
    public boolean useHealthPotionPressed;
    public boolean useManaPotionPressed;
    public boolean inventoryPressed;
    public boolean interactPressed;
    public boolean chatPressed;
    public boolean rerollQuestsPressed;
    // Number row keys 1-8
    public boolean digit1Pressed;
    public boolean digit2Pressed;
    public boolean digit3Pressed;
    public boolean digit4Pressed;
    public boolean digit5Pressed;
    public boolean digit6Pressed;
    public boolean digit7Pressed;
    public boolean digit8Pressed;

    /**
     * The flags are a snapshot: a key event or releaseAllKeys changes none of them until the next
     * call.
     */
    public void updateKeys() {
       // Movement also responds to the arrow keys
        upPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.UP)) || keyStates[KeyEvent.VK_UP];
        downPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.DOWN)) || keyStates[KeyEvent.VK_DOWN];
        leftPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.LEFT)) || keyStates[KeyEvent.VK_LEFT];
        rightPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.RIGHT)) || keyStates[KeyEvent.VK_RIGHT];
        sprintPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.SPRINT));
        debugPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.DEBUG));
        inventoryPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.INVENTORY));
        interactPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.INTERACT));
        useHealthPotionPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.USE_HEALTH_POTION));
        useManaPotionPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.USE_MANA_POTION));
        chatPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.CHAT));
        rerollQuestsPressed = isDown(KeyBindings.getKeyCode(KeyBindings.KeyAction.REROLL_QUESTS));

        // The digit keys are fixed codes and cannot be rebound.
        digit1Pressed = keyStates[KeyEvent.VK_1];
        digit2Pressed = keyStates[KeyEvent.VK_2];
        digit3Pressed = keyStates[KeyEvent.VK_3];
        digit4Pressed = keyStates[KeyEvent.VK_4];
        digit5Pressed = keyStates[KeyEvent.VK_5];
        digit6Pressed = keyStates[KeyEvent.VK_6];
        digit7Pressed = keyStates[KeyEvent.VK_7];
        digit8Pressed = keyStates[KeyEvent.VK_8];
    }

    /**
     * A bound code past the table, such as F13 from the settings file, reads as never pressed.
     */
    private boolean isDown(int keyCode) {
        return keyCode < keyStates.length && keyStates[keyCode];
    }

    @Override
    public void keyPressed(KeyEvent e) {
       if (e.getKeyCode() >= keyStates.length) {
            return;
        }
        keyStates[e.getKeyCode()] = true;

       // Only the first matching branch runs, so if two of these actions share a code, chat wins
       // over inventory and inventory over fire mode.
       if (e.getKeyCode() == KeyBindings.getKeyCode(KeyBindings.KeyAction.CHAT)) {
            toggleChat();
        } else if (e.getKeyCode() == KeyBindings.getKeyCode(KeyBindings.KeyAction.INVENTORY)) {
            toggleInventory();
        } else if (e.getKeyCode() == KeyBindings.getKeyCode(KeyBindings.KeyAction.TOGGLE_FIRE_MODE)) {
            toggleAutoFire();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() >= keyStates.length) {
            return;
        }
        keyStates[e.getKeyCode()] = false;
    }

    public void releaseAllKeys() {
        Arrays.fill(keyStates, false);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Typed characters go to the chat while it is open
        if (Player.showChat && e.getKeyChar() != '\n') {
            handleChatTyping(e);
        }
    }

    /**
     * Opening clears the text. Closing sends it as the current user's chat message unless it is
     * empty or only whitespace, and the text stays in Player.chatText until the next open.
     */
    private void toggleChat() {
        if (!Player.showChat) {
            Player.showChat = true;
            Player.chatText = "";
        } else {
            Player.showChat = false;
            if (!Player.chatText.trim().isEmpty()) {
               GameCanvas.sendMessage(new ChatMessage(RunSession.getUser().getName(), Player.chatText));
            }
        }
    }

    private void handleChatTyping(KeyEvent e) {
        char ch = e.getKeyChar();
        // Backspace removes the last character and does nothing on empty text; every other typed
        // character, control characters included, is appended.
        if (ch == '\b') {
            if (!Player.chatText.isEmpty()) {
                Player.chatText = Player.chatText.substring(0, Player.chatText.length() - 1);
            }
        } else {
            Player.chatText += ch;
        }
    }

    /**
     * Ignored while chat is open, so typing the inventory letter into a message does not flip the
     * inventory.
     */
    private void toggleInventory() {
       if (!Player.showChat) {
             Player.showInv = !Player.showInv;
       }
    }

    /**
     * Also ignored while chat is open. Each toggle posts a local notice naming the new mode, for
     * example AUTO after switching from manual.
     */
    private void toggleAutoFire() {
        if (Player.showChat) return;
            Player.autoFire = !Player.autoFire;
         GameCanvas.addPendingMessage(new ChatMessage("Fire mode: " + (Player.autoFire ? "AUTO" : "MANUAL")));
    }
}
