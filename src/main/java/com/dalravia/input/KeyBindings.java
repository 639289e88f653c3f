/*
 * Keeps one key code per rebindable action in a static map shared by the whole program. The static
 * initializer fills it from the stored settings. setKeyCode changes a binding only in memory, and
 * saveKeys writes every current binding back through Settings, keyed by each action's config key.
 */
package com.dalravia.input;

import com.dalravia.util.Settings;

import java.awt.event.KeyEvent;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

public class KeyBindings {

    private static final Settings settings = new Settings();
    /**
     * Filled for every KeyAction during class initialization, so getKeyCode finds an entry for
     * each action once the class has loaded.
     */
    private static final Map<KeyAction, Integer> keyCodes = new EnumMap(KeyAction.class);

    static {
          loadKeys();
   }

    public static int getKeyCode(KeyAction action) {
          return keyCodes.get(action);
    }

    public static void setKeyCode(KeyAction action, int keyCode) {
          keyCodes.put(action, keyCode);
    }

    /**
     * Overwrites every binding, so changes made through setKeyCode and not yet saved are lost.
     */
    public static void loadKeys() {
          for (KeyAction action : KeyAction.values()) {
                // Stored binding if present, otherwise the action's default
                String stringVal = settings.getSetting(action.configKey);
                // The stored value must be a decimal integer; text such as "W" makes parseInt
                // throw NumberFormatException.
                int code = stringVal != null
                    ? Integer.parseInt(stringVal)
                    : action.defaultKeyCode;
                keyCodes.put(action, code);
            }
        }

    public static void saveKeys() {
          // Builds a fresh Properties with exactly one entry per action, holding the current code
          // as decimal text that loadKeys can parse back.
          Properties props = new Properties();
          for (KeyAction action : KeyAction.values()) {
               props.setProperty(action.configKey, String.valueOf(getKeyCode(action)));
            }
           settings.save(props);
       }

    // Rebindable actions with their config keys and default key codes
    public static enum KeyAction {
      UP("key.up", KeyEvent.VK_W),
    DOWN("key.down", KeyEvent.VK_S),
    LEFT("key.left", KeyEvent.VK_A),
    RIGHT("key.right", KeyEvent.VK_D),
    SPRINT("key.sprint", KeyEvent.VK_SHIFT),
    DEBUG("key.debug", KeyEvent.VK_F1),
    INVENTORY("key.inventory", KeyEvent.VK_I),
    INTERACT("key.interact", KeyEvent.VK_C),
    CHAT("key.chat", KeyEvent.VK_ENTER),
    USE_HEALTH_POTION("key.useHealthPotion", KeyEvent.VK_F),
    USE_MANA_POTION("key.useManaPotion", KeyEvent.VK_V),
    TOGGLE_FIRE_MODE("key.toggleFireMode", KeyEvent.VK_M),
    REROLL_QUESTS("key.rerollQuests", KeyEvent.VK_R);

        final String configKey;
        final int defaultKeyCode;

       KeyAction(String configKey, int defaultKeyCode) {
             this.configKey = configKey;
              this.defaultKeyCode = defaultKeyCode;
           }
        }
}
