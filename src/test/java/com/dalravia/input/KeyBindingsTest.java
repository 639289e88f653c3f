package com.dalravia.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyBindingsTest {

    /**
     * KeyBindings reads the settings file once, when its class loads, so the home folder is pointed
     * at a fresh one first (with APPDATA unset, Settings uses ~/.dalravia.properties).
     */
    @Test
    void readsBindingsFromTheSettingsFileAndSavesThemBack(@TempDir File home) throws Exception {
        String realHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());
        File file = new File(home, ".dalravia.properties");
        try (FileWriter w = new FileWriter(file)) {
            w.write("key.up=38\nkey.debug=61440\nsession.id=abc\n");
        }
        try {
            assertEquals(KeyEvent.VK_UP, KeyBindings.getKeyCode(KeyBindings.KeyAction.UP));
            assertEquals(KeyEvent.VK_I, KeyBindings.getKeyCode(KeyBindings.KeyAction.INVENTORY));
            KeyBindings.setKeyCode(KeyBindings.KeyAction.INVENTORY, KeyEvent.VK_TAB);
            KeyBindings.saveKeys();
            // F13 lies past the handler's key table: it reads as never pressed.
            KeyHandler keys = new KeyHandler();
            keys.updateKeys();
            assertFalse(keys.debugPressed);
        } finally {
            System.setProperty("user.home", realHome);
        }
        Properties saved = new Properties();
        try (FileReader r = new FileReader(file)) {
            saved.load(r);
        }
        assertEquals("9", saved.getProperty("key.inventory"));
        assertEquals("38", saved.getProperty("key.up"));
        assertEquals("abc", saved.getProperty("session.id"));
    }
}
