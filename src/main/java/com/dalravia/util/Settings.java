/*
 * Persists settings as a Java properties file, in APPDATA when that variable is set and non-empty,
 * otherwise as a dot-file in the user's home. Each call opens the file anew; nothing is cached
 * between save and getSetting.
 */
package com.dalravia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Settings {

    public File file = new File(defaultFile());

    private static String defaultFile() {
        String appdata = System.getenv("APPDATA");
        if(appdata!=null && !appdata.isEmpty()) {
            return appdata + "/dalravia.properties";
        } else {
            return System.getProperty("user.home") + "/.dalravia.properties";
        }
    }

    public void save(Properties p) {
        Properties properties = new Properties();
        // Existing entries are loaded first so keys absent from p survive; putAll then overwrites
        // keys they share, and the whole file is rewritten.
        if(file.exists()) {
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                properties.load(fileInputStream);
            } catch (IOException ex) { ex.printStackTrace(); }
        }
        properties.putAll(p);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            properties.store(fileOutputStream, null);
        } catch (IOException ex) { ex.printStackTrace(); }
    }

    public String getSetting(String setting) {
        String result = null;
        Properties properties;
        // A missing or unreadable file prints the error and leaves the result null, same as an
        // absent key.
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            properties = new Properties();
            properties.load(fileInputStream);
            result = properties.getProperty(setting);
        } catch (FileNotFoundException ex) { ex.printStackTrace();
        } catch (IOException ex) { ex.printStackTrace(); }
        return result;
    }

}
