/*
 * Runs the game's window, its fixed-rate update loop and its heads-up display on a dedicated
 * display thread. main builds a shared JFrame, starts the server heartbeat and chat-polling
 * timers, and then start() launches run(), which ticks the current Level 60 times a second and
 * renders as often as it can. Each render draws the world into Screen's pixel array and adds
 * stats, chat, quests and a cached minimap on top. It also handles the interact key, which swaps
 * between the 1500-tile cave and a 128-tile dungeon. A watchdog thread writes every thread's stack
 * to a log file when frames stop arriving. The world, the chat lists and the shake state live in
 * static fields shared across threads.
 */
package com.dalravia;

import com.dalravia.core.ChatMessage;
import com.dalravia.core.FontRenderer;
import com.dalravia.core.Screen;
import com.dalravia.core.Sprite;
import com.dalravia.core.Texture;
import com.dalravia.input.KeyBindings;
import com.dalravia.input.KeyHandler;
import com.dalravia.input.MouseHandler;
import com.dalravia.counter.LevelIdCounter;
import com.dalravia.entity.mob.Player;
import com.dalravia.util.DamageTracker;
import com.dalravia.util.GameInfo;
import com.dalravia.item.base.Item;
import com.dalravia.item.bows.TieredBow;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.item.consumables.ManaPotion;
import com.dalravia.item.staff.TieredStaff;
import com.dalravia.item.swords.TieredSword;
import com.dalravia.item.untiered.BoneBow;
import com.dalravia.item.untiered.CrossBow;
import com.dalravia.item.untiered.FireSword;
import com.dalravia.item.untiered.IceSword;
import com.dalravia.item.untiered.PoisonSword;
import com.dalravia.item.untiered.VoidBow;
import com.dalravia.level.CaveLevelGenerator;
import com.dalravia.level.Dungeon;
import com.dalravia.level.Level;
import com.dalravia.level.Position;
import com.dalravia.network.AuthApi;
import com.dalravia.network.AuthoritativeRun;
import com.dalravia.network.Message;
import com.dalravia.network.MessageApi;
import com.dalravia.network.Messages;
import com.dalravia.network.RunApi;
import com.dalravia.network.RunSession;
import com.dalravia.world.tile.FloorTile;
import com.dalravia.world.tile.SandTile;
import com.dalravia.world.tile.Tile;
import com.dalravia.world.tile.edge.EdgeTileRegistry;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The constructor stores itself in the static instance field, which static getters such as
 * getCanvasWidth read, so they need a canvas to exist.
 */
public class GameCanvas extends Canvas implements Runnable {

    private static final long serialVersionUID = 1L;

    private static final int BASE_WIDTH = 800;
    private static final int BASE_HEIGHT = 450;

    // Scale of the default window size
    public static int scale;
    public static int worldSize;
    public static String title;
    public static String version;
    private Thread displayThread;
    private static final JFrame frame = new JFrame();
    private static GameCanvas instance;
    private KeyHandler keys;
    private MouseHandler mouse;

    /**
     * The display thread writes this on each loop pass and the watchdog reads it, hence volatile.
     * frozen stops one stall from producing repeated dumps.
     */
    private volatile long lastFrameTime = System.currentTimeMillis();
    private volatile boolean frozen = false;
    /**
     * Holds last frame's interact key state, so a level change fires only on the press that turns
     * it from false to true.
     */
    private boolean interactWasPressed = false;

    private static Level world;
    private Player player;

    /**
     * The cave level and entrance tile to return to when leaving a dungeon. It is cleared once the
     * player is back.
     */
    private static CaveLevelGenerator savedWorld;
    private static int savedX;
    private static int savedY;

    private final Screen screen;

    public static final FontRenderer font = new FontRenderer();
    /**
     * Copy-on-write because the message timer thread replaces entries while the display thread
     * iterates and prunes both lists.
     */
    private static CopyOnWriteArrayList<ChatMessage> messages;
    private static CopyOnWriteArrayList<ChatMessage> pendingMessages;
    private static ArrayList<Item> items;
    /**
     * Both the display loop and the watchdog thread read this, and setting it false ends both
     * loops.
     */
    private static volatile boolean running = false;
    private static boolean listenersAdded = false;
    private static Timer sessionTimer;
    private static Timer messageTimer;
    private final BufferedImage buffer = new BufferedImage(BASE_WIDTH, BASE_HEIGHT, BufferedImage.TYPE_INT_RGB);
    /**
     * pixels is the buffer's own backing array, so writing into it changes the image that the next
     * render draws.
     */
    private final int[] pixels = ((DataBufferInt) buffer.getRaster().getDataBuffer()).getData();

