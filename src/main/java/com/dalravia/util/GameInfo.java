/*
 * Reads the game's name and version from a Maven pom.xml once, in the static initializer, into two
 * shared static fields. It tries the pom packaged on the classpath, then a pom.xml two directories
 * above the code location, then one in the working directory, and stops at the first that parses.
 * If none parses, fixed defaults are used.
 */
package com.dalravia.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.security.CodeSource;

import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.codehaus.plexus.util.xml.pull.XmlPullParserException;

public class GameInfo {

    public static String name;
    public static String version;

    static {
        loadInfo();
    }

    private static void loadInfo() {
        // A null stream means the packaged pom is absent; a parse failure here is printed and the
        // file lookups below still run.
        try (InputStream in = GameInfo.class.getResourceAsStream("/META-INF/maven/com.dalravia/dalravia/pom.xml")) {
            if (in != null) {
                parsePom(new InputStreamReader(in));
                return;
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }

        File pom = locatePom();
        if (loadPomFile(pom)) return;

        pom = new File("pom.xml");
        if (loadPomFile(pom)) return;

        // Reached only when every source failed, so the fields are never left unset by lookup
        // failure.
        name = "Dalravia";
        version = "";
    }

    private static File locatePom() {
        try {
            CodeSource codeSrc = GameInfo.class.getProtectionDomain().getCodeSource();
            if (codeSrc == null) return null;

            // Two levels up from the code location, e.g. a project/target/classes folder gives the
            // project folder.
            File projectDir = new File(codeSrc.getLocation().toURI()).getParentFile().getParentFile();
            if (projectDir == null) return null;
            else return new File(projectDir, "pom.xml");
        } catch (URISyntaxException | NullPointerException ex) {
            return null;
        }
    }

    private static boolean loadPomFile(File pom) {
        if (pom != null && pom.exists()) {
            try (FileReader reader = new FileReader(pom)) {
                parsePom(reader);
                return true;
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static void parsePom(Reader reader) throws IOException, XmlPullParserException {
        MavenXpp3Reader xppReader = new MavenXpp3Reader();
        Model model = xppReader.read(reader);
        name = model.getName();
        version = model.getVersion();
    }

}
