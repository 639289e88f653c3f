package com.dalravia;

import com.dalravia.counter.LevelIdCounter;
import com.dalravia.input.KeyBindings;
import com.dalravia.network.ApiClient;
import com.dalravia.network.AuthApi;
import com.dalravia.network.DiscordOAuth;
import com.dalravia.network.Leaderboard;
import com.dalravia.network.RunApi;
import com.dalravia.network.RunSession;
import com.dalravia.network.SteamLogin;
import com.dalravia.network.User;
import com.dalravia.util.Settings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The window the game starts in: login (saved session, Discord or Steam), name and gender, the
 * leaderboard, and the window size and level to play. Server calls run on their own threads and
 * hand their results back to the event dispatch thread.
 */
public class Launcher {

    private static final String[] SIZES = {"800x450", "1600x900", "2400x1350"};
    private static final String[] LEVELS = {"Dungeon", "Cave tier 1", "Cave tier 2", "Cave tier 3", "Cave tier 4", "Cave tier 5"};

    private static JFrame frame;
    private static final JLabel userLabel = new JLabel("Not logged in");
    private static final JLabel gloryLabel = new JLabel(" ");
    private static final JLabel statusLabel = new JLabel(" ");
    private static final JTextField nameField = new JTextField(16);
    private static final JRadioButton male = new JRadioButton("m");
    private static final JRadioButton female = new JRadioButton("f");
    private static final ButtonGroup genders = new ButtonGroup();
    private static final JComboBox<String> sizeBox = new JComboBox<>(SIZES);
    private static final JComboBox<String> levelBox = new JComboBox<>(LEVELS);
    private static final JButton playButton = new JButton("Play");
    private static final JButton logoutButton = new JButton("Log out");
    private static final JButton nameButton = new JButton("Set name");

    public static void main(String[] args) {
        Settings settings = new Settings();
        ApiClient.configure(settings.getSetting("server.host"), settings.getSetting("server.port"), settings.getSetting("server.scheme"));
        // Writes the bindings KeyBindings read (defaults included) to the settings file, where the
        // player can change them.
        KeyBindings.saveKeys();
        SwingUtilities.invokeLater(Launcher::createFrame);

        // main is not on the event dispatch thread, so the resume request can block here. An empty
        // id is what logout leaves behind.
        String sessionId = settings.getSetting("session.id");
        if (sessionId != null && !sessionId.isEmpty()) {
            setStatus("Resuming session...");
            boolean resumed = AuthApi.resumeSession(sessionId) && RunSession.getUser() != null;
            setStatus(resumed ? " " : "Session expired, please log in");
            SwingUtilities.invokeLater(Launcher::refresh);
        }
    }

    /**
     * Brings the launcher back after a death. Called on the event dispatch thread.
     */
    public static void show() {
        refresh();
        frame.setVisible(true);
    }

