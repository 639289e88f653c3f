/*
 * Loads a classpath image into a row-major array of ARGB ints for Screen and Sprite to read. The
 * static fields create shared textures, so each of those images is read, with a printed line, when
 * the class is first initialised. The constructor copies size into width and height and allocates
 * a size-by-size array; loadImage then replaces it with one sized to the image. getImageWidth and
 * getImageHeight report the image's own size, which can differ from size.
 */
package com.dalravia.core;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Class that loads in image files so they can be rendered using the Screen class and divided into a sprite sheet using the Sprite class.
 */
public class Texture {

    private final String path;
    public final int size;
    public int width;
    public int height;
    private int imageWidth;
    private int imageHeight;
    public int[] pixels;

    /**
     * Built once, in declaration order, during class initialisation and shared by every user of
     * these fields.
     */
    public static Texture tileset = new Texture("/textures/tileset.png", 256);
    public static Texture charset = new Texture("/textures/charset.png", 288);
    public static Texture projectiles16 = new Texture("/textures/projectiles16.png", 80);
    public static Texture slimeProjectiles16 = new Texture("/textures/projectiles_slimes16.png", 80);
    public static Texture projectiles32 = new Texture("/textures/projectiles32.png", 160);
    public static Texture consumables32 = new Texture("/textures/consumables32.png", 160);
    public static Texture treasures32 = new Texture("/textures/treasures32.png", 320);
    public static Texture inventory = new Texture("/textures/inventory.png", 144);
    public static Texture slimes32 = new Texture("/textures/slimes32.png", 288);
    public static Texture slimes16 = new Texture("/textures/slimes16.png", 144);
    public static Texture bosses96 = new Texture("/textures/bosses96.png", 288);

    public static Texture enemies = new Texture("/textures/enemies.png", 160);
    public static Texture flames = new Texture("/textures/flames.png", 128);
    public static Texture bat = new Texture("/textures/bat.png", 96);
    public static Texture skeleton = new Texture("/textures/skeleton.png", 96);
    public static Texture spider = new Texture("/textures/spider.png", 96);
    public static Texture golem = new Texture("/textures/golem.png", 96);
    public static Texture crab = new Texture("/textures/crab.png", 96);
    public static Texture scorpion = new Texture("/textures/scorpion.png", 96);
    public static Texture frog = new Texture("/textures/frog.png", 96);
    public static Texture wolf = new Texture("/textures/wolf.png", 96);
    public static Texture salamander = new Texture("/textures/salamander.png", 96);
    public static Texture wraith = new Texture("/textures/wraith.png", 96);
    public static Texture frostMage = new Texture("/textures/frost_mage.png", 96);
    public static Texture boar = new Texture("/textures/boar.png", 96);
    public static Texture vulture = new Texture("/textures/vulture.png", 96);
    public static Texture vinelasher = new Texture("/textures/vinelasher.png", 96);
    public static Texture imp = new Texture("/textures/imp.png", 96);
    public static Texture yeti = new Texture("/textures/yeti.png", 96);
    public static Texture turtle = new Texture("/textures/turtle.png", 96);
    public static Texture ogre = new Texture("/textures/ogre.png", 96);
    public static Texture bee = new Texture("/textures/bee.png", 96);

    public static Texture weaponBows = new Texture("/textures/weapon_bows.png", 160);
    public static Texture weaponSwords = new Texture("/textures/weapon_swords.png", 160);
    public static Texture weaponStaffs = new Texture("/textures/weapon_staffs.png", 160);
    public static Texture weaponDaggers = new Texture("/textures/weapon_daggers.png", 160);
    public static Texture weaponAxes = new Texture("/textures/weapon_axes.png", 160);

    public static Texture terrainGrass = new Texture("/textures/terrain_grass.png", 160);
    public static Texture terrainJungle = new Texture("/textures/terrain_jungle.png", 160);
    public static Texture terrainDesert = new Texture("/textures/terrain_desert.png", 160);
    public static Texture terrainVolcano = new Texture("/textures/terrain_volcano.png", 160);
    public static Texture terrainSand = new Texture("/textures/terrain_sand.png", 160);
    public static Texture terrainSnow = new Texture("/textures/terrain_snow.png", 160);
    public static Texture terrainWater = new Texture("/textures/terrain_water.png", 160);
    public static Texture terrainLava = new Texture("/textures/terrain_lava.png", 160);

    public static Texture dungeon = new Texture("/textures/dungeon.png", 160);


    public Texture(String path, int size) {
        this.path = path;
        this.size = size;
        width = size;
        height = size;
        // Fallback buffer: it stays in place, all zeros, if loadImage catches an IOException.
        pixels = new int[this.size * this.size];
        loadImage();
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int[] getPixels() { return pixels; }

    private void loadImage() {
        try {
            System.out.println("Loading file " + path);
            // The path is resolved through getClass().getResource, so a path starting with / is
            // taken from the classpath root.
            BufferedImage image = ImageIO.read(getClass().getResource(path));
            imageWidth = image.getWidth(); // Get image resolution
            imageHeight = image.getHeight();
            pixels = new int[imageWidth * imageHeight];
            // getRGB writes default-model ARGB ints row by row with stride imageWidth, so (x, y)
            // is pixels[x + y * imageWidth]. Alpha is included, which Screen's 0xFFFF00FF
            // transparency test relies on.
            image.getRGB(0, 0, imageWidth, imageHeight, pixels, 0, imageWidth); // Store RGB values in pixels array
        } catch (IOException e) {
            e.printStackTrace(); // Output error to cmd
            System.out.println("Failed to load file " + path);
        }
    }
}