    // Outer terrain for each level tier, applied as the edge tile registry's default biome.
    private static final Texture[] tierTypes = {
            Texture.terrainGrass,
            Texture.terrainJungle,
            Texture.terrainDesert,
            Texture.terrainVolcano,
            Texture.terrainSand,
    };

    public static Graphics graphics;

    // Transient one-line message at the top of the screen
    private String notice;
    private int noticeTicks;
    /**
     * 480 ticks is eight seconds at the 60 updates per second that run() targets.
     */
    private static final int NOTICE_DURATION = 480;
    private static final int GREEN = 0xFF2ECC71;

    private static int shakeAmount = 0;
    private static int shakeTicks = 0;

    private static final Random random = new Random();

    /**
     * 120,000 ms keeps a chat message for two minutes before drawChat prunes it.
     */
    private static final long MESSAGE_LIFETIME = 120_000L; // ms for chat

    private static final int BAR_X = 5;
    private static final int QUESTS_Y = 90;
    private static final int PANEL_WIDTH = 150;
    private static final int BAR_HEIGHT = 4;
    private static final int LINE_HEIGHT = 10;

    private static final int GOLD    = 0xFFE8C468;
    private static final int SUCCESS_GREEN = 0xFF2ECC71;
    private static final int GRAY    = 0xFF888888;
    private static final int PANEL_COLOR = 0x000A0A0A;
    private static final int PANEL_ALPHA = 170;

    private static final int BAR_THICKNESS = 6;
    private static final int RED = 0xFF3232;
    private static final int MINIMAP_SIZE = 100;
    private static final int MINIMAP_PAD = 10;

    /**
     * At zoom 1 the minimap samples the whole world width, and each step up divides the sampled
     * span, up to 10.
     */
    private int zoom = 1;
    private int lastZoom;
    /**
     * lastWorld starts null, so the first drawMinimap call always renders. After that these cached
     * values let it skip re-rendering while nothing changes.
     */
    private int lastMinX = -1, lastMinY = -1, lastSeed = -1;
    private Level lastWorld;
    private int[] minimapPixels;

    /**
     * Input is set up before the Player so the player can be given the same KeyHandler. The item
     * list gets 30 tiered items (a sword, bow and staff for each of tiers 1 to 10) plus 6 untiered
     * ones, and then LevelIdCounter picks the starting level.
     */
    public GameCanvas() {
        instance = this;
        resetSettings();
        title = GameInfo.name;
        version = GameInfo.version;
        setPreferredSize(new Dimension(getScaledWidth(), getScaledHeight()));
        screen = new Screen(BASE_WIDTH, BASE_HEIGHT);
        initInput();
        setFocusable(true);
        messages = new CopyOnWriteArrayList<>();
        pendingMessages = new CopyOnWriteArrayList<>();
        items = new ArrayList<>();
        for (int tier = 1; tier <= 10; tier++) {
            items.add(new TieredSword(tier));
            items.add(new TieredBow(tier));
            items.add(new TieredStaff(tier));
        }
        items.add(new PoisonSword());
        items.add(new FireSword());
        items.add(new IceSword());
        items.add(new BoneBow());
        items.add(new CrossBow());
        items.add(new VoidBow());
        // Id 0 starts in a 128 by 128 dungeon. A positive id starts in a 1500-tile cave whose
        // outer terrain is tierTypes[id - 1], so the id must stay within 1 to 5.
        int levelId = LevelIdCounter.getNextId();
        if (levelId == 0) {
            worldSize = 128;
            Dungeon dungeon = new Dungeon(worldSize, worldSize);
            world = dungeon;
            Position spawn = dungeon.getPlayerSpawn();
            player = new Player(spawn.getPixelX(), spawn.getPixelY(), keys);
        }
        if (levelId > 0) {
            worldSize = 1500;
            world = new CaveLevelGenerator(worldSize, worldSize);
            setTier(levelId);
            Position spawn = world.findSpawnPoint(worldSize / 2, worldSize / 2);
            player = new Player(spawn.getPixelX(), spawn.getPixelY(), keys);
        }
        // Registers the player with whichever level was built above.
        world.addPlayer(player);
    }