    private static void createFrame() {
        frame = new JFrame();
        frame.setTitle("Dalravia Launcher");
        frame.setResizable(false);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        JButton discordButton = new JButton("Log in with Discord");
        discordButton.addActionListener(e -> loginWithDiscord());
        JButton steamButton = new JButton("Log in with Steam");
        steamButton.addActionListener(e -> loginWithSteam());
        logoutButton.addActionListener(e -> logout());
        nameButton.addActionListener(e -> setName(nameField.getText().trim()));
        genders.add(male);
        genders.add(female);
        // setSelected in refresh fires no action event, so only a click reaches the server.
        male.addActionListener(e -> setGender("m"));
        female.addActionListener(e -> setGender("f"));
        JButton leaderboardButton = new JButton("Leaderboard");
        leaderboardButton.addActionListener(e -> showLeaderboard());
        playButton.addActionListener(e -> play(sizeBox.getSelectedIndex(), levelBox.getSelectedIndex()));

        JPanel genderPanel = new JPanel();
        genderPanel.add(male);
        genderPanel.add(female);

        JPanel panel = new JPanel(new GridBagLayout());
        int row = 0;
        addRow(panel, row++, userLabel, gloryLabel);
        addRow(panel, row++, discordButton, steamButton);
        addRow(panel, row++, logoutButton, leaderboardButton);
        addRow(panel, row++, nameField, nameButton);
        addRow(panel, row++, new JLabel("Gender"), genderPanel);
        addRow(panel, row++, new JLabel("Window size"), sizeBox);
        addRow(panel, row++, new JLabel("Level"), levelBox);
        addRow(panel, row++, new JLabel(), playButton);
        addRow(panel, row, statusLabel, null);

        frame.add(panel);
        refresh();
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private static void addRow(JPanel panel, int row, JComponent left, JComponent right) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 8, 4, 8);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = row;
        c.gridx = 0;
        // A row without a right-hand component (the status line) spans both columns.
        c.gridwidth = right == null ? 2 : 1;
        panel.add(left, c);
        if (right != null) {
            c.gridx = 1;
            panel.add(right, c);
        }
    }

    /**
     * Shows the current user, or that nobody is logged in. Everything that needs a session is
     * disabled without one.
     */
    private static void refresh() {
        User user = RunSession.getUser();
        boolean loggedIn = user != null;
        userLabel.setText(loggedIn ? "Logged in as " + user.getName() : "Not logged in");
        gloryLabel.setText(loggedIn ? "Glory " + user.getCurrGlory() + " (best " + user.getBestGlory() + ")" : " ");
        if (loggedIn) {
            nameField.setText(user.getName());
            // A ButtonGroup ignores setSelected(false), so a user without a gender clears it.
            genders.clearSelection();
            male.setSelected("m".equals(user.getGender()));
            female.setSelected("f".equals(user.getGender()));
        }
        for (JComponent c : new JComponent[]{playButton, logoutButton, nameButton, nameField, male, female}) {
            c.setEnabled(loggedIn);
        }
    }

    private static void setStatus(String text) {
        SwingUtilities.invokeLater(() -> statusLabel.setText(text));
    }

    private static void background(Runnable task) {
        new Thread(task, "launcher").start();
    }

    private static String sessionId() {
        return RunSession.getUser().getSessionId();
    }

    private static void saveSessionId(String id) {
        Properties p = new Properties();
        p.setProperty("session.id", id);
        new Settings().save(p);
    }

    // Both login callbacks arrive on daemon threads, where the server call may block.
    private static void loginWithDiscord() {
        setStatus("Waiting for Discord...");
        DiscordOAuth.startLogin((result, codeVerifier) -> {
            if (result.authCode == null) {
                setStatus(result.errorMessage);
                return;
            }
            finishLogin(AuthApi.loginWithDiscord(result.authCode, codeVerifier, DiscordOAuth.getRedirectUri()));
        });
    }

    private static void loginWithSteam() {
        setStatus("Waiting for Steam...");
        SteamLogin.startLogin(result -> {
            if (result.params == null) {
                setStatus(result.error);
                return;
            }
            finishLogin(AuthApi.loginWithSteam(result.params));
        });
    }

    /**
     * A 200 whose body did not parse also leaves the user null, so both count as refused.
     */
    private static void finishLogin(boolean ok) {
        boolean loggedIn = ok && RunSession.getUser() != null;
        if (loggedIn) {
            saveSessionId(sessionId());
        }
        setStatus(loggedIn ? " " : "Login failed");
        SwingUtilities.invokeLater(Launcher::refresh);
    }

    private static void logout() {
        String id = sessionId();
        RunSession.setUser(null);
        // Settings.save merges, so the key is overwritten with "" rather than removed.
        saveSessionId("");
        refresh();
        background(() -> AuthApi.logout(id));
    }

    private static void setName(String name) {
        String id = sessionId();
        background(() -> {
            int code = AuthApi.setName(id, name);
            if (code == 200) {
                RunSession.getUser().setName(name);
                setStatus(" ");
                SwingUtilities.invokeLater(Launcher::refresh);
            } else if (code == 409) {
                setStatus("Name is taken");
            } else if (code == 400) {
                setStatus("Name not allowed");
            } else if (code == -1) {
                setStatus("No answer from server");
            } else {
                setStatus("Could not set name (code " + code + ")");
            }
        });
    }

    private static void setGender(String gender) {
        String id = sessionId();
        background(() -> {
            if (AuthApi.setGender(id, gender)) {
                // Player picks its sprite set from the user's gender.
                RunSession.getUser().setGender(gender);
                setStatus(" ");
            } else {
                setStatus("Could not set gender");
            }
            SwingUtilities.invokeLater(Launcher::refresh);
        });
    }

    private static void showLeaderboard() {
        background(() -> {
            Leaderboard leaderboard = AuthApi.fetchLeaderboard();
            List<User> users = leaderboard.getUsers();
            Object[][] rows = new Object[users.size()][];
            for (int i = 0; i < users.size(); i++) {
                User u = users.get(i);
                rows[i] = new Object[]{i + 1, u.getName(), u.getBestGlory(), u.getBestGloryKilledBy(), u.getBestGloryAt()};
            }
            SwingUtilities.invokeLater(() -> {
                JTable table = new JTable(rows, new Object[]{"#", "Name", "Best glory", "Killed by", "When"});
                table.setEnabled(false);
                JScrollPane scroll = new JScrollPane(table);
                scroll.setPreferredSize(new Dimension(600, 240));
                JOptionPane.showMessageDialog(frame, scroll, "Leaderboard", JOptionPane.PLAIN_MESSAGE);
            });
        });
    }

    /**
     * Starts the server run, then builds the level and opens the game window. Generating a cave
     * takes a few seconds, so the launcher stays up showing "Starting..." until the game window is
     * open.
     */
    private static void play(int sizeIndex, int levelId) {
        String id = sessionId();
        playButton.setEnabled(false);
        statusLabel.setText("Starting...");
        background(() -> {
            RunApi.RunStartResult result = RunApi.startRun(id);
            if (result != RunApi.RunStartResult.OK) {
                String text = result == RunApi.RunStartResult.BANNED ? "You are banned"
                        : result == RunApi.RunStartResult.OUTDATED_CLIENT ? "Client outdated, please update"
                        : "Could not start the run";
                setStatus(" ");
                SwingUtilities.invokeLater(() -> {
                    refresh();
                    JOptionPane.showMessageDialog(frame, text, "Error", JOptionPane.ERROR_MESSAGE);
                });
                return;
            }
            // Sets GameCanvas.scale (sizeIndex + 1) and the level id GameCanvas reads.
            new LevelIdCounter(sizeIndex, levelId);
            GameCanvas.main(new String[0]);
            SwingUtilities.invokeLater(() -> {
                frame.setVisible(false);
                statusLabel.setText(" ");
                refresh();
            });
        });
    }
}