    /**
     * Player's chat, inventory and auto-fire flags are static, so they are reset here. Each canvas
     * starts with chat and inventory closed, empty chat text, auto-fire on and cleared damage
     * statistics.
     */
    private static void resetSettings() {
        Player.showChat = false;
        Player.showInv = false;
        Player.chatText = "";
        Player.autoFire = true;
        DamageTracker.reset();
    }

    /**
     * Tier 1 maps to index 0, and tierTypes has five entries, so valid tiers are 1 to 5.
     * getTierType uses the same indexing.
     */
    private static void setTier(int tier) {
        EdgeTileRegistry.defaultBiome = tierTypes[tier - 1];
    }

    public static Texture getTierType(int tier) {
        return tierTypes[tier - 1];
    }

    private void initInput() {
        keys = new KeyHandler();
        mouse = new MouseHandler();
        addKeyListener(keys);
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
        // Losing focus releases every held key, so movement does not carry on with no key-up event
        // to stop it. It also closes chat.
        addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent event) {
                keys.releaseAllKeys();
                Player.showChat = false;
            }

        });
    }

    /**
     * running must be true before the threads start, since both the display loop and the watchdog
     * exit as soon as they read false.
     */
    public synchronized void start() {
        running = true;
        displayThread = new Thread(this, "Display");
        displayThread.start();
        startFreezeWatchdog();
    }

    // Detects a stuck display thread and dumps all thread stacks to a timestamped
    // .log file, so the blocking point is captured even when nobody is watching.
    private void startFreezeWatchdog() {
        // Checks every 2 s, so a stall is noticed between 5 and about 7 s after the last pass
        // began. frozen stays true until a frame arrives, so one stall writes one dump. The thread
        // is a daemon, so it does not keep the JVM alive.
        Thread watchdog = new Thread(() -> {
            final long FREEZE_THRESHOLD_MS = 5_000;
            final long CHECK_INTERVAL_MS = 2_000;
            while (running) {
                try {
                    Thread.sleep(CHECK_INTERVAL_MS);
                } catch (InterruptedException e) {
                    break;
                }
                long stalledMs = System.currentTimeMillis() - lastFrameTime;
                if (stalledMs > FREEZE_THRESHOLD_MS) {
                    if (!frozen) {
                        frozen = true;
                        dumpFreezeStacks(stalledMs);
                    }
                } else {
                    frozen = false;
                }
            }
        }, "FreezeWatchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    private void dumpFreezeStacks(long stalledMs) {
        // The timestamp in the name keeps each dump separate. The relative path puts the files in
        // the working directory.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        File dump = new File("freeze-dump-" + timestamp + ".log");
        try (PrintWriter pw = new PrintWriter(new FileWriter(dump))) {
            pw.println("Display thread appears stalled for " + stalledMs + "ms as of " + new Date());
            // Every live thread is written, not only the display thread, so a lock held by another
            // thread shows up in the dump.
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread t = entry.getKey();
                pw.println();
                pw.println("Thread \"" + t.getName() + "\" state=" + t.getState());
                for (StackTraceElement frame : entry.getValue()) {
                    pw.println("\tat " + frame);
                }
            }
            System.err.println("Freeze detected - dumped thread stacks to " + dump.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits at most 5 s for the display thread to finish its current pass, then returns even if
     * that thread is still running.
     */
    public synchronized void stop() {
        running = false;
        try {
            displayThread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        long nanoTime = System.nanoTime();
        long currentTimeMillis = System.currentTimeMillis();
        // In this fixed-step loop, delta counts how many 1/60 s steps have passed. Each whole step
        // runs one tick, and the leftover fraction carries over. Rendering runs once per pass with
        // no cap. Example: 50 ms since the last pass adds 3.0 to delta, so three ticks run before
        // one render.
        final double frameTime = 1_000_000_000.0 / 60.0; 
        double delta = 0;
        int frames = 0;
        // Asks for keyboard focus so that key events reach the canvas.
        requestFocus();
        while (running) {
            // Stamped at the start of every pass, so a tick or render that blocks for more than 5
            // s leaves a gap the watchdog can see.
            lastFrameTime = System.currentTimeMillis();
            long currentNanoTime = System.nanoTime();
            delta += (currentNanoTime - nanoTime) / frameTime;
            nanoTime = currentNanoTime;
            while (delta >= 1) {
                tick();
                delta--;
            }
            render();
            frames++;
            if (System.currentTimeMillis() - currentTimeMillis > 1000L) {
                // Advancing by exactly 1000 instead of resetting to now keeps each FPS window one
                // second long, even when this check runs late.
                currentTimeMillis += 1000L;
                String windowTitle = title + " | FPS: " + frames + " | Version: " + version;
                // The frame title is changed on the Swing event thread, not on this display
                // thread.
                SwingUtilities.invokeLater(() -> frame.setTitle(windowTitle));
                frames = 0;
            }
        }
    }

    /**
     * Keys are updated before the world tick so the tick sees current input. The shake and notice
     * countdowns advance per tick, so their lengths are fixed in game time, not in frames.
     */
    public void tick() {
        keys.updateKeys();
        world.tick();
        if (shakeTicks > 0) {
            shakeTicks--;
        }
        updateNotice();
    }

    /**
     * A new message from RunSession replaces any notice still showing and restarts the full
     * 480-tick timer.
     */
    private void updateNotice() {
        String message = RunSession.consumePendingMessage();
        if (message != null) {
            notice = message;
            noticeTicks = NOTICE_DURATION;
        } else if (noticeTicks > 0) {
            noticeTicks--;
        }
    }

    private void drawNotice() {
        if (noticeTicks <= 0 || notice == null) {
            return;
        }
        // Centres the text by subtracting half its width. With a character width of 8, a
        // 10-character notice starts at 400 - 40 = 360.
        int x = screen.width / 2 - (notice.length() * font.getCharWidth()) / 2;
        font.drawTextWithColor(notice, x, 25, GREEN, screen);
    }

    public static void addShake(int amount, int ticks) {
        // Overlapping shakes keep the stronger amount and the longer remaining duration; a shake
        // after the last one ended takes its own amount.
        shakeAmount = shakeTicks > 0 ? Math.max(shakeAmount, amount) : amount;
        // Example: amount 4 with 10 ticks left, followed by addShake(2, 30), gives amount 4 for 30
        // ticks.
        shakeTicks = Math.max(shakeTicks, ticks);
    }

    /**
     * The first call only creates a triple buffer strategy and returns. Later calls draw buffer
     * onto the strategy before the screen is redrawn, and copy screen's pixels into buffer only
     * after show(). Each shown frame therefore holds the screen content from the previous call.
     * The debug panel is drawn straight onto graphics, over that image.
     */
    public void render() {
        BufferStrategy bufferStrategy = getBufferStrategy();
        if (bufferStrategy == null) {
            createBufferStrategy(3);
            return;
        }
        graphics = bufferStrategy.getDrawGraphics();
        graphics.drawImage(buffer, 0, 0, getWidth(), getHeight(), null);

        // The call order sets the layering: the world first, then each overlay on top, with chat
        // last.
        screen.clear();
        centerCamera();
        drawStats();
        drawPlayerName();
        drawGlory();
        drawNotice();
        drawMinimap();
        drawQuests();
        drawChatInput();
        drawChat();

        /*
         * Debug panel at top-left (only when chat is not open)
         */
        if (!Player.showChat && keys.debugPressed) {
            // Gray background
            graphics.setColor(new Color(0xABABAB));
            graphics.setFont(new Font("Verdana", Font.PLAIN, 16));
            graphics.fillRect(0, 0, 250, 190);

            graphics.setColor(Color.BLACK);

            graphics.drawString("Debug Monitor", 10, 20);
            // Tiles are 32 pixels wide, so dividing by 32.0 gives the fractional tile position.
            graphics.drawString("X: " + ((player.getX() / 32.0D) + " (" + player.getX() + " px)"), 10, 60);
            graphics.drawString("Y: " + ((player.getY() / 32.0D) + " (" + player.getY() + " px)"), 10, 80);

            graphics.drawString("World Size: " + worldSize + "x" + worldSize, 10, 100);
            graphics.drawString("Projectiles: " + world.getProjectiles().size(), 10, 120);
            graphics.drawString("Mobs: " + world.getMobs().size(), 10, 140);
            graphics.drawString("Players: " + world.getPlayers().size(), 10, 160);
            graphics.drawString("Mouse: " + MouseHandler.getMouseButton(), 10, 180);
            /*
             * draw border
             */
            graphics.drawRect(0, 0, 250, 190);
        }

        // Rising edge only: holding interact in a dungeon must not bounce the player out.
        if (keys.interactPressed && !interactWasPressed) {
            // Pixel coordinates divided by 32 give the tile under player 0 in the current level.
            int x = (int) (world.getPlayer(0).getX()) / 32;
            int y = (int) (world.getPlayer(0).getY()) / 32;

            Tile tile = world.getTile(x, y);
            if (tile.isInteractable()) {
                // A floor tile enters a fresh dungeon. When leaving a cave, the cave and its
                // entrance tile are kept so that a sand tile can lead back.
                if (tile instanceof FloorTile) {
                    if (world instanceof CaveLevelGenerator) {
                        savedWorld = (CaveLevelGenerator) world;
                        // Remember the entrance tile so the player returns to it
                        savedX = x;
                        savedY = y;
                    }
                    // The same Player object moves from one level object to the next instead of
                    // being recreated.
                    world.getPlayers().remove(player);
                    worldSize = 128;
                    Dungeon dungeon = new Dungeon(worldSize, worldSize);
                    world = dungeon;
                    Position spawn = dungeon.getPlayerSpawn();
                    player.setX(spawn.getPixelX());
                    player.setY(spawn.getPixelY());
                    world.addPlayer(player);
                }
                // A sand tile returns to the saved cave at the entrance tile (<< 5 multiplies by
                // 32 to get pixels) and calls restoreTile on it. With no saved cave, a new
                // grass-biome cave is generated instead.
                if (tile instanceof SandTile) {
                    worldSize = 1500;
                    world.getPlayers().remove(player);
                    if (savedWorld != null) {
                        world = savedWorld;
                        player.setX(savedX << 5);
                        player.setY(savedY << 5);
                        world.addPlayer(player);
                        savedWorld.restoreTile(savedX, savedY);
                        savedWorld = null;
                    } else {
                        world = new CaveLevelGenerator(worldSize, worldSize);
                        EdgeTileRegistry.defaultBiome = Texture.terrainGrass;
                        Position spawn = world.findSpawnPoint(worldSize / 2, worldSize / 2);
                        player.setX(spawn.getPixelX());
                        player.setY(spawn.getPixelY());
                        world.addPlayer(player);
                    }
                }
            }
        }
        // Stored after the check so that the next render can tell whether the key was already
        // down.
        interactWasPressed = keys.interactPressed;

        graphics.dispose();
        bufferStrategy.show();

        // Copies this frame's screen pixels into buffer, which the next render draws.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = screen.pixels[i];
        }
    }

    private void drawChat() {
        // On the 450-pixel screen, chatY is 409. A block of n lines starts at 409 - 10n, so its
        // last line sits at 399, just above chatY.
        int chatY = (int) (screen.height / 1.1);
        int lineHeight = 10;

        Timestamp now = new Timestamp(System.currentTimeMillis());
        Timestamp expire = new Timestamp(now.getTime() - MESSAGE_LIFETIME);

        // Remove expired messages
        messages.removeIf(msg -> msg.getTimestamp().before(expire));
        pendingMessages.removeIf(msg -> msg.getTimestamp().before(expire));

        // Collect messages to draw
        ArrayList<ChatMessage> toDraw = new ArrayList<>();

        // Open chat shows every kept message, while closed chat shows only those from the last 10
        // s.
        if (Player.showChat) {
            // draw all active messages in order
            toDraw.addAll(messages);
            toDraw.addAll(pendingMessages);
        } else {
            // only last 10 seconds
            Timestamp since = new Timestamp(System.currentTimeMillis() - 10_000L);
            collectRecent(messages, since, toDraw);
            collectRecent(pendingMessages, since, toDraw);
        }

        // The two source lists are merged, so the result is put in order using ChatMessage's own
        // ordering.
        Collections.sort(toDraw);

        // Draw messages
        for (ChatMessage chat : toDraw) {
            font.drawTextWithColor(chat.getSender() + " " + chat.getText().trim(), 5, chatY - (toDraw.size() * lineHeight), chat.getColor(), screen);
            chatY += lineHeight;
        }
    }

    /**
     * A message timed exactly at since counts as recent, because only strictly earlier timestamps
     * are skipped.
     */
    private void collectRecent(List<ChatMessage> list, Timestamp since, List<ChatMessage> out) {
        for (ChatMessage m : list) {
            if (!m.getTimestamp().before(since)) {
                out.add(m);
            }
        }
    }

    private void centerCamera() {
        // The camera is the top-left corner that puts the player mid-screen: a player at (1000,
        // 600) gives (600, 375) on the 800 by 450 screen. Shake adds a random offset in [-amount,
        // amount) on each axis.
        double camX = player.getX() - (screen.width / 2);
        double camY = player.getY() - (screen.height / 2);
        if (shakeTicks > 0) {
            camX += (random.nextDouble() - 0.5) * 2 * shakeAmount;
            camY += (random.nextDouble() - 0.5) * 2 * shakeAmount;
        }
        world.render((int) camX, (int) camY, screen);
    }

    private void drawChatInput() {
        if (Player.showChat) {
            // Draws a 12-pixel strip along the bottom edge behind the chat text being typed.
            screen.fillRect(0, this.screen.height - 12, this.screen.width, 12, 0, false);
            font.drawText(Player.chatText, -2, screen.height - 10, screen);
        }
    }

    /**
     * The bar's width in pixels is the value itself, so 100 health draws a 100-pixel bar, and the
     * outline matches that width.
     */
    private void drawBar(int y, int value, int color) {
        screen.fillRect(5, y, value, 12, color, false);
        screen.drawRectOutline(5, y, value, 12, 0, false);
    }

    private void drawStats() {
        drawBar(5, player.getHealth(), 0x4CFF00);
        drawBar(20, player.getMana(), 0x3F7FFF);
        drawBar(35, player.getStamina(), 0xFFC800);
        screen.drawSprite(5, 50, Sprite.healthPotion, false);
        screen.drawSprite(30, 50, Sprite.manaPotion, false);
        // Health
        font.drawText("HP " + player.getHealth() + "/" + (player.getMaxHealth()), 10, 8, screen);
        // Mana
        font.drawText("MP " + player.getMana() + "/" + (player.getMaxMana()), 10, 23, screen);
        // Stamina
        font.drawText("ST " + player.getStamina() + "/" + (player.getMaxStamina()), 10, 38, screen);
        // Potion counts
        font.drawText(player.getInventory().countOf(HealthPotion.class) + "", 10, 70, screen);
        font.drawText(player.getInventory().countOf(ManaPotion.class) + "", 35, 70, screen);
    }

    private void drawPlayerName() {
        String playerName = RunSession.getUser().getName();
        font.drawText(playerName, (screen.width / 2) - ((playerName).length() * font.getCharWidth()) / 2, 5, screen);
    }

    private void drawGlory() {
        // Skipped when RunSession has no user.
        if(RunSession.getUser() != null) {
            String gloryText = RunSession.getUser().getCurrGlory() + " Glory Points";
            font.drawText(gloryText, (screen.width / 2) - ((gloryText).length() * font.getCharWidth()) / 2, 15, screen);
        }
    }

    private void drawQuests() {
        // The panel is drawn only while RunSession.isActive() returns false.
        if (RunSession.isActive()) {
            return;
        }

        List<AuthoritativeRun.Quest> quests = RunSession.getQuests();
        int x = BAR_X;
        int y = QUESTS_Y;
        int barWidth = 142;
        int lines = 2 + quests.size(); // header + reroll + quest rows
        // The height covers the header, one row per quest, the reroll line, the bar and 8 pixels
        // of padding: 3 quests give 10 * 5 + 6 + 8 = 64.
        int panelHeight = LINE_HEIGHT * lines + BAR_THICKNESS + 8;
        screen.blendRect(BAR_X - 4, y - 4, PANEL_WIDTH, panelHeight, PANEL_COLOR, PANEL_ALPHA);

        font.drawTextWithColor("QUESTS", x, y, GOLD, screen);
        y += LINE_HEIGHT;

        for (AuthoritativeRun.Quest q : quests) {
            String line = RunApi.questLabel(q.getMobType()) + " "
                    + q.getProgress() + "/" + q.getTargetCount();

            if (q.isCompleted()) {
                font.drawTextWithColor(line, x, y, SUCCESS_GREEN, screen);
            } else {
                font.drawText(line, x, y, screen);
            }

            y += LINE_HEIGHT;
        }

        String key = KeyEvent.getKeyText(KeyBindings.getKeyCode(KeyBindings.KeyAction.REROLL_QUESTS));
        // The /3 is a fixed maximum written into the text; the remaining count comes from
        // RunSession.
        String resetText = "HOLD " + key + " REROLL "
                + RunSession.getQuestResetsRemaining() + "/3";

        font.drawTextWithColor(resetText, x, y, GRAY, screen);
        y += LINE_HEIGHT;

        float progress = player.getQuestRerollProgress();
        // Reroll progress scales the 142-pixel bar, so 0.5 fills 71 pixels, while the outline
        // always spans the full width.
        int filled = (int) (barWidth * progress);

        screen.fillRect(BAR_X, y, filled, BAR_THICKNESS, RED, false);
        screen.drawRectOutline(BAR_X, y, barWidth, BAR_THICKNESS, 0, false);
    }

    private void drawMinimap() {
        // The wheel amount is consumed every frame, so scrolling away from the minimap is thrown
        // away instead of zooming later.
        int wheel = MouseHandler.consumeWheelRotation();
        int minimapX = screen.width - MINIMAP_SIZE - MINIMAP_PAD / 2;
        int minimapY = MINIMAP_PAD / 2;
        // Converts canvas pixels into the 800 by 450 screen space. Math.max(1, ...) avoids
        // dividing by zero while the canvas has no size.
        int mouseX = MouseHandler.getMouseX() * screen.width / Math.max(1, getCanvasWidth());
        int mouseY = MouseHandler.getMouseY() * screen.height / Math.max(1, getCanvasHeight());
        boolean hovering = mouseX >= minimapX && mouseX < minimapX + MINIMAP_SIZE
                && mouseY >= minimapY && mouseY < minimapY + MINIMAP_SIZE;
        if (wheel != 0 && hovering) {
            // Rotating the wheel away from the user gives a negative amount, so it zooms in. zoom
            // stays within 1 to 10.
            zoom = Math.max(1, Math.min(10, zoom - wheel));
        }

        // The minimap samples sampleSize tiles per side around the player, clamped inside the
        // world. Example: worldSize 1500 with zoom 3 gives 500. A player at tile 100 gets origin
        // 0, and one at tile 1400 gets origin 1000.
        int sampleSize = Math.max(1, worldSize / zoom);
        int playerX = (int) player.getX() >> 5;
        int playerY = (int) player.getY() >> 5;
        int minX = Math.max(0, Math.min(worldSize - sampleSize, playerX - sampleSize / 2));
        int minY = Math.max(0, Math.min(worldSize - sampleSize, playerY - sampleSize / 2));

        int seed = world.getSeed();
        // The minimap is re-rendered only when the level, zoom, window origin or seed changes;
        // otherwise the cached pixels are reused.
        if (lastWorld != world || lastZoom != zoom || lastMinX != minX || lastMinY != minY || lastSeed != seed) {
            lastWorld = world;
            lastZoom = zoom;
            lastMinX = minX;
            lastMinY = minY;
            lastSeed = seed;
            minimapPixels = world.hasDetailedMinimap()
                    ? world.renderDetailedMinimap(MINIMAP_SIZE, MINIMAP_SIZE, minX, minY, sampleSize, sampleSize)
                    : world.renderMinimap(MINIMAP_SIZE, MINIMAP_SIZE, minX, minY, sampleSize, sampleSize);
        }

        // The player's place in the sampled window, scaled to 100 pixels: with sampleSize 500 and
        // the player 250 tiles in, the marker sits at 50.
        int cursorX = (playerX - minX) * MINIMAP_SIZE / sampleSize;
        int cursorY = (playerY - minY) * MINIMAP_SIZE / sampleSize;
        screen.drawPixels(minimapX, minimapY, minimapPixels, MINIMAP_SIZE, MINIMAP_SIZE, cursorX, cursorY);
        screen.drawRectOutline(minimapX - 1, minimapY - 1, MINIMAP_SIZE + 1, MINIMAP_SIZE + 1, 0, false);
    }

    /**
     * Builds the shared frame around a new canvas, adds window listeners once, restarts the server
     * timers and then starts the display loop.
     */
    public static void main(String[] args) {
        GameCanvas canvas = new GameCanvas();
        frame.setResizable(false);
        frame.setTitle(title);
        frame.getContentPane().removeAll();
        frame.add(canvas);
        frame.pack();
        // Closing is handled by the window listener below, which exits the JVM.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        // Crosshair cursor
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        URL icon = canvas.getClass().getResource("/logos/logo.png");
        frame.setIconImage(new ImageIcon(icon).getImage());

        // frame is static, so this guard stops a second main call from adding duplicate listeners.
        // The focus listener targets whichever instance is current.
        if (!listenersAdded) {
            listenersAdded = true;
            frame.addWindowFocusListener(new WindowAdapter() {

                @Override
                public void windowGainedFocus(WindowEvent event) {
                    if (instance != null) {
                        // Passes window focus on to the canvas so that its key listener receives
                        // input.
                        instance.requestFocusInWindow();
                    }
                }

            });
            frame.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent event) {
                    System.exit(0);
                }

            });
        }
        // Timers from an earlier main call are cancelled before new ones are made.
        if (sessionTimer != null) {
            sessionTimer.cancel();
        }
        if (messageTimer != null) {
            messageTimer.cancel();
        }
        if (!RunSession.isActive()) {
            sessionTimer = new Timer();
            sessionTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    // The heartbeat runs at once and then every 10 s. A failed heartbeat stops the
                    // display loop, cancels this timer and reports the error on the Swing event
                    // thread.
                    if (!AuthApi.heartbeat(RunSession.getUser().getSessionId())) {
                        canvas.stop();
                        sessionTimer.cancel();
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(frame, "Server connection lost or invalid session", "Error", JOptionPane.ERROR_MESSAGE));
                    }
                }

            }, 0, 10000);
        }



        if (!RunSession.isActive()) {
            messageTimer = new Timer();
            messageTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    // Every 5 s the fetched list replaces messages wholesale, so a message added
                    // by sendMessage lasts only until the next poll. pendingMessages is left
                    // alone.
                    Messages fetchedMessages = MessageApi.fetchMessages();
                    messages.clear();
                    for (Message message : fetchedMessages.getMessages()) {
                        ChatMessage chat = new ChatMessage(message.getUser().getName(), message.getMessage());
                        chat.setTimestamp(new Timestamp(message.getCreated().getTime()));
                        messages.add(chat);
                    }
                }

            }, 0, 5000);
        }

        canvas.start();
    }

    /**
     * The window size is the base resolution times scale, while screen itself always renders at
     * the base size.
     */
    public static int getScaledHeight() {
        return BASE_HEIGHT * scale;
    }
    public static void computeScaledSize (int size) {
        int scaled = size * BASE_WIDTH / 16 * 9 * scale;
    }

    public static int getScaledWidth() {
        return BASE_WIDTH * scale;
    }

   public static void scaleSize(int size) {
        int scaled = size * scale;
}
    public static int getCanvasWidth() {
        return instance.getWidth();
    }

    public static int getCanvasHeight() {
        return instance.getHeight();
    }

    public static int getBaseWidth() {
        return BASE_WIDTH;
    }

    public static int getBaseHeight() {
        return BASE_HEIGHT;
    }

    /**
     * Newlines and tabs are removed only from the text sent to the server; the local copy is added
     * unchanged. Messages from the system sender, or sent while a run session is active, are shown
     * locally only.
     */
    public static void sendMessage(ChatMessage chat) {
        if (!chat.isSystemSender()) {
            String message = chat.getText().replaceAll("[\\n\\t]", "");
            if (!RunSession.isActive()) {
                MessageApi.sendMessage(message, RunSession.getUser().getSessionId());
            }
        }
        messages.add(chat);
        System.out.println("Sent message: " + chat.getSender() + "  " + chat.getText());
    }

    /**
     * The server poll does not touch pending messages, so they last until drawChat's two-minute
     * expiry.
     */
    public static void addPendingMessage(ChatMessage chat) {
        pendingMessages.add(chat);
    }

    public static Level getWorld() {
        return world;
    }

    // Shows a death recap (killer, time alive, glory, kills, chests) and returns to the launcher.
    public static void showDeathScreen() {
        // Clearing running ends the display loop and the watchdog. Glory falls back to 0 when no
        // user is set.
        running = false;
        int glory = RunSession.getUser() != null ? RunSession.getUser().getCurrGlory() : 0;
        String recap =
                "You have died and lost all items\n\n"
                        + "Slain by:  " + DamageTracker.getKillerName() + "\n"
                        + "Survived:  " + DamageTracker.getTimeSurvived() + "\n"
                        + "Glory earned:  " + glory + "\n"
                        + "Mobs slain:  " + DamageTracker.getKills() + "\n"
                        + "Chests cracked:  " + DamageTracker.getChestsCracked();
        // The modal dialog blocks on the Swing event thread, so the frame hides and the launcher
        // opens only after the player dismisses the dialog.
        SwingUtilities.invokeLater(() -> {
            JOptionPane.showMessageDialog(frame, recap, "Death Recap", JOptionPane.INFORMATION_MESSAGE);
            frame.setVisible(false);
            Launcher.show();
        });
    }
}
