/*
 * Runs the whole game on one canvas. A background thread requests a repaint about every 70 ms, and
 * each paint call advances one step of the screen named by state[9], so drawing and game logic
 * happen together. Key, touch and command handlers set bits in the held-key mask timers[2] and the
 * soft-key flags state[6]/state[7], and screens poll them, clearing timers[2] after acting so a
 * press counts once. Screens switch by writing state[9], state[10] = 0 and a target in state[11],
 * usually through loading screen 8. Scores, unlocked stages, sound and control settings persist as
 * decimal text in a record store.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen canvas for the whole game. run() times two splash phases through splashPhase, then
 * repaints forever. From the third phase on, paint() dispatches on the screen number in
 * state[9]. Most fields are static, so a second instance shares and resets the same tables.
 */
public final class GameCanvas2 extends Canvas implements Runnable, CommandListener {
    /**
     * Splash logo for the current splash phase. Phase 1 creates it once and keeps it; phase 2
     * creates its own image again on every repaint.
     */
    public Image logoImage;
    /**
     * 1 and 2 are the two splash screens and 3 is the running game. run() advances it on a timer,
     * and keyPressed jumps straight to 3 so any key skips the splash.
     */
    public int splashPhase;
    /**
     * Remaining 50 ms ticks in the current splash phase. keyPressed zeroes it together with
     * setting splashPhase to 3, which ends both inner wait loops in run().
     */
    public int splashTicks;
    /**
     * Soft-key captions drawn by paint() in the bottom strip, left at x 0 and right 40 pixels from
     * the right edge. keyPressed ignores a soft key whose caption is the empty string and sets
     * both captions to null after a soft key fires, unless that key's caption is the
     * special-attack label.
     */
    public String leftLabel;
    public String rightLabel;
    /**
     * Created in the constructor. playSound queues tracks on this instance, while every stop goes
     * through the static MidiPlayer.stopMusic.
     */
    public static MidiPlayer midiPlayer;
    /**
     * Wrapper around the Graphics handed to paint(). paint() rebinds it at the start of every
     * call, so screens must not keep an older Graphics between frames.
     */
    public ScaledGraphics drawer = new ScaledGraphics();
    /**
     * The highest slot read is state[60], so all 61 entries are needed.
     */
    /**
     * Shared values addressed by index. This file uses indices up to 60, so 61 is the minimum
     * length.
     */
    // 游戏状态数据
    public static short[] state = new short[61];
    /**
     * timers[2] is the held-key bitmask: bit n is set while key or game action n is down.
     */
    // 计时器
    public static long[] timers = new long[5];
    /**
     * Slots 3 to 17 are filled by the constructor, so the table needs 18 entries.
     */
    // 分数、最高分与按键码
    public static int[] keyCodes = new int[18];//キーの割り当て
    /**
     * Key codes of the layout chosen on the control screen (0, 1 or 2), filled in slots 4, 6, 8,
     * 10, 11 and 12. renderFrame copies those slots into keyCodes during play, while menu screens
     * and the pause box write the default keypad codes back.
     */
    public static int[] altKeyCodes = new int[18];
    /**
     * Map tile numbers for the current section, 10 columns by 50 rows, read as row * 10 + col.
     * loadResources replaces the array with values 0 to 255 from map.pac.
     */
    public static short[] tileData = new short[500];
    // 图块
    public static short[][] actorTypes;
    /**
     * Actor row: [0] type (a actorTypes row), [1] x, [2] y, [3] health, [4] 1 while the slot is in
     * use, [9]/[10] linked partner slots where 0 means no link. The player's x/y are screen
     * coordinates; everyone else's are map coordinates.
     */
    public static short[][] actors = new short[100][16];
    /**
     * Placement records of four shorts each: actor type, 1-based section number, x and y in map
     * pixels. loadStage places the records whose section matches state[26] (state[60] on stage 4),
     * and updateActor uses columns 2 and 3 as the point a placed actor homes in on.
     */
    public static short[][] anchors;
    /**
     * Per-frame draw queue rows of {actor slot, bottom edge in map y, frame offset}. renderFrame
     * fills rows 1 to state[51]-1 each frame, and row 0 also serves as the swap temporary while
     * sorting.
     */
    public static short[][] drawOrder = new short[72][3];
    /**
     * Walk value per tile number, read by tileAt and tileAtScrolled. Odd values block movement, 2
     * makes the player slow (state[31] = 1), and 0 is open ground.
     */
    public static byte[] tileMoves = new byte[256];
    /**
     * Rows of state[5] signed bytes from dmg.bin, one row per actorTypes[t][8]. Columns used here:
     * 0 health, 1 contact damage, 2 and 3 score in hundreds and units, 4 to 7 damage taken per
     * attack tier, 8 kind, 9 a flag that spawns effect 21 on death. Row 0 belongs to the player,
     * where column 2 is the gauge gain per hit.
     */
    public static byte[] damageTable;
    // 文本行
    public static String[] textLines = null;
    // 赏金文字
    public StringBuffer scoreText = null;
    // 打倒人数文字
    public StringBuffer defeatedText = null;
    // 背景图
    public static Image imgBackGround;
    /**
     * One 24x24 image per tile number from 0 up to the largest number in the current map, drawn by
     * loadResources from the stage's tile sheet so tileData values index it directly.
     */
    public static Image[] tileImages;
    /**
     * Loaded sprite sheets by number. loadImages fills entries listed in imageGroups, the loading
     * screen clears them, and drawing helpers treat indices above 44 as the mirrored form of entry
     * index - 29.
     */
    public static Image[] images = new Image[75];
    /**
     * Width in pixels of each sheet, used to wrap frame numbers onto further rows and to measure
     * mirrored source x from the right. Entries from 45 on repeat those from 16 on, which matches
     * the index - 29 mirror mapping.
     */
    public static short[] imageWidths = {210, 167, 90, 100, 100, 100, 150, 256, 256, 256, 256, 192, 128, 128, 192, 240, 144, 144,
            96, 96, 96, 96, 96, 96, 96, 144, 128, 160, 160, 80, 192, 192, 160, 200, 120, 128, 64, 192, 160, 150, 192,
            192, 64, 192, 64, 144, 144, 96, 96, 96, 96, 96, 96, 96, 144, 128, 160, 160, 80, 192, 192, 160, 200, 120,
            128, 64, 192, 160, 150, 192, 192, 64, 192, 64};
    /**
     * Owner object; paintResult calls its quit and keyPressed its destroyApp on the pound key.
     */
    public static Samurai game;
    /**
     * Draws into imgBackGround. Menu screens render their unchanging layout through it on the
     * first frame, and later frames only blit that image and draw the moving parts on top.
     */
    public static ScaledGraphics backDrawer = new ScaledGraphics();
    public static Graphics screenGraphics = null;
    /**
     * Default font unless it is taller than 10 pixels. drawCenteredText always measures with it,
     * even when a different font has been set on the Graphics that draws the text.
     */
    public static Font font;
    public static Font smallFont;
    /**
     * Soft-key Command objects; commandAction maps commands[0] to state[6] and commands[1] to
     * state[7], then removes both.
     */
    public static Command[] commands = new Command[2];
    public static Random random = new Random();
    /**
     * Entry 0 is drawn as the player's name in the play HUD. The boss name uses entry 2 + stage *
     * 2 + section, or 2 + state[60] on stage 4, and its x shifts left 12 pixels per character
     * beyond three.
     */
    public static String[] characterNames = {"\u9738\u738b\u4e38", "\u5a1c\u53ef\u9732\u9732", "\u52a0\u5c14\u798f\u7279",
            "\u590f\u6d1b\u7279", "\u4e0d\u77e5\u706b\u5e7b\u5eb5", "\u670d\u90e8\u534a\u85cf",
            "\u67f3\u751f\u5341\u5175\u536b", "\u7259\u795e\u5e7b\u5341\u90ce", "\u5929\u8349\u56db\u90ce"};
    // 关卡名
    public static String[] stageNames = {"\u6cd5\u56fd", "\u51fa\u7fbd\u5c71\u4e2d", "\u4e09\u65b9\u539f", "\u5f02\u6b21\u5143",
            "\u4fee\u7f57\u9053"};
    /**
     * Maps a stage-select slot to a stage number; only row 0 is read in this code, so slot 0..4
     * give stages 0..4.
     */
    public static byte[][] stageOrder = {{0, 1, 2, 3, 4}, {0, 1, 2, 5, 6}};
    /**
     * Tenths of the normal step the player moves while standing on a slow tile (state[31] = 1),
     * indexed by stage. A value of 5 halves the step, so a step of 8 becomes 4.
     */
    public static byte[] stageSpeeds = {5, 7, 5, 5, 5};
    /**
     * Image numbers per load group. Group 1 and 0 serve the menus, 2 and 0 the play screen, 4 to 7
     * one stage each, and 8 to 14 the stage-4 sets chosen by 8 + state[60].
     */
    public static byte[][] imageGroups = {{1, 2}, {0}, {11, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27}, {16, 25, 26},
            {3, 7, 12, 27, 28, 29, 30, 31}, {4, 8, 13, 32, 33, 34, 35, 36, 37}, {5, 9, 14, 38, 39, 40, 41, 42},
            {6, 10, 15, 43, 44}, {10, 12, 29, 30}, {10, 12, 31}, {10, 13, 35, 36}, {10, 13, 34, 37}, {10, 14, 40},
            {10, 14, 41, 42}, {10, 15, 43, 44}};
    /**
     * Per-tick x displacement tables for actors, selected by actorTypes[t][9] and stepped by
     * actors[a][6] in updateActor. Row 0 is never used because a column value of 0 means the type
     * has no table.
     */
    public static byte[][] xOffsets = {{-7, -7, -5, -4, -3, -1, -1, 1, 1, 3, 4, 5, 7, 7}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
            {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
            {6, 6, 7, 7, 7, 7, 7, 7, 7, 0},
            {7, 7, 8, 9, 9, 9, 10, 12, 12, 10, 9, 9, 9, 8, 7, 7, 7, 6, 5, 4, 3, 2, 1, 1, -1, -1, -2, -3, -4, -5, -6, -7,
            -7, -7, -8, -9, -9, -9, -10, -12, -12, -10, -9, -9, -9, -8, -7, -7, -7, -6, -5, -4, -3, -2, -1, -1, 1, 1, 2,
            3, 4, 5, 6, 7},
            {20, 16, 0, -16, -20, -20, -16, 0, 16, 20, 20, 16, 0, -16, -20, -20, -16, 0, 16, 20, 20, 16, 0, -16, -20,
            -20, -16, 0, 16, 20}, {-4, -2, 2, 4, 0}};
    /**
     * Per-tick y displacement tables, selected by actorTypes[t][10] and stepped by actors[a][7].
     * Types with flag 0x8000 skip these and use column 10 as a tick count instead.
     */
    public static byte[][] yOffsets = {{-7, -7, -5, -4, -3, -1, -1, 1, 1, 3, 4, 5, 7, 7}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
            {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {-5, -5, -5, -5, -5, -5, -5, -5, -4, 0},
            {-4, -3, -2, -2, -2, -1, -1, 0, 0, 1, 1, 2, 2, 2, 3, 4, 4, 5, 5, 6, 6, 6, 6, 7, 7, 6, 6, 6, 6, 5, 5, 4, 4,
            3, 2, 2, 2, 1, 1, 0, 0, -1, -1, -2, -2, -2, -3, -4, -4, -5, -5, -6, -6, -6, -6, -7, -7, -6, -6, -6, -6, -5,
            -5, -4}, {-12, -9, -6, -3, 3, 6, 9, 12, 0}, {-4, -3, -2, -1, 1, 2, 3, 4, 0}, {-10, -8, -5, -3, 3, 5, 0},
            {-20, -15, -10, -5, 0, 5, 10, 15, 20, 0}, {-7, -6, -4, -2, -1, 0, 1, 2, 4, 6, 7, 0},
            {-14, -12, -10, -10, -8, -5, -2, 2, 3, 4, 0}, {-4, -3, -2, 2, 5, 8, 10, 10, 12, 14, 0},
            {-7, -7, -6, -6, -4, -3, -2, -1, 1, 2, 3, 4, 6, 6, 7, 7, 0}, {-6, 12, 12, 0}, {-12, -12, 6, 0},
            {-6, -3, 3, 6, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {-7, -6, -4, -3, 3, 4, 6, 7, 0},
            {-7, -7, -7, -7, -6, -6, -6, -6, -4, -4, -3, -3, -2, -2, -1, -1, 1, 1, 2, 2, 3, 3, 4, 4, 6, 6, 6, 6, 7, 7,
            7, 7, 0},
            {12, 48, 12, -12, -48, -12, 12, 48, 12, -12, -48, -12, 12, 48, 12, -12, -48, -12, 12, 48, 12, -12, -48, -12,
            12, 48, 12, -12, -48}};
    // 关卡图标坐标
    public static short[] baseXTbl = {94, 94, 94, 94, 94};
    /**
     * All five stage slots share the same anchor (94, 120); paintStageSelect draws only the
     * selected slot's icon and name, so this is the single place where the chosen stage appears.
     */
    public static short[] baseYTbl = {120, 120, 120, 120, 120};
    /**
     * Per-facing rows {width, height, x offset, y offset, frame} for the extra sheet-11 frame
     * drawn beside the player on second-hit attack poses, indexed by the facing in state[46].
     */
    public static byte[][] attackOffsets = {{12, 36, 21, -36, 3}, {36, 12, 48, 16, 5}, {12, 12, 48, -10, 1}, {36, 12, -36, 16, 10},
            {12, 12, -12, -10, 0}};
    /**
     * Two tracks of four-byte steps {dx, dy, sheet, frame} drawn relative to the player during
     * special mode 5. Each row is 12 bytes, so the sequence lasts three frames; a negative frame
     * skips that track's step.
     */
    public static byte[][] animFrames = {{8, 0, 21, 1, -11, -28, 55, 0, 8, 0, 21, 1},
            {0, 0, 0, -1, -8, 0, 50, 1, -5, -28, 26, 0}};
    /**
     * Lunge {dx, dy} per facing state[46], added when an attack starts from standing and taken
     * back on the next idle frame. Facing 0 moves up 6, facing 1 right 12, facing 3 left 12.
     */
    public static byte[][] moveOffsets = {{0, -6}, {12, 0}, {8, -4}, {-12, 0}, {-8, -4}};
    /**
     * 0 is normal. Any other value stops contact damage from lowering the player's health, and 2
     * also sets every hit target's health to zero. Key 1 on stage select cycles it.
     */
    public static int difficulty = 0;
    public static int m_globalCount = 0;

    /**
     * Sets the play area to a 240x240 box at the origin, fills the fixed key table, creates the
     * sound player and the record store if needed, and restores the saved key layout and font
     * choice. Records must exist before screen 0 reads them on its second frame.
     */
    public GameCanvas2(Samurai samurai) {
        this.game = samurai;
        // Screen 0 with sub-step 0, the first-entry step; paint() starts there once the splash
        // ends.
        this.state[10] = 0;
        this.state[9] = 0;
        // state[14]/state[15] are the clip width and height, and state[12]/state[13] the play area
        // origin. With both sizes 240, (240 - 240) / 2 places the origin at (0, 0).
        this.state[14] = 240;
        this.state[15] = 240;
        this.state[12] = (short) ((this.state[14] - 240) / 2);
        this.state[13] = (short) ((this.state[15] - 240) / 2);
        // Each direction is listed twice, as a Canvas game action and as a keypad key code.
        this.keyCodes[3] = Canvas.LEFT;
        this.keyCodes[4] = Canvas.KEY_NUM4;
        this.keyCodes[5] = Canvas.RIGHT;
        this.keyCodes[6] = Canvas.KEY_NUM6;
        this.keyCodes[7] = Canvas.UP;
        this.keyCodes[8] = Canvas.KEY_NUM2;
        this.keyCodes[9] = Canvas.DOWN;
        this.keyCodes[10] = Canvas.KEY_NUM8;
        this.keyCodes[11] = Canvas.KEY_NUM0;
        this.keyCodes[12] = Canvas.KEY_NUM5;
        this.keyCodes[13] = Canvas.FIRE;
        this.keyCodes[14] = Canvas.KEY_NUM1;
        this.keyCodes[15] = Canvas.KEY_NUM3;
        this.keyCodes[16] = Canvas.KEY_NUM7;
        this.keyCodes[17] = Canvas.KEY_NUM9;
        // state[56] is set while an attack key is down; state[57] is the control mode, 0 for two
        // hands and 1 for one hand.
        this.state[56] = 0;
        // On first launch the store does not exist yet, so readRecordInt fails and the control
        // mode starts at 0.
        this.state[57] = (short) readRecordInt(5);
        try {
            this.midiPlayer = new MidiPlayer();
            // A new store gets six records in order: best score 10000, highest unlocked slot for
            // normal (0) and hard (0), sound mode 2, control mode 0 and layout 0. The first record
            // added gets id 1, so these ids match readRecordInt(1) to readRecordInt(6).
            RecordStore records = RecordStore.openRecordStore("samurai", true);
            if (records.getNumRecords() == 0) {
                appendRecordInt(records, 10000);
                appendRecordInt(records, 0);
                appendRecordInt(records, 0);
                appendRecordInt(records, 2);
                appendRecordInt(records, 0);
                appendRecordInt(records, 0);
            }
            records.closeRecordStore();
        } catch (Exception e) {
        }
        // Slot 11 is briefly reused as the saved layout index 0, 1 or 2; paint() later puts
        // KEY_NUM0 back into it. Any other stored value leaves altKeyCodes at zero.
        this.keyCodes[11] = readRecordInt(6);
        // Layout 0 keeps the keypad directions and uses 0 and 5 as attack keys; layout 1 moves
        // left to 5 with 4 and * as attack keys; layout 2 moves right to 5 with 6 and # as attack
        // keys.
        if (this.keyCodes[11] == 0) {
            this.altKeyCodes[8] = Canvas.KEY_NUM2;
            this.altKeyCodes[10] = Canvas.KEY_NUM8;
            this.altKeyCodes[6] = Canvas.KEY_NUM6;
            this.altKeyCodes[4] = Canvas.KEY_NUM4;
            this.altKeyCodes[11] = Canvas.KEY_NUM0;
            this.altKeyCodes[12] = Canvas.KEY_NUM5;
        } else if (this.keyCodes[11] == 1) {
            this.altKeyCodes[8] = Canvas.KEY_NUM2;
            this.altKeyCodes[10] = Canvas.KEY_NUM8;
            this.altKeyCodes[6] = Canvas.KEY_NUM6;
            this.altKeyCodes[4] = Canvas.KEY_NUM5;
            this.altKeyCodes[11] = Canvas.KEY_NUM4;
            this.altKeyCodes[12] = Canvas.KEY_STAR;
        } else if (this.keyCodes[11] == 2) {
            this.altKeyCodes[8] = Canvas.KEY_NUM2;
            this.altKeyCodes[10] = Canvas.KEY_NUM8;
            this.altKeyCodes[6] = Canvas.KEY_NUM5;
            this.altKeyCodes[4] = Canvas.KEY_NUM4;
            this.altKeyCodes[11] = Canvas.KEY_NUM6;
            this.altKeyCodes[12] = Canvas.KEY_POUND;
        }
        font = Font.getDefaultFont();
        // The default font is kept only if it is at most 10 pixels high.
        if (font.getHeight() > 10) {
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // state[40] is the left edge of a block ten full-width spaces wide, centred on 240 pixels.
        // Help and about texts start at state[40] - 60.
        this.state[40] = (short) ((240 - font.stringWidth("　　　　　　　　　　")) / 2);
        // timers[3] holds the start time of the ending story and timers[4] the time elapsed since
        // then.
        this.timers[3] = 0;
        this.timers[4] = 0;
    }

    /**
     * splashPhase 1 and 2 last 20 ticks of 50 ms each (about one second), and 3 starts the game.
     */
    public final void run() {
        // Each phase waits 20 ticks of 50 ms, requesting a repaint after each tick so the logo is
        // drawn.
        this.splashPhase = 1;
        this.splashTicks = 20;
        while (this.splashPhase < 3) {
            while (this.splashTicks > 0) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                }
                this.splashTicks--;
                repaint();
            }
            // If splashPhase already reached 3 during phase 1, phase 2 is skipped.
            if (this.splashPhase >= 3) {
                break;
            }
            this.splashPhase = 2;
            this.splashTicks = 20;
            while (this.splashTicks > 0) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e2) {
                }
                this.splashTicks--;
                repaint();
            }
            this.splashPhase = 3;
            if (this.splashPhase >= 3) {
                break;
            }
        }
        // After the splash this loop requests a repaint every 70 ms for the life of the app; since
        // paint() does all game stepping, this sleep sets the game speed.
        while (true) {
            try {
                repaint();
                Thread.sleep(70L);
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Clears a band above the origin, switches to full screen and points the drawer at this
     * Graphics. During the splash it draws a centred logo on white; afterwards it moves the origin
     * 40 pixels down, runs one step of the screen in state[9], and redraws the soft-key strip.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, -40, 240, 80);
        graphics.fillRect(0, -40, 240, 40);
        setFullScreenMode(true);
        this.drawer.graphics = graphics;
        graphics.setFont(smallFont);
        // The first logo is loaded only once and reused on later repaints of phase 1.
        if (this.splashPhase == 1) {
            try {
                if (this.logoImage == null) {
                    this.logoImage = Image.createImage("/cmcc_60.png");
                }
            } catch (Exception e) {
            }
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.drawImage(this.logoImage, (getWidth() / 2) - (this.logoImage.getWidth() / 2), (getHeight() / 2) - (this.logoImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            return;
        }
        // Phase 2 loads its logo again on each repaint and draws it centred on a white band of its
        // height.
        if (this.splashPhase == 2) {
            try {
                this.logoImage = Image.createImage("/SNK.png");
            } catch (Exception e2) {
            }
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(16777215);
            graphics.fillRect(0, (getHeight() - this.logoImage.getHeight()) / 2, getWidth(), this.logoImage.getHeight() + 1);
            graphics.drawImage(this.logoImage, (getWidth() / 2) - (this.logoImage.getWidth() / 2), (getHeight() / 2) - (this.logoImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            return;
        }
        if (this.splashPhase == 3) {
            // From here all drawing is 40 pixels lower than given, so the soft-key strip drawn at
            // y 260 ends up at device y 300.
            graphics.translate(0, 40);
            // state[9] is the current screen and state[10] its sub-step, where 0 means
            // first entry. Screen 8 loads resources, then switches to the screen number stored in
            // state[11].
            switch (this.state[9]) {
                case 0:
                    // First call clears the screen and sets the default keypad keys. The second
                    // reads the best score, both unlocked slots and the sound mode from records 1
                    // to 4, resets the menu option to 0, and goes to loading screen 8 with the
                    // main menu as target.
                    if (this.state[10] == 0) {
                        this.state[10] = 1;
                        this.state[45] = 0;
                        this.screenGraphics = graphics;
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, getWidth(), getHeight());
                        this.keyCodes[8] = Canvas.KEY_NUM2;
                        this.keyCodes[10] = Canvas.KEY_NUM8;
                        this.keyCodes[6] = Canvas.KEY_NUM6;
                        this.keyCodes[4] = Canvas.KEY_NUM4;
                        this.keyCodes[11] = Canvas.KEY_NUM0;
                        this.keyCodes[12] = Canvas.KEY_NUM5;
                        break;
                    } else {
                        // keyCodes[1] is the best score; keyCodes[0] holds the current score
                        // during a run.
                        this.keyCodes[1] = readRecordInt(1);
                        this.state[23] = (short) readRecordInt(2);
                        this.state[24] = (short) readRecordInt(3);
                        this.state[16] = (short) readRecordInt(4);
                        System.out.println("sound = " + this.state[16]);
                        this.state[21] = 0;
                        this.state[10] = 0;
                        this.state[9] = 8;
                        this.state[11] = 1;
                        break;
                    }
                case 1:
                    // Menu screens put back the default keypad codes in slots 4, 6, 8, 10, 11 and
                    // 12, because play replaces them with the chosen layout from altKeyCodes.
                    this.keyCodes[8] = Canvas.KEY_NUM2;
                    this.keyCodes[10] = Canvas.KEY_NUM8;
                    this.keyCodes[6] = Canvas.KEY_NUM6;
                    this.keyCodes[4] = Canvas.KEY_NUM4;
                    this.keyCodes[11] = Canvas.KEY_NUM0;
                    this.keyCodes[12] = Canvas.KEY_NUM5;
                    drawMainMenu(this.drawer);
                    break;
                case 2:
                    drawControlMenu(this.drawer);
                    break;
                case 3:
                    this.keyCodes[8] = Canvas.KEY_NUM2;
                    this.keyCodes[10] = Canvas.KEY_NUM8;
                    this.keyCodes[6] = Canvas.KEY_NUM6;
                    this.keyCodes[4] = Canvas.KEY_NUM4;
                    this.keyCodes[11] = Canvas.KEY_NUM0;
                    this.keyCodes[12] = Canvas.KEY_NUM5;
                    drawHelpScreen(graphics);
                    break;
                case 4:
                    this.keyCodes[8] = Canvas.KEY_NUM2;
                    this.keyCodes[10] = Canvas.KEY_NUM8;
                    this.keyCodes[6] = Canvas.KEY_NUM6;
                    this.keyCodes[4] = Canvas.KEY_NUM4;
                    this.keyCodes[11] = Canvas.KEY_NUM0;
                    this.keyCodes[12] = Canvas.KEY_NUM5;
                    paintStageSelect(this.drawer);
                    break;
                case 5:
                    this.keyCodes[8] = Canvas.KEY_NUM2;
                    this.keyCodes[10] = Canvas.KEY_NUM8;
                    this.keyCodes[6] = Canvas.KEY_NUM6;
                    this.keyCodes[4] = Canvas.KEY_NUM4;
                    this.keyCodes[11] = Canvas.KEY_NUM0;
                    this.keyCodes[12] = Canvas.KEY_NUM5;
                    paintTextScreen(this.drawer);
                    break;
                case 6:
                    this.keyCodes[8] = Canvas.KEY_NUM2;
                    this.keyCodes[10] = Canvas.KEY_NUM8;
                    this.keyCodes[6] = Canvas.KEY_NUM6;
                    this.keyCodes[4] = Canvas.KEY_NUM4;
                    this.keyCodes[11] = Canvas.KEY_NUM0;
                    this.keyCodes[12] = Canvas.KEY_NUM5;
                    paintResult(this.drawer);
                    break;
                case 7:
                    renderFrame(this.drawer, graphics);
                    break;
                case 8:
                    this.keyCodes[8] = Canvas.KEY_NUM2;
                    this.keyCodes[10] = Canvas.KEY_NUM8;
                    this.keyCodes[6] = Canvas.KEY_NUM6;
                    this.keyCodes[4] = Canvas.KEY_NUM4;
                    this.keyCodes[11] = Canvas.KEY_NUM0;
                    this.keyCodes[12] = Canvas.KEY_NUM5;
                    drawLoadingScreen(this.drawer);
                    break;
                case 9:
                    this.keyCodes[8] = Canvas.KEY_NUM2;
                    this.keyCodes[10] = Canvas.KEY_NUM8;
                    this.keyCodes[6] = Canvas.KEY_NUM6;
                    this.keyCodes[4] = Canvas.KEY_NUM4;
                    this.keyCodes[11] = Canvas.KEY_NUM0;
                    this.keyCodes[12] = Canvas.KEY_NUM5;
                    paintAbout(graphics);
                    break;
            }
            // Reset the clip so the status strip still draws after a screen has narrowed it. The
            // left label goes at the left and the right label 40 pixels from the right edge.
            graphics.setClip(0, 0, getWidth(), getHeight());
            graphics.setColor(0);
            graphics.fillRect(0, 260, getWidth() + 4, 20);
            // The != "" test compares references; captions set from the literal "" share one
            // interned string, so an empty caption is skipped.
            if (this.leftLabel != null && this.leftLabel != "") {
                graphics.setColor(255, 255, 255);
                graphics.drawString(this.leftLabel, 0, 260, Graphics.TOP | Graphics.LEFT);
            }
            if (this.rightLabel != null && this.rightLabel != "") {
                graphics.setColor(255, 255, 255);
                graphics.drawString(this.rightLabel, getWidth() - 40, 260, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Loading screen run as a three-frame state machine on state[10]. Step 0 draws the
     * loading text and returns so it shows before the heavy work. Step 1 frees memory. Step 2
     * loads and switches to the target screen in state[11].
     */
    private void drawLoadingScreen(ScaledGraphics scaledGraphics) {
        // state[45] is the resume overlay raised by showNotify. Confirming it restarts the loading
        // flow toward the main menu, whatever target was pending.
        if (this.state[45] == 1 && (isKeyHeld(Canvas.FIRE) == 1 || this.state[6] == 1 || isKeyHeld(this.keyCodes[12]) == 1)) {
            this.state[8] = 0;
            this.state[10] = 0;
            this.state[9] = 8;
            this.state[11] = 1;
            this.state[45] = 0;
            if (this.state[16] == 1 || this.state[16] == 2) {
                playSound(1, 0);
            }
        }
        // An exception in step 2 leaves state[10] at 2, so the load runs again on the next
        // repaint. Steps 0 and 1 advance the sub-step before anything can throw.
        try {
            // Step 0 stops sound, clears the caption strip, and paints the wait text on black.
            // When the target is play for the first time, an empty 120-pixel progress frame is
            // drawn below it.
            if (this.state[10] == 0) {
                this.state[10] = 1;
                this.state[45] = 0;
                this.state[20] = 0;
                stopSound(-1);
                setSoftKeyLabels("", "");
                scaledGraphics.setClip(0, 0, this.state[14], this.state[15]);
                scaledGraphics.setColor(0);
                scaledGraphics.fillRect(this.state[12], this.state[13], 240, 240);
                drawCenteredText(scaledGraphics, this.state[12], (this.state[13] + 120) - 20, "资料读取中......");
                if (this.state[11] == 7 && this.state[36] == 0) {
                    scaledGraphics.setColor(16777215);
                    scaledGraphics.drawRect(this.state[12] + 60, (this.state[13] + 240) - 100, 120, 10);
                }
                return;
            }
            if (this.state[10] == 1) {
                this.state[45] = 0;
                this.state[10] = 2;
                // Images stay loaded when returning to play for a later section of stages 0 to 3;
                // stage 4 always reloads because its image set changes with state[60].
                if (this.state[11] == 7 && this.state[36] != 0 && this.state[25] != 4) {
                    System.out.println("２回目以降なので解放しない");
                } else {
                    for (int i = 0; i < 75; i++) {
                        if (images[i] != null) {
                            images[i] = null;
                        }
                    }
                    imgBackGround = null;
                }
                // Entering the game always drops tileData and tileImages. The map, enemy, attack and
                // motion data are dropped only on first entry (slot 36 = 0).
                if (this.state[11] == 7) {
                    if (this.state[36] == 0) {
                        actorTypes = null;
                        actors = null;
                        anchors = null;
                        damageTable = null;
                    }
                    tileData = null;
                    tileImages = null;
                    return;
                }
                return;
            }
            // Menu targets load groups 1 and 0, create a fresh 240x240 back buffer, and for the
            // story screen 5 load text "0" + (stage + 1) + "0"; stage 2 gives "030".
            if (this.state[11] != 7) {
                loadImages(1);
                loadImages(0);
                imgBackGround = Image.createImage(240, 240);
                backDrawer.graphics = imgBackGround.getGraphics();
                if (this.state[11] == 5) {
                    loadTextResource("0" + (this.state[25] + 1) + 0);
                }
                this.state[10] = 0;
                this.state[9] = this.state[11];
                return;
            }
            // One image set is loaded per frame while the progress bar advances
            if (this.state[36] == 0 || this.state[25] == 4) {
                // state[20] goes 0, 1, 2: the stage set (4 + stage, or 8 + slot 60 on stage
                // 4), then set 2, then set 0. The bar grows 40, 80 and 120 pixels. The frame where
                // the counter moves from 3 to 4 loads nothing and falls through to the setup
                // below.
                if (this.state[20] == 0) {
                    if (this.state[25] != 4) {
                        loadImages(4 + this.state[25]);
                    } else {
                        loadImages(8 + this.state[60]);
                    }
                } else if (this.state[20] == 1) {
                    loadImages(2);
                } else if (this.state[20] == 2) {
                    loadImages(0);
                }
                this.state[20]++;
                if (this.state[20] <= 3) {
                    scaledGraphics.setColor(16776960);
                    scaledGraphics.fillRect(this.state[12] + 60, (this.state[13] + 240) - 100, this.state[20] * 40, 10);
                    scaledGraphics.setColor(16777215);
                    scaledGraphics.drawRect(this.state[12] + 60, (this.state[13] + 240) - 100, 120, 10);
                    return;
                }
            } else {
                System.out.println("２回目以降なので読みこまない");
            }
            // state[29] is the map width in pixels (10 tiles) and state[30] its height (50 tiles,
            // 1200). The view starts at y 984, so the 216-pixel play area ends exactly at the
            // map's last row (984 + 216 = 1200).
            this.state[29] = 240;
            this.state[30] = (short) (60 * 20);
            this.state[27] = 0;
            this.state[28] = (short) ((this.state[30] - 240) + 24);
            // state[47] and state[48] bound the view in map y. tileAt and tileAtScrolled treat
            // points with y below state[47] or at or past state[48] as blocking, so these limits
            // also act as walls.
            if (this.state[25] == 3) {
                this.state[47] = 960;
            } else if (this.state[25] == 4) {
                this.state[47] = 1200;
            } else {
                this.state[47] = 240;
            }
            this.state[48] = this.state[30];
            // The stage text is named "0" + (stage + 1) + (section + 1); stage 0 section 1 gives
            // "012". Stage 4 loads no text here.
            if (this.state[25] != 4) {
                loadTextResource("0" + (this.state[25] + 1) + (this.state[26] + 1));
            }
            this.state[10] = 0;
            this.state[9] = 7;
        } catch (Exception e) {
        }
        // The overlay is drawn last so it covers the frame; its confirm check runs at the top of
        // the method on the next frame.
        if (this.state[45] == 1) {
            scaledGraphics.setClip(0, 0, this.state[14], this.state[15]);
            scaledGraphics.setColor(6118759);
            scaledGraphics.fillRect(this.state[12], this.state[13], 240, 240);
            scaledGraphics.setColorRgb(255, 255, 255);
            drawCenteredText(scaledGraphics, this.state[12] - 5, this.state[13] + 100, "继续游戏");
            setSoftKeyLabels("确定", "");
        }
    }

/**
 * Title menu. The first frame builds the tiled background, padded best score and arrows into
 * imgBackGround; later frames blit it and show the label for option state[21] (0 normal, 1 hard, 2
 * sound, 3 keys, 4 help, 5 about). Left and right cycle the option, fire acts on it, and the right
 * soft key saves sound and control mode and goes to result screen 6 with the quit prompt.
 */
private void drawMainMenu(ScaledGraphics g) {
	if (state[45] == 1) {
		if (isKeyHeld(Canvas.FIRE) == 1
				|| state[6] == 1
				|| isKeyHeld(keyCodes[12]) == 1) {
			state[8] = 0;
			state[10] = 0;
			state[9] = 8;
			state[11] = 1;
			state[45] = 0;
			if (state[16] == 1
					|| state[16] == 2)
				playSound(1, 0);
		}
	}
	if (state[10] == 0) {
		state[45] = 0;
		state[10] = 1;
		timers[2] = 0L;
		g.setFont(smallFont);
		screenGraphics = g.graphics;
		textLines = null;
		g.setClip(0, 0, state[14], state[15]);
		// Screen setup renders once into the imgBackGround image through backDrawer. Each later frame
		// only blits that image and draws the changing parts on top.
		backDrawer.graphics = imgBackGround.getGraphics();
		backDrawer.setFont(smallFont);
		{
			// Five by five 48-pixel blocks from sheet 2 at (0, 50) fill the whole 240x240 buffer.
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 5; j++)
					drawSpriteFrame(backDrawer, 2, 48, 48, i * 48, j * 48,
							0, 50);

		}
		backDrawer.setClip(0, 0, 240, 240);
		scoreText = null;
		scoreText = new StringBuffer();
		// The best score is zero-padded to eight digits before the label is prepended; 10000
		// becomes 00010000.
		scoreText.delete(0, scoreText.length());
		scoreText.append(keyCodes[1]);
		while (scoreText.length() < 8)
			scoreText.insert(0, 0);
		scoreText.insert(0, "最高分：");
		drawCenteredText(backDrawer, -6, 5,
				scoreText.toString());
		drawCenteredText(backDrawer, 0, 200, " ");
		// Two arrow glyphs from sheet 1 sit at x 20 and x 200, either side of the option label
		// drawn at y 160.
		drawSpriteFrame(backDrawer, 1, 20, 10, 20, 165, 80, 80);
		drawSpriteFrame(backDrawer, 1, 20, 10, 200, 165, 100, 80);
		drawSpriteFrame(backDrawer, 0, 210, 90, 15, 35, 0, 0);
		setSoftKeyLabels("选择", "退出");
		if (state[16] == 1
				|| state[16] == 2)
			playSound(1, 0);
		else
			MidiPlayer.stopMusic();
	}
	g.setClip(0, 0, state[14], state[15]);
	g.drawImage(imgBackGround, state[12], state[13], Graphics.TOP | Graphics.LEFT);
	if (state[21] == 0)
		drawCenteredText(g, state[12],
				state[13] + 160, "开始－正常");
	if (state[21] == 1) {
		drawCenteredText(g, state[12],
				state[13] + 160, "开始－困难");
	}
	if (state[21] == 3) {
		drawCenteredText(g, state[12],
				state[13] + 160, "键位设定");
	}
	if (state[21] == 2) {
		// Option 2 shows the sound state: 2 means music on, and any other value shows the muted
		// label and stops music.
		if (state[16] == 2)
			drawCenteredText(g, state[12],
					state[13] + 160, "  音乐");
		else {
			drawCenteredText(g, state[12],
					state[13] + 160, "  静音");
			MidiPlayer.stopMusic();
		}
	}
	if (state[21] == 4) {
		drawCenteredText(g, state[12],
				state[13] + 160, "游戏说明");
	}
	if (state[21] == 5) {
		drawCenteredText(g, state[12],
				state[13] + 160, "关于");
	}
	// Left and right clear timers[2] so a held key moves the option only once; left wraps 0 to 5
	// and right wraps 5 to 0.
	if (isKeyHeld(Canvas.LEFT) == 1
			|| isKeyHeld(keyCodes[3]) == 1
			|| isKeyHeld(keyCodes[4]) == 1) {
		timers[2] = 0L;
		if (state[21] <= 5) {
			state[21]--;
			if (state[21] < 0)
				state[21] = 5;
		}
		if (state[16] == 1
				|| state[16] == 2)
			playSound(2, 9);
		else
			MidiPlayer.stopMusic();
	} else if (isKeyHeld(Canvas.RIGHT) == 1
			|| isKeyHeld(keyCodes[6]) == 1) {
		timers[2] = 0L;
		if (state[21] <= 5) {
			state[21]++;
			if (state[21] > 5)
				state[21] = 0;
		}
		if (state[16] == 1
				|| state[16] == 2)
			playSound(2, 9);
		else
			MidiPlayer.stopMusic();
	} else if (isKeyHeld(Canvas.FIRE) == 1
			|| state[6] == 1
			|| isKeyHeld(keyCodes[12]) == 1) {
		timers[2] = 0L;
		// Fire on the sound option toggles between 0 and 2; a stored 1 also switches to 0.
		if (state[21] == 2) {
			if (state[16] == 0) {
				state[16] = 2;
				playSound(1, 0);
			} else {
				state[16] = 0;
				MidiPlayer.stopMusic();
			}
		} else {
			state[10] = 0;
			// Normal and hard both open stage select 4, storing the difficulty in state[54]. It
			// selects the unlock slot state[23 + state[54]] and doubles enemy health when 1.
			if (state[21] == 0) {
				state[54] = 0;
				state[9] = 4;
				state[8] = 0;
			} else if (state[21] == 1) {
				state[54] = 1;
				state[9] = 4;
				state[8] = 0;
			} else if (state[21] == 3) {
				state[9] = 2;
			} else if (state[21] == 4) {
				state[9] = 3;
			} else if (state[21] == 5) {
				state[9] = 9;
			}
			if (state[16] == 1
					|| state[16] == 2)
				playSound(2, 5);
			else
				MidiPlayer.stopMusic();
		}
		setSoftKeyLabels("选择", "退出");
	} else if (state[7] == 1) {
		state[11] = 1;
		state[10] = 0;
		state[9] = 6;
		writeRecordInt(4, state[16]);
		writeRecordInt(5, state[57]);
		System.out.println("sound = " + state[16]);
	}
	if (state[45] == 1) {
		g.setClip(0, 0, state[14], state[15]);
		g.setColor(6118759);
		g.fillRect(state[12], state[13], 240, 240);
		g.setColorRgb(255, 255, 255);
		drawCenteredText(g, state[12] - 5,
				state[13] + 100, "继续游戏");
		setSoftKeyLabels("确定", "");
	}

}

/**
 * Control settings. The top row toggles state[57] between two-hand (0) and one-hand (1); the
 * second row picks layout state[11] 0 to 2, and six text lines list that layout's keys. Fire saves
 * the layout to record 6, copies its codes into altKeyCodes for play, and returns to the main
 * menu; the control mode is saved later, when leaving from the main menu.
 */
private void drawControlMenu(ScaledGraphics g) {
	if (state[45] == 1) {
		if (isKeyHeld(Canvas.FIRE) == 1
				|| state[6] == 1
				|| isKeyHeld(keyCodes[12]) == 1) {
			state[8] = 0;
			state[10] = 0;
			state[11] = 2;
			state[45] = 0;
			if (state[16] == 1
					|| state[16] == 2)
				playSound(1, 0);
		}
	}
	// Record 6 is read every frame so the first-entry block can seed the layout; keyCodes[11]
	// holds the layout number until the default codes are written back below when no move delay is
	// pending.
	keyCodes[11] = readRecordInt(6);
	if (state[10] == 0) {
		// state[18] is the move delay and state[19] the focused row: 0 for the hand mode, 1 for
		// the layout.
		state[18] = 0;
		state[45] = 0;
		state[10] = 1;
		state[19] = 0;
		textLines = null;
		textLines = new String[6];
		if (keyCodes[11] == 0) {
			textLines[0] = "↑ 2";
			textLines[1] = "↓ 8";
			textLines[2] = "→ 6";
			textLines[3] = "← 4";
			textLines[4] = "1 3 7 9";
			textLines[5] = "确定05";
			state[11] = 0;
		} else if (keyCodes[11] == 1) {
			textLines[0] = "↑ 2";
			textLines[1] = "↓ 8";
			textLines[2] = "→ 6";
			textLines[3] = "← 5";
			textLines[4] = "1 3 7 9";
			textLines[5] = "确定4*";
			state[11] = 1;
		} else {
			if (keyCodes[11] == 2)
				textLines[0] = "↑ 2";
			textLines[1] = "↓ 8";
			textLines[2] = "→ 5";
			textLines[3] = "← 4";
			textLines[4] = "1 3 7 9";
			textLines[5] = "确定6#";
			state[11] = 2;
		}
		g.setClip(0, 0, state[14], state[15]);
		// The static layout is drawn into the back buffer once; later frames redraw only the
		// highlights and texts on top of it.
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				drawSpriteFrame(backDrawer, 2, 48, 48, i * 48, j * 48,
						0, 50);

		backDrawer.setClip(20, 20, 200, 200);
		backDrawer.setColor(6579250);
		backDrawer.fillRect(20, 20, 200, 56);
		backDrawer.setColor(13158450);
		backDrawer.fillRect(20, 76, 200, 144);
		for (int k = 0; k < 6; k++) {
			backDrawer.setColor(16448090);
			backDrawer.drawLine(20, 20 + k * 24 + 56,
					220, 20 + k * 24 + 56);
			drawOutlinedText(backDrawer, 111, 20 + k * 24 + 58,
					">>");
		}

		drawOutlinedText(backDrawer, 20, 22, " 攻击");
		drawOutlinedText(backDrawer, 24, 78, "上移动");
		drawOutlinedText(backDrawer, 24, 102, "下移动");
		drawOutlinedText(backDrawer, 24, 126, "右移动");
		drawOutlinedText(backDrawer, 24, 150, "左移动");
		drawOutlinedText(backDrawer, 24, 174, "斜向移动");
		drawOutlinedText(backDrawer, 24, 198, "攻击");
		setSoftKeyLabels("确定", "");
	}
	g.setClip(0, 0, state[14], state[15]);
	g.drawImage(imgBackGround, state[12], state[13], Graphics.TOP | Graphics.LEFT);
	g.setColor(16711680);
	// Red frame marks the focused row; rows are 28 pixels apart, so row 1 starts at y 48.
	g.drawRect(state[12] + 20, state[13] + 20 + state[19] *
	28, 199, 27);
	g.setColor(51400);
	// Highlight slides 60 pixels per control mode: x 100 for two-hand, 160 for one-hand.
	g.fillRect(state[12] + 20 + 80 + state[57] * 60,
			state[13] + 20 + 2, 59, 24);
	g.setColor(0);
	g.drawText(" 双手", state[12] + 20 + 80, state[13] + 20 + 2, Graphics.TOP | Graphics.LEFT);
	g.drawText( " 单手", state[12] + 20 + 140, state[13] + 20 + 1, Graphics.TOP | Graphics.LEFT);
	g.setColor(16777215);
	g.drawRect(state[12] + 20 + 80 + state[57] * 60,
			state[13] + 20 + 2, 59, 24);
	g.setColor(51400);
	// Layout highlight steps 66 pixels per layout; layout 2 starts at x 154.
	g.fillRect(state[12] + 20 + 2 + state[11] * 66, state[13] +
	48 + 2, 64, 24);
	drawOutlinedText(g, state[12] + 20 + 4, state[13] +
			48 + 2, " 操作1");
	drawOutlinedText(g, state[12] + 20 + 4 + 66,
			state[13] + 48 + 2, " 操作2");
	drawOutlinedText(g, state[12] + 20 + 4 + 132,
			state[13] + 48 + 2, " 操作3");
	g.setColor(16777215);
	g.drawRect(state[12] + 20 + 2 + state[11] *
			66, state[13] + 48 + 2, 64, 24);
	g.drawRect(state[12] + 20 + 2 + state[11] *
			66, state[13] + 48 + 2, 64, 24);
	g.setColor(0);
	g.drawText(textLines[0], state[12] + 20 + 110,
			state[13] + 20 + 58, Graphics.TOP | Graphics.LEFT);
	g.drawText(textLines[1], state[12] + 20 + 110,
			state[13] + 20 + 82, Graphics.TOP | Graphics.LEFT);
	g.drawText(textLines[2], state[12] + 20 + 110,
			state[13] + 20 + 106, Graphics.TOP | Graphics.LEFT);
	g.drawText(textLines[3], state[12] + 20 + 110,
			state[13] + 20 + 130, Graphics.TOP | Graphics.LEFT);
	g.drawText(textLines[4], state[12] + 20 + 110,
			state[13] + 20 + 154, Graphics.TOP | Graphics.LEFT);
	g.drawText(textLines[5], state[12] + 20 + 110,
			state[13] + 20 + 178, Graphics.TOP | Graphics.LEFT);
	// state[18] is the input delay between two menu moves
	if (state[18] == 0) {
		keyCodes[8] = Canvas.KEY_NUM2;
		keyCodes[10] = Canvas.KEY_NUM8;
		keyCodes[6] = Canvas.KEY_NUM6;
		keyCodes[4] = Canvas.KEY_NUM4;
		keyCodes[11] = Canvas.KEY_NUM0;
		keyCodes[12] = Canvas.KEY_NUM5;
		if (isKeyHeld(Canvas.LEFT) == 1
				|| (isKeyHeld(keyCodes[4]) == 1)) {
			state[18] = 5;
			if (state[19] == 0) {
				state[57]++;
				if (state[57] > 1)
					state[57] = 0;
			} else {
				state[11]--;
				if (state[11] < 0)
					state[11] = 2;
			}
		} else if (isKeyHeld(Canvas.RIGHT) == 1
				|| isKeyHeld(keyCodes[6]) == 1) {
			state[18] = 5;
			if (state[19] == 0) {
				state[57]++;
				if (state[57] > 1)
					state[57] = 0;
			} else {
				state[11]++;
				if (state[11] > 2)
					state[11] = 0;
			}
		} else if (isKeyHeld(Canvas.UP) == 1
				|| isKeyHeld(Canvas.DOWN) == 1
				|| isKeyHeld(keyCodes[8]) == 1
				|| isKeyHeld(keyCodes[10]) == 1) {
			state[18] = 5;
			if (++state[19] > 1)
				state[19] = 0;
		}
		// state[18] equals 5 only on the frame a move was taken, so texts and the click sound
		// update once per move.
		if (state[18] == 5) {
			if (state[11] == 0) {
				textLines[0] = "↑ 2";
				textLines[1] = "↓ 8";
				textLines[2] = "→ 6";
				textLines[3] = "← 4";
				textLines[4] = "1 3 7 9";
				textLines[5] = "确定05";
			} else if (state[11] == 1) {
				textLines[0] = "↑ 2";
				textLines[1] = "↓ 8";
				textLines[2] = "→ 6";
				textLines[3] = "← 5";
				textLines[4] = "1 3 7 9";
				textLines[5] = "确定4*";
			} else if (state[11] == 2) {
				textLines[0] = "↑ 2";
				textLines[1] = "↓ 8";
				textLines[2] = "→ 5";
				textLines[3] = "← 4";
				textLines[4] = "1 3 7 9";

				textLines[5] = "确定6#";
			}
			if (state[16] == 1
					|| state[16] == 2)
				playSound(2, 9);
			else
				MidiPlayer.stopMusic();
		}
	}
	// Fire leaves the screen even without a change, so the current layout is always written back
	// to record 6.
	if (isKeyHeld(Canvas.FIRE) == 1
			|| state[6] == 1
			|| isKeyHeld(keyCodes[12]) == 1) {
		if (isKeyHeld(Canvas.FIRE) == 1)
			state[8] = 0;
		timers[2] = 0L;
		textLines = null;
		writeRecordInt(6, state[11]);
		if (state[11] == 0) {
			altKeyCodes[8] = Canvas.KEY_NUM2;
			altKeyCodes[10] = Canvas.KEY_NUM8;
			altKeyCodes[6] = Canvas.KEY_NUM6;
			altKeyCodes[4] = Canvas.KEY_NUM4;
			altKeyCodes[11] = Canvas.KEY_NUM0;
			altKeyCodes[12] = Canvas.KEY_NUM5;
		} else if (state[11] == 1) {
			altKeyCodes[8] = Canvas.KEY_NUM2;
			altKeyCodes[10] = Canvas.KEY_NUM8;
			altKeyCodes[6] = Canvas.KEY_NUM6;
			altKeyCodes[4] = Canvas.KEY_NUM5;
			altKeyCodes[11] =
					Canvas.KEY_NUM4;
			altKeyCodes[12] = Canvas.KEY_STAR;
		} else if (state[11] == 2) {
			altKeyCodes[8] = Canvas.KEY_NUM2;
			altKeyCodes[10] = Canvas.KEY_NUM8;
			altKeyCodes[6] = Canvas.KEY_NUM5;
			altKeyCodes[4] = Canvas.KEY_NUM4;
			altKeyCodes[11] =
					Canvas.KEY_NUM6;
			altKeyCodes[12] = Canvas.KEY_POUND;
		}
		state[11] = 3;
		state[10] = 0;
		state[9] = 1;
		state[8] = 0;
		g.setColor(16777215);
		g.fillRect(state[12], state[13], 240, 240);
		if (state[16] == 1
				|| state[16] == 2)
			playSound(2, 5);
		else
			MidiPlayer.stopMusic();
	}
	// Moves set the delay to 5 and it drops every frame, so a held direction repeats every fifth
	// frame.
	if (state[18] > 0)
		state[18]--;
	if (state[45] == 1) {
		g.setClip(0, 0, state[14], state[15]);
		g.setColor(6118759);
		g.fillRect(state[12], state[13], 240, 240);
		g.setColorRgb(255, 255, 255);
		drawCenteredText(g, state[12] - 5,
				state[13] + 100, "继续游戏");
		setSoftKeyLabels("确定", "");
	}
}

/**
 * Help pages. state[11] picks one of six pages, 0 to 5; fire or the left soft key moves to the
 * next page until page 5, and the right soft key returns to the main menu.
 */
private void drawHelpScreen(Graphics g) {
	if (state[45] == 1) {
		if (isKeyHeld(Canvas.FIRE) == 1
				|| state[6] == 1
				|| isKeyHeld(keyCodes[12]) == 1) {
			state[8] = 0;
			state[10] = 0;
			state[11] = 3;
			state[45] = 0;
			if (state[16] == 1
					|| state[16] == 2)
				playSound(1, 0);
		}
	}
	// state[11] is reused as the page number and starts at 0 on entry.
	if (state[10] == 0) {
		state[11] = 0;
		state[45] = 0;
		state[18] = 0;
		state[10] = 1;
		g.setClip(0, 0, state[14], state[15]);
		backDrawer.setClip(0, 0, 240, 240);
		backDrawer.setColor(13158450);
		backDrawer.fillRect(0, 0, 240, 240);
		backDrawer.setColor(6579250);
		backDrawer.fillRect(0, 0, 240, 30);
		drawCenteredText(backDrawer, 0, 5, "游戏说明");
		setSoftKeyLabels("继续", "返回");
	}
	g.setClip(0, 0, state[14], state[15]);
	g.drawImage(imgBackGround, state[12], state[13], Graphics.TOP | Graphics.LEFT);
	g.setColor(16711680);
	// Each page draws a red title at y 30 and black lines from y 80, 20 pixels apart, starting at
	// state[40] - 60.
	if (state[11] == 0) {
		g.drawString("人物的前进", state[12] + state[40] -
				60, state[13] + 30 + 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0);
		g.drawString("随着人物向上移动，", state[12] + state[40] -
				60, state[13] + 60 + 20, Graphics.TOP | Graphics.LEFT);
		g.drawString("画面滚动。到达最上", state[12] + state[40] -
				60, state[13] + 60 + 40, Graphics.TOP | Graphics.LEFT);
		g.drawString("方时，会与这一关的", state[12] + state[40] -
				60, state[13] + 60 + 60, Graphics.TOP | Graphics.LEFT);
		g.drawString("头目对决。当头目被", state[12] + state[40] -
				60, state[13] + 60 + 80, Graphics.TOP | Graphics.LEFT);
		g.drawString("打倒时，即可进入下", state[12] + state[40] -
				60, state[13] + 60 + 100, Graphics.TOP | Graphics.LEFT);
		g.drawString("一关。", state[12] + state[40] - 60, state[13] +
				60 + 120, Graphics.TOP | Graphics.LEFT);
	} else if (state[11] == 1) {
		g.drawString("攻击", state[12] + state[40] - 60,
				state[13] + 30 + 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0);
		g.drawString("设定为两手操作时：", state[12] + state[40] -
				60, state[13] + 60 + 20, Graphics.TOP | Graphics.LEFT);
		g.drawString("<攻击键>", state[12] + state[40] -
				60, state[13] + 60 + 40, Graphics.TOP | Graphics.LEFT);
		g.drawString("设定为单手操作时：", state[12] + state[40] -
				60, state[13] + 60 + 60, Graphics.TOP | Graphics.LEFT);
		g.drawString("<放开攻击>", state[12] + state[40] -
				60, state[13] + 60 + 80, Graphics.TOP | Graphics.LEFT);
		g.drawString("时，转为弱攻击。", state[12] + state[40] -
				60, state[13] + 60 + 100, Graphics.TOP | Graphics.LEFT);
	} else if (state[11] == 2) {
		g.drawString("防护", state[12] + state[40] - 60, state[13] +
				30 + 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0);
		g.drawString("设定为两手操作时：", state[12] + state[40] -
				60, state[13] + 60 + 20, Graphics.TOP | Graphics.LEFT);
		g.drawString("<下键+攻击键>", state[12] + state[40] -
				60, state[13] + 60 + 40, Graphics.TOP | Graphics.LEFT);
		g.drawString("设定为单手操作时：", state[12] + state[40] -
				60, state[13] + 60 + 60, Graphics.TOP | Graphics.LEFT);
		g.drawString("<长时间按住攻击键>", state[12] + state[40] -
				60, state[13] + 60 + 80, Graphics.TOP | Graphics.LEFT);
		g.drawString("时，对手的攻击无效。", state[12] + state[40] -
				60, state[13] + 60 + 100, Graphics.TOP | Graphics.LEFT);
	} else if (state[11] == 3) {
		g.drawString("连续斩", state[12] + state[40] - 60,
				state[13] + 30 + 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0);
		g.drawString("连续进行攻击时，会", state[12] + state[40] -
				60, state[13] + 60 + 20, Graphics.TOP | Graphics.LEFT);
		g.drawString("由中攻击向强攻击变", state[12] + state[40] -
				60, state[13] + 60 + 40, Graphics.TOP | Graphics.LEFT);
		g.drawString("化。", state[12] + state[40] -
				60, state[13] + 60 + 60, Graphics.TOP | Graphics.LEFT);
	} else if (state[11] == 4) {
		g.drawString("怒值", state[12] + state[40] - 60, state[13] +
				30 + 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0);
		g.drawString("杀伤无名小卒或受到", state[12] + state[40] -
				60, state[13] + 60 + 20, Graphics.TOP | Graphics.LEFT);
		g.drawString("敌人头目攻击后便会", state[12] + state[40] -
				60, state[13] + 60 + 40, Graphics.TOP | Graphics.LEFT);
		g.drawString("增加。增加到最大值", state[12] + state[40] -
				60, state[13] + 60 + 60, Graphics.TOP | Graphics.LEFT);
		g.drawString("后，玩家的攻击力会", state[12] + state[40] -
				60, state[13] + 60 + 80, Graphics.TOP | Graphics.LEFT);
		g.drawString("在一段时间内变强。", state[12] + state[40] -
				60, state[13] + 60 + 100, Graphics.TOP | Graphics.LEFT);
	} else if (state[11] == 5) {
		g.drawString("超必杀技", state[12] + state[40] - 60,
				state[13] + 30 + 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0);
		g.drawString("在怒值达到最大时，", state[12] + state[40] -
				60, state[13] + 60 + 20, Graphics.TOP | Graphics.LEFT);
		g.drawString("按下必杀键便可使用", state[12] + state[40] -
				60, state[13] + 60 + 40, Graphics.TOP | Graphics.LEFT);
		g.drawString("超必杀技，造成大范", state[12] + state[40] -
				60, state[13] + 60 + 60, Graphics.TOP | Graphics.LEFT);
		g.drawString("围的伤害。使用结束", state[12] + state[40] -
				60, state[13] + 60 + 80, Graphics.TOP | Graphics.LEFT);
		g.drawString("后，怒值会回复到零。", state[12] + state[40] -
				60, state[13] + 60 + 100, Graphics.TOP | Graphics.LEFT);
	}
	if (state[6] == 1
			|| isKeyHeld(Canvas.FIRE) == 1) {
		state[8] = 0;
		timers[2] = 0L;
		// Page 5 is the last; further presses only set the captions again, leaving the left one
		// empty so it stops firing.
		if (state[11] != 5)
			state[11]++;
		if (state[11] == 5)
			setSoftKeyLabels("", "返回");
		else
			setSoftKeyLabels("继续", "返回");
	} else if (state[7] == 1) {
		state[8] = 0;
		timers[2] = 0L;
		state[10] = 0;
		state[9] = 1;
	}
	// Any switch to screen 1 this frame clears the area white and plays the confirm sound before
	// the menu's first frame.
	if (state[9] == 1) {
		state[8] = 0;
		state[11] = 4;
		state[10] = 0;
		g.setColor(16777215);
		g.fillRect(state[12], state[13], 240, 240);
		if (state[16] == 1
				|| state[16] == 2)
			playSound(2, 5);
		else
			MidiPlayer.stopMusic();
	}
	if (state[45] == 1) {
		g.setClip(0, 0, state[14], state[15]);
		g.setColor(6118759);
		g.fillRect(state[12], state[13], 240, 240);
		g.setColor(255, 255, 255);
		drawCenteredText(g, state[12] - 5,
				state[13] + 100, "继续游戏");
		setSoftKeyLabels("确定", "");
	}
}

	/**
	 * About screen: shows version text over a plain background image. Only the left soft key
	 * returns to the main menu; fire does nothing here.
	 */
	private void paintAbout( Graphics g ) {
		// state[45] == 1 shows the resume overlay. Confirming resets state[10], so the setup below
		// runs again in the same call and clears the overlay flag.
		if( state[45] == 1 ) {
			if( isKeyHeld( Canvas.FIRE ) == 1 || state[6] == 1 || isKeyHeld( keyCodes[12] ) == 1 ) {
				state[8] = 0;
				state[10] = 0;
				state[11] = 9;
				state[45] = 0;
				// 選択音
				if( state[16] == 1 || state[16] == 2 ) {
					playSound( 1, 0 );
				}
			}
		}else{
			// Without the overlay this block draws the page and clears the bottom band from y 240;
			// the common drawing below draws the page again in the same call.
			g.setClip( 0, 0, state[14], state[15] );
			backDrawer.setClip( 0, 0, 240, 240 );
			backDrawer.setColor( 0xC8C832 );
			backDrawer.fillRect( 0, 0, 240, 240 );
			backDrawer.setColor( 0x646432 );
			backDrawer.fillRect( 0, 0, 240, 30 );
			drawCenteredText( backDrawer, 0, 5, "关于" );
			g.drawImage( imgBackGround, state[12], state[13], Graphics.TOP|Graphics.LEFT );
			g.setColor( 0 );
			g.drawString( "版本信息：", state[12]+state[40]-60, state[13]+30+20, Graphics.TOP|Graphics.LEFT );
			g.drawString( "V1.0.0", state[12]+state[40]-60, state[13]+30+40, Graphics.TOP|Graphics.LEFT );
			g.drawString( " ", state[12]+state[40]-60, state[13]+30+60, Graphics.TOP|Graphics.LEFT );
			g.drawString( "  ", state[12]+state[40]-60, state[13]+30+80, Graphics.TOP|Graphics.LEFT );
			g.setClip( 0, 240, 240, 75 );
			g.setColor( 0 );
			g.fillRect( 0, 240, 240, 75 );
		}
		if( state[10] == 0 ) {
			state[45] = 0;
			state[18] = 0;
			state[10] = 1;

			g.setClip( 0, 0, state[14], state[15] );
			backDrawer.setClip( 0, 0, 240, 240 );
			backDrawer.setColor( 0xC8C832 );
			backDrawer.fillRect( 0, 0, 240, 240 );
			backDrawer.setColor( 0x646432 );
			backDrawer.fillRect( 0, 0, 240, 30 );
			drawCenteredText( backDrawer, 0, 5, "关于" );

			setSoftKeyLabels( "确定", "" );
		}
		g.drawImage( imgBackGround, state[12], state[13], Graphics.TOP|Graphics.LEFT );
		g.setColor( 0 );

		g.setColor( 0 );
		// テキスト表示
		g.drawString( "版本信息：", state[12]+state[40]-60, state[13]+30+20, Graphics.TOP|Graphics.LEFT );
		g.drawString( "V1.0.0", state[12]+state[40]-60, state[13]+30+40, Graphics.TOP|Graphics.LEFT );
		g.drawString( " ", state[12]+state[40]-60, state[13]+30+60, Graphics.TOP|Graphics.LEFT );
		g.drawString( "  ", state[12]+state[40]-60, state[13]+30+80, Graphics.TOP|Graphics.LEFT );

		// state[6] is the left soft key flag, set only while input is armed by setSoftKeyLabels.
		if( state[6] == 1 ) {
			state[8] = 0;
			timers[2] = 0L;
			state[9] = 1;
		}

		if( state[9] == 1 ) {
			state[8] = 0;
			state[11] = 5;
			state[10] = 0;
			g.setColor( 0xFFFFFF );
			g.fillRect( state[12], state[13], 240, 240 );
			// 選択音
			if( state[16] != 1 && state[16] != 2 ) {
				MidiPlayer.stopMusic();
			}else{
				playSound( 2, 5 );
			}
		}
		if( state[45] == 1 ) {
			g.setClip( 0, 0, state[14], state[15] );
			g.setColor( 0x5D5D67 );
			g.fillRect( state[12], state[13], 240, 240 );
			g.setColor( 255, 255, 255 );
			drawCenteredText( g, state[12]-5, state[13]+100, "继续游戏" );
			setSoftKeyLabels( "确定", "" );
		}
	}

	/**
	 * Result screen 6, chosen by state[11]: 0 game over with a retry prompt, 1 quit prompt, 2 the
	 * ending story and final score, 3 the stage-4 summary with a defeat count. Setup on the first
	 * frame builds the texts, and for 0 and 3 saves a new best score; any exception ends the frame
	 * without drawing the rest.
	 */
	private void paintResult( ScaledGraphics g ) {

		try {

			// state[10] == 0 means this screen has not been set up. Setup runs once, then
			// state[10] = 1 keeps later frames drawing only.
			if( state[10] == 0 ) {

				// 初期化
				timers[2] = 0L;
				state[45] = 0;
				state[19] = 1;
				state[10] = 1;
				stopSound( -1 );
				// 赏金
				scoreText = null;
				scoreText = new StringBuffer();
				scoreText.delete( 0, scoreText.length() );
				scoreText.append( keyCodes[0] );
				while( scoreText.length() < 8 )
					scoreText.insert( 0, 0 );
				scoreText.insert( 0, "赏金：" );

				// 打倒人数
				if( state[11] == 3 ) {
					defeatedText = null;
					defeatedText = new StringBuffer();
					defeatedText.delete( 0, defeatedText.length() );
					defeatedText.append( state[59] );
					// Defeat count padded to three digits, so 7 becomes 007.
					while( defeatedText.length() < 3 )
						defeatedText.insert( 0, 0 );
					defeatedText.append( "打倒人数" );
				}

				// Mode 2 prepares the story: resets the frame counter state[35] and the phase
				// state[19] to 0 and records the start time.
				if( state[11] != 0 && state[11] != 3 ) {
					if( state[11] == 2 ) {
						state[19] = 0;
						timers[3] = System.currentTimeMillis();
						timers[4] = 0L;
						state[35] = 0;

						// Skip ahead to the first text line whose first character is '0'. That
						// line ends the paragraph, so lines state[42] up to state[43]-1 are the
						// ones shown. If no such line exists, the index runs past the array, and
						// the catch below silently ends the frame.
						while( textLines[state[43]].charAt( 0 ) != '0' )
							state[43]++;

						// 選択音
						if( state[16] != 1 && state[16] != 2 ) {
							MidiPlayer.stopMusic();
						}else{
							playSound( 1, 4 );
						}

						setSoftKeyLabels( "确定", "" );
					}else{
						setSoftKeyLabels( "确定", "" );
					}
				}else{
					// state[20] is the retry cursor for mode 0 (0 yes, 1 no) and an input delay
					// counter for mode 3.
					state[20] = 0;

					// keyCodes[0] is the run's score and keyCodes[1] the best; record 1 is written
					// only when the best is beaten.
					if( keyCodes[0] > keyCodes[1] ) {
						System.out.println( "ハイスコアの更新をする:" + keyCodes[0] );
						keyCodes[1] = keyCodes[0];
						writeRecordInt( 1, keyCodes[1] );
					}else{
						System.out.println( "ハイスコアの更新をしない:" + keyCodes[0] );
					}

					// 選択音
					if( state[16] != 1 && state[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						playSound( 2, 5 );
					}

					setSoftKeyLabels( "确定", "" );
				}
			}

			g.setClip( 0, 0, state[14], state[15] );
			g.setColor( 0x323264 );
			g.fillRect( state[12], state[13], 240, 240 );

			// Mode 0 draws the red banner, score, the retry question, cursor and the player's
			// defeated pose.
			if( state[11] == 0 ) {
				g.setColor( 0xDC3232 );
				g.fillRect( state[12], state[13]+40, 240, 30 );
				drawCenteredText( g, state[12], state[13]+45, "游戏结束" );
				drawCenteredText( g, state[12]-20, state[13]+80, scoreText.toString() );

				drawOutlinedText( g, state[12]+80, state[13]+110, "重新开始" );
				drawOutlinedText( g, state[12]+80, state[13]+110+24, "游戏吗？" );
				drawOutlinedText( g, state[12]+125, state[13]+110+48, "  是" );
				drawOutlinedText( g, state[12]+125, state[13]+110+72, "  否" );

				// 選択カーソル
				if( state[20] == 0 ) {
					drawSpriteFrame( g, 1, 20, 10, state[12]+90, state[13]+158+5, 100, 80 );
				}else{
					drawSpriteFrame( g, 1, 20, 10, state[12]+90, state[13]+182+5, 100, 80 );
				}
				// Frame 11 of the player's current sheet is the pose set when health reached zero.
				drawTile( g, actorTypes[0][6], 48, 48, state[12]+20, state[13]+110+28, 11 );

				// Up and down toggle the cursor between yes and no; clearing timers[2] makes a
				// held key count once.
				if( isKeyHeld( Canvas.UP ) == 1 || isKeyHeld( Canvas.DOWN ) == 1 || isKeyHeld( keyCodes[8] ) == 1 || isKeyHeld( keyCodes[10] ) == 1 ) {
					timers[2] = 0L;
					state[20]++;
					if( state[20] > 1 ) {
						state[20] = 0;
					}

					// 選択音
					if( state[16] != 1 && state[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						playSound( 2, 9 );
					}

				}else if( isKeyHeld( Canvas.FIRE ) == 1 || isKeyHeld( keyCodes[11] ) == 1
						|| isKeyHeld( keyCodes[12] ) == 1
						|| isKeyHeld( keyCodes[13] ) == 1
						|| state[6] == 1 ) {
					timers[2] = 0L;
					// "Yes" clears the score and the text cursors state[42]/state[43] before
					// restarting. "No" goes to the quit confirmation in state 1.
					if( state[20] == 0 ) {
						keyCodes[0] = 0;
						state[42] = 0;
						state[43] = 0;

						state[11] = 7;
					}else{
						state[11] = 1;
					}
					state[10] = 0;
					state[9] = 8;
					state[8] = 0;
				}

			}else if( state[11] == 1 ) {

				drawOutlinedText( g, state[12]+state[40]-50, state[13]+60, "        结束侍魂吗？" );
				drawOutlinedText( g, state[12]+state[40], state[13]+90, "      " );
				drawCenteredText( g, state[12], state[13]+120, "    是" );
				drawCenteredText( g, state[12], state[13]+144, "    否" );

				// Mode 1 cursor: state[19] 0 is yes (quit) and 1 no; setup set it to 1 so the
				// default is no.
				if( state[19] == 0 ) {
					drawSpriteFrame( g, 1, 20, 10, state[12]+65, state[13]+125, 100, 80 );
				}else{
					drawSpriteFrame( g, 1, 20, 10, state[12]+65, state[13]+149, 100, 80 );
				}

				if( isKeyHeld( Canvas.UP ) == 1 || isKeyHeld( Canvas.DOWN ) == 1 || isKeyHeld( keyCodes[8] ) == 1 || isKeyHeld( keyCodes[10] ) == 1 ) {
					timers[2] = 0L;
					state[19]++;
					if( state[19] > 1 ) {
						state[19] = 0;
					}

					// 選択音
					if( state[16] != 1 && state[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						playSound( 2, 9 );
					}

				}else if( isKeyHeld( Canvas.FIRE ) == 1 || state[6] == 1 || isKeyHeld( keyCodes[12] ) == 1 ) {
					timers[2] = 0L;
					// Yes calls quit on the game object; no returns to the main menu directly,
					// without the loading screen.
					if( state[19] == 0 ) {
						game.quit();
					}else{
						state[11] = 0;
						state[10] = 0;
						state[9] = 1;
						state[8] = 0;
					}
				}

			}else if( state[11] == 2 ) {

				// Milliseconds since the story started at timers[3].
				timers[4] = System.currentTimeMillis() - timers[3];

				drawSpriteFrame( g, 6, 100, 70, state[12]+70, state[13]+10, 50, 0 );

				g.setClip( 0, 0, state[14], state[15] );

				// state[19] 0 is the story phase; 1 is the final phase reached when a line
				// starting with '1' ends the story.
				if( state[19] != 0 ) {
					drawCenteredText( g, state[12]-20, state[13]+170, scoreText.toString() );

					// 選択カーソル
					drawSpriteFrame( g, 1, 24, 24, state[12]+108, state[13]+120, 143, 128 );

					// In the final phase only the right soft key leaves, through the loading
					// screen to the main menu; state[20] just counts frames.
					if( state[7] == 1 ) {
						timers[2] = 0L;
						state[10] = 0;
						state[9] = 8;
						state[11] = 1;
						state[8] = 0;
						timers[3] = 0L;
						timers[4] = 0L;
						setSoftKeyLabels( "", "" );
						stopSound( -1 );
					}
					state[20]++;

				}else{
					// 段落を縦中央に配置
					int y = 80 + (160 - (state[43] - state[42]) * 22 ) / 2;

					// At most seven lines of a paragraph are drawn.
					for( int line = 0; line < 7; line++ ) {
						if( state[42] + line < state[43] ) {
							drawCenteredText( g, state[12], state[13] + y + line * 22, textLines[state[42] + line] );
						}else {
							break;
						}
					}

					// state[35] counts frames and is capped at 60. Reaching 60 advances the
					// paragraph even without a key press.
					state[35]++;
					if( state[35] > 60 ) {
						state[35] = 60;
					}

					// 段落継続
					if( state[6] == 1 || isKeyHeld( Canvas.FIRE ) == 1 || state[35] == 60 ) {
						timers[2] = 0L;

						// A line starting with '1' ends the story; one starting with '0' only ends
						// the current paragraph.
						if( textLines[state[43]].charAt( 0 ) == '1' ) {
							state[19] = 1;
							state[20] = 0;
							setSoftKeyLabels( "", "返回" );
						}else{
							// The pre-increment moves state[43] past the marker first, so
							// state[42] and state[43] both point at the first line of the new
							// paragraph.
							state[42] = ++state[43];

							while( textLines[state[43]].charAt( 0 ) != '0' && textLines[state[43]].charAt( 0 ) != '1' ){
								state[43]++;
								setSoftKeyLabels( "确定", "" );
							}
						}
						state[35] = 0;
					}
				}

			}else if( state[11] == 3 ) {
				// Mode 3 is the stage-4 summary with a blue banner, score, defeat count and the
				// player's defeated pose.
				g.setColor( 0x3232DC );
				g.fillRect( state[12], state[13]+40, 240, 30 );
				drawCenteredText( g, state[12], state[13]+45, "游戏结束" );
				drawCenteredText( g, state[12]-20, state[13]+80, scoreText.toString() );
				drawCenteredText( g, state[12], state[13]+110, defeatedText.toString() );
				drawTile( g, actorTypes[0][6], 48, 48, state[12]+96, state[13]+161, 11 );
				// Keys are checked only after state[20] reaches 10, ten frames after setup.
				if( state[20] < 10 ) {
					state[20]++;
				}else if( isKeyHeld( Canvas.FIRE ) == 1 || isKeyHeld( keyCodes[11] ) == 1
						|| isKeyHeld( keyCodes[12] ) == 1
						|| isKeyHeld( keyCodes[13] ) == 1 ) {
					timers[2] = 0L;
					state[11] = 1;
					state[10] = 0;
					state[9] = 8;
					state[8] = 0;
				}
			}

		}
		catch (Exception e)
		{
			return;
		}
	}

	/**
	 * Stage select. Setup resets the run; each later frame rebuilds the background with the
	 * selected stage icon and name, first revealed by a band wipe. Left and right move among
	 * unlocked slots, fire flashes and loads the stage, and keys 1, 2, * and # change difficulty,
	 * starting section, or lock and unlock all stages.
	 */
	private void paintStageSelect( ScaledGraphics g )
	{
		if( state[45] == 1 ) {
			// Resuming from the overlay sets state[11] to 4, which is not handled by the branches
			// below.
			if( isKeyHeld( Canvas.FIRE ) == 1 || state[6] == 1 || isKeyHeld( keyCodes[12] ) == 1 ) {
				state[8] = 0;
				state[10] = 0;
				state[11] = 4;
				state[45] = 0;
				// 選択音
				if( state[16] == 1 || state[16] == 2 ) {
					playSound( 1, 0 );
				}
			}
		}

		try {
			// Setup only resets counters and returns to the drawing on the next frame, when the
			// else branch below starts building the background.
			if( state[10] == 0 ) {

				timers[2] = 0L;
				state[45] = 0;
				state[10] = 1;

				state[19] = 0;
				state[11] = 0;
				// スクロール初期化
				state[20] = 0;
				// 難易度ごとの解放済み最大関卡
				state[22] = state[23 + state[54]];
				// Resets the run: score, section state[26], stage state[25], slot state[44] and
				// the stage-4 counters state[59] and state[60].
				keyCodes[0] = 0;

				state[36] = 0;
				state[25] = 0;
				state[26] = 0;
				state[44] = 0;
				state[59] = 0;
				state[60] = 0;

			}else{
				// The background image is redrawn every frame, so the selected icon and name
				// follow the cursor.
				g.setClip( 0, 0, state[14], state[15] );
				for( int ix = 0; ix < 5; ix++ ) {
					for( int iy = 0; iy < 5; iy++ ) {
						drawSpriteFrame( backDrawer, 2, 48, 48, ix*48, iy*48, 0, 50 );
					}
				}
				backDrawer.setClip( 0, 0, 240, 240 );
				drawCenteredText( backDrawer, 0, 61, "关卡选择" );
				if( state[54] == 0 ) {
					drawShadowedText( backDrawer, 152, 21, "- 正常 -" );
				}else{
					drawShadowedText( backDrawer, 153, 21, "- 困难 -" );
				}

				backDrawer.setColor( 0 );
				backDrawer.fillRect( 93, 8, 50, 50 );
				for( int stage = 0; stage < 5; stage++ ) {
					backDrawer.setFont( font );
					if( stage == state[19] ) {
						backDrawer.setColor( 0 );
						backDrawer.fillRect( baseXTbl[stage] - 2, baseYTbl[stage] + 2, 50, 50 );
						if( stageOrder[0][stage] == 0 ) {
						}
						drawCenteredText( backDrawer, baseXTbl[stage] - 95, baseYTbl[stage] + 60, stageNames[stageOrder[0][stage]] );
					}
					backDrawer.setFont( font );
				}

				drawSpriteFrame( backDrawer, 2, 50, 50, 95, 6, 0, 0 );

				for( int stage = 0; stage < 5; stage++ ) {
					if( stage == state[19] ) {
						// Icons are 50x50 on sheet 0: stages 0 to 3 in the row at y 90, the rest
						// in the row at y 140 starting again at column 0, so stage 4 is taken from
						// (0, 140).
						int iconTop;
						int iconColumn = stageOrder[0][stage];
						// 図柄は上段4つ、下段に残り
						if( iconColumn <= 3 ) {
							iconTop = 90;
						}else{
							iconTop = 140;
							iconColumn = iconColumn - 4;
						}
						drawSpriteFrame( backDrawer, 0, 50, 50, baseXTbl[stage], baseYTbl[stage], iconColumn * 50, iconTop );
						// Arrow glyphs 26 pixels left of the icon and 10 pixels right of it.
						drawSpriteFrame( backDrawer, 0, 15, 15, baseXTbl[stage] - 26, baseYTbl[stage] + 20, 50, 140 );
						drawSpriteFrame( backDrawer, 0, 15, 15, baseXTbl[stage] + 50 + 10, baseYTbl[stage] + 20, 100, 140 );
					}
				}
			}

			// 画面スクロール
			if( state[11] == 0 ) {
				// Reveal wipe over 20 bands spaced 24 pixels apart. Band i shows (state[20] - i) *
				// 4 pixels once state[20] passes i. For example, at state[20]=5, band 2 is 12
				// pixels tall.
				for( int band = 0; band < 20; band++ ) {
					if( state[20] > band ) {
						g.setClip( state[12], state[13] + band * 24, 240, (state[20] - band) * 4 );
						g.drawImage( imgBackGround, state[12], state[13], Graphics.TOP|Graphics.LEFT );
					}
				}
				// The wipe runs 17 frames, then input is enabled with both captions set.
				if( ++state[20] > 16 ) {
					state[11] = 1;
					setSoftKeyLabels( "确定", "返回" );
				}

			}else{
				g.setClip( 0, 0, state[14], state[15] );
				g.drawImage( imgBackGround, state[12], state[13], Graphics.TOP|Graphics.LEFT );
			}

			if( state[11] == 1 ) {

				// A 50x50 frame from sheet 0 at (150, 140) marks the cursor.
				drawSpriteFrame( g, 0, 50, 50, state[12] + baseXTbl[state[19]] + 0, state[13] + baseYTbl[state[19]], 150, 140 );

				if( isKeyHeld( Canvas.LEFT ) == 1 || isKeyHeld( keyCodes[4] ) == 1 ) {
					timers[2] = 0L;
					state[19]--;
					// The cursor wraps within 0..state[22], so stages past the unlocked maximum
					// can never be selected.
					if( state[19] < 0 ) {
						state[19] = state[22];
					}

					// 選択音
					if( state[16] != 1 && state[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						playSound( 2, 9 );
					}
				}

				if( isKeyHeld( Canvas.RIGHT ) == 1 || isKeyHeld( keyCodes[6] ) == 1 ) {
					timers[2] = 0L;
					state[19]++;
					if( state[19] > state[22] ) {
						state[19] = 0;
					}

					// 選択音
					if( state[16] != 1 && state[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						playSound( 2, 9 );
					}
				}

				if( isKeyHeld( Canvas.FIRE ) == 1 || state[6] == 1 || isKeyHeld( keyCodes[12] ) == 1 ) {
					timers[2] = 0L;
					state[20] = 0;
					state[11] = 2;
					setSoftKeyLabels( "", "" );

					// 選択音
					if( state[16] != 1 && state[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						playSound( 2, 5 );
					}

				}else if( state[7] == 1 ) {
					state[11] = 0;
					state[10] = 0;
					state[9] = 1;
				}

			}else if( state[11] == 2 ) {
				// 決定時の点滅
				if( ++state[20] % 2 == 1 ) {
					g.setColor( 0xFFFFFF );
					g.fillRect( state[12], state[13], 240, 240 );
				}

				if( state[20] == 15 ) {
					state[44] = state[19];
					state[25] = (short) stageOrder[0][state[44]];

					state[10] = 0;
					state[8] = 0;
					// Stage 3 goes straight into play (target 7); other stages show the story
					// screen 5 first.
					if( state[25] == 3 ) {
						state[9] = 8;
						state[11] = 7;
					}else{
						state[9] = 8;
						state[11] = 5;
					}
				}
			}

			// difficulty cycles 0, 1, 2, 0.
			if( isKeyHeld( Canvas.KEY_NUM1 ) == 1 ) {
				timers[2] = 0L;
				difficulty++;
				if( difficulty > 2 )
					difficulty = 0;
			}

			// Key 2 toggles the starting section state[26] between 0 and 1.
			if( isKeyHeld( Canvas.KEY_NUM2 ) == 1 ) {
				timers[2] = 0L;
				state[26]++;
				if( state[26] > 1 )
					state[26] = 0;
			}

			// 解放済み関卡をリセット
			if( isKeyHeld( Canvas.KEY_STAR ) == 1 ) {
				// Star relocks every stage for the current difficulty, saves 0 and restarts the
				// screen.
				state[22] = 0;
				state[23 + state[54]] = 0;
				writeRecordInt( 2 + state[54], 0 );
				state[10] = 0;
			}

			// 全関卡を解放
			if( isKeyHeld( Canvas.KEY_POUND ) == 1 ) {
				// Pound unlocks up to slot 3 on normal and 4 on hard, saves it and restarts the
				// screen.
				int maxlevel;
				if( state[54] == 0 ) {
					maxlevel = 3;
				}else{
					maxlevel = 4;
				}
				state[22] = (short) maxlevel;
				state[23 + state[54]] = (short) maxlevel;

				writeRecordInt( 2 + state[54], maxlevel );

				state[10] = 0;
			}

		}
		catch ( Exception e ) {
		}

		if( state[45] == 1 ) {
			g.setClip( 0, 0, state[14], state[15] );
			g.setColor( 0x5D5D67 );
			g.fillRect( state[12], state[13], 240, 240 );
			g.setColorRgb( 255, 255, 255 );
			drawCenteredText( g, state[12]-5, state[13]+100, "继续游戏" );
			setSoftKeyLabels( "确定", "" );
		}
	}

	/**
	 * Story screen 5 shows the stage text paragraph by paragraph from textLines, loaded by the
	 * loading screen. A '1' marker line starts play through the loading screen, and the right soft
	 * key opens a back-to-title prompt.
	 */
	private void paintTextScreen( ScaledGraphics g ) {

		if( state[45] == 1 ) {
			if( isKeyHeld( Canvas.FIRE ) == 1 || state[6] == 1 || isKeyHeld( keyCodes[12] ) == 1 ) {
				state[8] = 0;
				state[10] = 0;
				state[11] = 5;
				state[45] = 0;
				// selected sound
				if( state[16] == 1 || state[16] == 2 ) {
					playSound( 1, 0 );
				}
			}
		}

		try{

			if( state[10] == 0 ) {

				timers[2] = 0L;
				state[45] = 0;
				state[10] = 1;
				state[11] = 0;
				state[35] = 0;

				// state[43] ends on the first line starting with '0', so the first paragraph is
				// lines state[42] to state[43] - 1; without such a line the index runs past the
				// array and the catch ends the frame.
				while( textLines[state[43]].charAt( 0 ) != '0' )
					state[43]++;

				// 背景を描き直す
				g.setClip( 0, 0, state[14], state[15] );
				// From here on backDrawer draws into imgBackGround itself, so the tiles and header become part
				// of the image drawn to the screen on each frame.
				backDrawer.graphics = imgBackGround.getGraphics();
				for( int ix = 0; ix < 5; ix++ ) {
					for( int iy = 0; iy < 5; iy++ ) {
						drawSpriteFrame( backDrawer, 2, 48, 48, ix*48, iy*48, 0, 50 );
					}
				}

				backDrawer.setClip( 0, 0, 240, 240 );
				backDrawer.setColor( 0 );
				backDrawer.fillRect( 93, 12, 50, 50 );
				drawSpriteFrame( backDrawer, 2, 50, 50, 95, 10, 0, 0 );

				// selected sound
				if( state[16] != 1 && state[16] != 2 ) {
					MidiPlayer.stopMusic();
				}else{
					playSound( 1, 0 );
				}

				setSoftKeyLabels( "", "返回" );
			}

			g.setClip( 0, 0, state[14], state[15] );
			g.drawImage( imgBackGround, state[12], state[13], Graphics.TOP|Graphics.LEFT );

			if( state[11] == 0 ) {

				int y = 60 + (180 - ( state[43] - state[42] ) * 24 ) / 2;
				// At most six lines of a paragraph are drawn.
				for( int i = 0; i < 6; i++ )
				{
					if( state[42] + i < state[43] ) {
						drawCenteredText( g, state[12], state[13] + y + i*24, textLines[state[42] + i] );
					}else
						break;
				}

				// Paragraphs also advance by themselves once state[35] reaches 60 frames.
				state[35]++;
				if( state[35] > 60 ) {
					state[35] = 60;
				}

				if( isKeyHeld( Canvas.FIRE ) == 1 || isKeyHeld( keyCodes[12] ) == 1 || state[35] == 60 ) {

					timers[2] = 0L;
					// A '1' marker ends the story and loads play with target 7.
					if( textLines[state[43]].charAt( 0 ) == '1' ) {
						state[10] = 0;
						state[9] = 8;
						state[11] = 7;
						state[8] = 0;
					}
					else
					{
						// The pre-increment steps past the marker before state[42] takes the new
						// start. The scan then stops at the next '0' or '1' marker.
						state[42] = ++state[43];
						while( textLines[state[43]].charAt( 0 ) != '0' && textLines[state[43]].charAt( 0 ) != '1' )
							state[43]++;
					}
					state[35] = 0;

				}
				else{
					// The right soft key opens the prompt with the cursor on no (state[19] = 1).
					if( state[7] == 1 ) {
						timers[2] = 0L;
						state[8] = 0;
						state[11] = 1;
						state[19] = 1;
						setSoftKeyLabels( "确定", "" );
					}
				}

			}else {

				// タイトルへ戻る確認
				g.setClip( 0, 0, state[14], state[15] );
				// The prompt box covers the middle of the text; up and down move the cursor and
				// fire confirms.
				g.setColor( 0x5D5D67 );
				g.fillRect( state[12]+50, state[13]+90, 140, 120 );

				drawCenteredText( g, state[12]-9, state[13]+100, "返回标题吗？" );
				drawCenteredText( g, state[12], state[13]+130, "" );
				drawCenteredText( g, state[12], state[13]+160, "      是" );
				drawCenteredText( g, state[12], state[13]+180, "      否" );

				if( state[19] == 0 ) {
					drawSpriteFrame( g, 1, 20, 10, state[12]+65, state[13]+165, 100, 80 );
				}else{
					drawSpriteFrame( g, 1, 20, 10, state[12]+65, state[13]+185, 100, 80 );
				}

				if( isKeyHeld( Canvas.UP ) == 1 || isKeyHeld( Canvas.DOWN ) == 1 || isKeyHeld( keyCodes[8] ) == 1 || isKeyHeld( keyCodes[10] ) == 1 ) {
					timers[2] = 0L;
					state[19]++;
					if( state[19] > 1 ) {
						state[19] = 0;
					}

					// 選択音
					if( state[16] != 1 && state[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						playSound( 2, 9 );
					}

				}else if( isKeyHeld( Canvas.FIRE ) == 1 || state[6] == 1 || isKeyHeld( keyCodes[12] ) == 1 ) {
					state[8] = 0;
					// "Yes" returns to the title through state 8. "No" goes back to the text,
					// keeping the current paragraph.
					if( state[19] == 0 ) {
						state[10] = 0;
						state[9] = 8;
						state[11] = 1;
					}else{
						timers[2] = 0L;
						state[11] = 0;
						setSoftKeyLabels( "", "返回" );
					}
				}
			}

		}
		catch ( Exception e ) {
		}

		if( state[45] == 1 ) {
			g.setClip( 0, 0, state[14], state[15] );
			g.setColor( 0x5D5D67 );
			g.fillRect( state[12], state[13], 240, 240 );
			g.setColorRgb( 255, 255, 255 );
			drawCenteredText( g, state[12]-5, state[13]+100, "继续游戏" );
			setSoftKeyLabels( "确定", "" );
		}

	}

    /**
     * Play screen 7 as a sub-step machine on state[10]: 0 shows a wait message, 1 loads map and
     * stage, 2 sets up the player and HUD, then each later frame draws HUD, tiles and actors and
     * runs the mode in state[11]. Modes: 0 entry, 1 play, 2 hit pause, 3 to 5 special attack, 6
     * dialogue, 7 fight banner, 8 section wipe, 9 stage flash. After that it handles input,
     * scroll, the boss approach and the end of a life or a fight.
     */
    private void renderFrame(ScaledGraphics scaled, Graphics graphics) {
        // The chosen layout replaces the default keypad codes in modes 0 to 2; menus and the pause
        // box write the defaults back.
        if (state[11] == 0) {
            keyCodes[8] = altKeyCodes[8];
            keyCodes[10] = altKeyCodes[10];
            keyCodes[6] = altKeyCodes[6];
            keyCodes[4] = altKeyCodes[4];
            keyCodes[11] = altKeyCodes[11];
            keyCodes[12] = altKeyCodes[12];
        } else if (state[11] == 1) {
            keyCodes[8] = altKeyCodes[8];
            keyCodes[10] = altKeyCodes[10];
            keyCodes[6] = altKeyCodes[6];
            keyCodes[4] = altKeyCodes[4];
            keyCodes[11] = altKeyCodes[11];
            keyCodes[12] = altKeyCodes[12];
        } else if (state[11] == 2) {
            keyCodes[8] = altKeyCodes[8];
            keyCodes[10] = altKeyCodes[10];
            keyCodes[6] = altKeyCodes[6];
            keyCodes[4] = altKeyCodes[4];
            keyCodes[11] = altKeyCodes[11];
            keyCodes[12] = altKeyCodes[12];
        }
        try {
            if (state[10] == 0) {
                state[45] = 0;
                state[10] = 1;
                scaled.setClip(0, 0, state[14], state[15]);
                scaled.setColor(0);
                scaled.fillRect(state[12], state[13], 240, 240);
                drawCenteredText(scaled, state[12], state[13] + 120 - 20, "  准备中......");
                drawSpriteFrame(scaled, 1, 20, 10, state[12] + 40, state[13] + 120 - 15, 80, 80);
                drawSpriteFrame(scaled, 1, 20, 10, state[12] + 180, state[13] + 120 - 15, 100, 80);
                setSoftKeyLabels("", "");
                return;
            } else if (state[10] == 1) {
                state[10] = 2;
                // loadResources reads the map, tile walk values and tile images; loadStage loads
                // types, anchors and actors on a stage's first section and places this section's
                // actors.
                loadResources();
                loadStage();
                System.out.println("sene_start=1");
                return;
            } else if (state[10] == 2) {
                state[10] = 3;
                state[11] = 0;
                // state[39] is the boss phase: 0 scrolling, 1 auto-approach, 2 fighting. state[31]
                // is the slow-tile flag, and state[46] the facing: 0 up, 1 right, 3 left, 2 and 4
                // diagonals.
                state[39] = 0;
                state[20] = 0;
                state[45] = 0;
                state[31] = 0;
                // damageTable is read as rows of state[5] bytes; row 0 gives the player's full
                // value (column 0) and step size (column 1). Bytes are signed, so stored values
                // above 127 come back negative. state[34] must not be zero because it divides the
                // player bar width.
                state[34] = (short) damageTable[0 * state[5] + 0];
                // state[32] counts frames since the last swing and state[33] hits in the chain;
                // starting at 5 lets the first attack happen at once.
                state[32] = 5;
                state[33] = 0;
                state[46] = 0;
                state[55] = 0;
                state[58] = 0;
                state[52] = 0;
                state[35] = 0;
                state[37] = 0;
                state[38] = 0;
                state[41] = 0;
                actorTypes[0][0] = (short) damageTable[0 * state[5] + 1];
                actorTypes[0][1] = (short) damageTable[0 * state[5] + 1];
                // The player is 48x48 and starts at screen (96, 168), on the bottom row of the
                // 216-pixel play area, with an empty gauge.
                actorTypes[0][2] = 48;
                actorTypes[0][3] = 48;
                actorTypes[0][6] = 11;
                actorTypes[0][7] = 1;
                actors[0][1] = 96;
                actors[0][2] = 168;
                actors[0][3] = state[34];
                actors[0][8] = 2;
                actors[0][11] = 0;
                actors[0][6] = 0;
                actors[0][7] = 0;
                scaled.setClip(0, 0, state[14], state[15]);
                scaled.setColor(13421772);
                scaled.fillRect(state[12], state[13] + 216, 240, 24);
                // On stage 4 the approach phase starts at once (state[39] = 1) and the boss is
                // found now; other stages start their music instead.
                if (state[25] == 4) {
                    state[39] = 1;
                    // Scans slots 99 down to 30 for the first active actor whose type row
                    // (actorTypes[t][8]) has 1 in column 8. That actor becomes state[41], and its
                    // value goes to state[50] as the divisor of its bar.
                    for (int idx = 99; idx >= 30; idx--) {
                        if (actors[idx][4] == 1) {
                            int kind = damageTable[actorTypes[actors[idx][0]][8] * state[5] + 8];
                            if (kind == 1) {
                                state[41] = (short) idx;
                                state[50] = actors[idx][3];
                                break;
                            }
                        }
                    }
                } else if (state[16] == 1 || state[16] == 2) {
                    // playSound is called only when state[16] is 1 or 2; any other value
                    // calls MidiPlayer.stopMusic instead. The same pattern repeats throughout.
                    playSound(1, 1);
                } else {
                    MidiPlayer.stopMusic();
                }
                setSoftKeyLabels("返回", "必杀");
            }
            // The HUD redraws score digits when state[20] is 0, 4 or 8; state[20] cycles 1 to 8
            // after the first frame, so the gauge row, drawn only at 0, is redrawn when other code
            // resets state[20] to 0.
            if (state[20] % 4 == 0) {
                if (state[20] == 0) {
                    scaled.setClip(0, 0, state[14], state[15]);
                    scaled.setColor(13421772);
                    scaled.fillRect(state[12], state[13] + 216, 240, 24);
                    drawSpriteFrame(scaled, 1, 24, 24, state[12] + 4, state[13] + 216, 143, 104);
                    // Gauge of 20 segments, 4 pixels each, drawn right to left. While powered up
                    // all show frame 4; otherwise segments below actors[0][6] use frames 1 to 4 by
                    // groups of five and the rest frame 0, so a gauge of 7 shows five frame-1 and
                    // two frame-2 segments.
                    int hpShown = actors[0][7] > 0 ? -1 : actors[0][6];
                    for (int idx = 0; idx < 20; idx++) {
                        int barFrame;
                        if (hpShown < 0) {
                            barFrame = 4;
                        } else if (idx >= hpShown) {
                            barFrame = 0;
                        } else {
                            barFrame = idx / 5 + 1;
                        }
                        drawSprite(graphics, 1, 6, 12, (state[12] + 105) * 240 / 240 - idx * 4, (state[13] + 216 + 5) * 240 / 240, 100 + barFrame * 4, 90);
                    }
                }
                // Score as eight 12-pixel digit glyphs; glyph d is at x = d * 12 in row 110 of
                // sheet 1. A score of 1234 draws 0, 0, 0, 0, 1, 2, 3, 4.
                int score = keyCodes[0];
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115, state[13] + 216 + 6, score / 10000000 * 12, 110);
                int rest1 = score % 10000000;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 12, state[13] + 216 + 6, rest1 / 1000000 * 12, 110);
                int rest2 = rest1 % 1000000;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 24, state[13] + 216 + 6, rest2 / 100000 * 12, 110);
                int rest3 = rest2 % 100000;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 36, state[13] + 216 + 6, rest3 / 10000 * 12, 110);
                int rest4 = rest3 % 10000;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 48, state[13] + 216 + 6, rest4 / 1000 * 12, 110);
                int rest5 = rest4 % 1000;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 60, state[13] + 216 + 6, rest5 / 100 * 12, 110);
                int rest6 = rest5 % 100;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 72, state[13] + 216 + 6, rest6 / 10 * 12, 110);
                int rest7 = rest6 % 10;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 84, state[13] + 216 + 6, rest7 * 12, 110);
            }
            if (++state[20] > 8) {
                state[20] = 1;
            }
            // Visible tile range: columns from state[27] / 24 capped at 10, rows from state[28] /
            // 24 for ten rows capped at 50. At y 984 that is rows 41 to 49, 9 rows of 24 for the
            // 216-pixel area.
            int temp1 = state[27] / 24;
            int temp2 = state[28] / 24;
            int endCol;
            if ((endCol = temp1 + 11) > 10) {
                endCol = 10;
            }
            int endRow;
            if ((endRow = temp2 + 10) > 50) {
                endRow = 50;
            }
            scaled.setClip(state[12], state[13], 240, 216);
            for (int row = temp2; row < endRow; row++) {
                for (int col = temp1; col < endCol; col++) {
                    // Each tile is placed at its map position minus the scroll offsets.
                    scaled.drawImage(tileImages[tileData[row * 10 + col]], state[12] + col * 24 - state[27], state[13] + row * 24 - state[28], 0);
                }
            }
            // state[45] is the pause box, raised by the left soft key or showNotify. It redraws
            // the HUD and lets up and down pick yes (back to title through loading) or no (resume,
            // restarting stage music if the player lives and no boss has fallen).
            if (state[45] == 1) {
                scaled.setClip(0, 0, state[14], state[15]);
                scaled.setColor(6118759);
                scaled.fillRect(state[12] + 50, state[13] + 47, 140, 120);
                drawCenteredText(scaled, state[12] - 9, state[13] + 57, "返回标题吗？");
                drawCenteredText(scaled, state[12], state[13] + 87, "");
                drawCenteredText(scaled, state[12], state[13] + 117, "    是");
                drawCenteredText(scaled, state[12], state[13] + 137, "    否");
                scaled.setClip(0, 0, state[14], state[15]);
                scaled.setColor(13421772);
                scaled.fillRect(state[12], state[13] + 216, 240, 24);
                drawSpriteFrame(scaled, 1, 24, 24, state[12] + 4, state[13] + 216, 143, 104);
                int hpShown = actors[0][7] > 0 ? -1 : actors[0][6];
                for (int idx = 0; idx < 20; idx++) {
                    int barFrame;
                    if (hpShown < 0) {
                        barFrame = 4;
                    } else if (idx >= hpShown) {
                        barFrame = 0;
                    } else {
                        barFrame = idx / 5 + 1;
                    }
                    drawSprite(graphics, 1, 6, 12, (state[12] + 105) * 240 / 240 - idx * 4, (state[13] + 216 + 5) * 240 / 240, 100 + barFrame * 4, 90);
                }
                int score = keyCodes[0];
                int rest1 = score / 10000000;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115, state[13] + 216 + 6, rest1 * 12, 110);
                int rest2 = score % 10000000;
                rest1 = rest2 / 1000000;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 12, state[13] + 216 + 6, rest1 * 12, 110);
                int rest3 = rest2 % 1000000;
                rest1 = rest3 / 100000;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 24, state[13] + 216 + 6, rest1 * 12, 110);
                int rest4 = rest3 % 100000;
                rest1 = rest4 / 10000;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 36, state[13] + 216 + 6, rest1 * 12, 110);
                int rest5 = rest4 % 10000;
                rest1 = rest5 / 1000;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 48, state[13] + 216 + 6, rest1 * 12, 110);
                int rest6 = rest5 % 1000;
                rest1 = rest6 / 100;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 60, state[13] + 216 + 6, rest1 * 12, 110);
                int rest7 = rest6 % 100;
                rest1 = rest7 / 10;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 72, state[13] + 216 + 6, rest1 * 12, 110);
                rest1 = rest7 % 10;
                drawSpriteFrame(scaled, 1, 12, 12, state[12] + 115 + 84, state[13] + 216 + 6, rest1 * 12, 110);
                if (++state[20] > 8) {
                    state[20] = 1;
                }
                scaled.setClip(0, 240, 240, 75);
                scaled.setColor(0);
                scaled.fillRect(0, 240, 240, 75);
                if (state[19] == 0) {
                    drawSpriteFrame(scaled, 1, 20, 10, state[12] + 65, state[13] + 122, 100, 80);
                } else {
                    drawSpriteFrame(scaled, 1, 20, 10, state[12] + 65, state[13] + 142, 100, 80);
                }
                keyCodes[8] = Canvas.KEY_NUM2;
                keyCodes[10] = Canvas.KEY_NUM8;
                keyCodes[6] = Canvas.KEY_NUM6;
                keyCodes[4] = Canvas.KEY_NUM4;
                keyCodes[11] = Canvas.KEY_NUM0;
                keyCodes[12] = Canvas.KEY_NUM5;
                if (isKeyHeld(Canvas.UP) == 1 || isKeyHeld(Canvas.DOWN) == 1 || isKeyHeld(keyCodes[8]) == 1 || isKeyHeld(keyCodes[10]) == 1) {
                    timers[2] = 0L;
                    if (++state[19] > 1) {
                        state[19] = 0;
                    }
                    if (state[16] == 1 || state[16] == 2) {
                        playSound(2, 9);
                    } else {
                        MidiPlayer.stopMusic();
                    }
                } else if (isKeyHeld(Canvas.FIRE) == 1 || state[6] == 1 || isKeyHeld(keyCodes[12]) == 1) {
                    state[8] = 0;
                    if (state[19] == 0) {
                        state[10] = 0;
                        state[9] = 8;
                        state[11] = 1;
                    } else {
                        state[45] = 0;
                        if (actors[0][3] > 0 && state[38] == 0) {
                            if (state[39] == 0) {
                                if (state[16] == 1 || state[16] == 2) {
                                    playSound(1, 1);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            } else if (state[39] == 2 && state[11] == 1) {
                                if (state[25] == 3) {
                                    if (state[16] == 1 || state[16] == 2) {
                                        playSound(1, 3);
                                    } else {
                                        MidiPlayer.stopMusic();
                                    }
                                } else if (state[16] == 1 || state[16] == 2) {
                                    playSound(1, 16);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            }
                        }
                        if (state[11] == 6) {
                            setSoftKeyLabels("返回", "跳过");
                        } else {
                            setSoftKeyLabels("返回", "必杀");
                        }
                    }
                }
                return;
            } else if (state[6] == 1) {
                timers[2] = 0L;
                state[8] = 0;
                state[45] = 1;
                state[19] = 1;
                stopSound(-1);
                setSoftKeyLabels("确定", "");
                return;
            } else if (state[11] == 0) {
                if (state[36] == 0) {
                    if (state[11] == 0) {
                        keyCodes[8] = altKeyCodes[8];
                        keyCodes[10] = altKeyCodes[10];
                        keyCodes[6] = altKeyCodes[6];
                        keyCodes[4] = altKeyCodes[4];
                        keyCodes[11] = altKeyCodes[11];
                        keyCodes[12] = altKeyCodes[12];
                    } else if (state[11] == 1) {
                        keyCodes[8] = altKeyCodes[8];
                        keyCodes[10] = altKeyCodes[10];
                        keyCodes[6] = altKeyCodes[6];
                        keyCodes[4] = altKeyCodes[4];
                        keyCodes[11] = altKeyCodes[11];
                        keyCodes[12] = altKeyCodes[12];
                    } else if (state[11] == 2) {
                        keyCodes[8] = altKeyCodes[8];
                        keyCodes[10] = altKeyCodes[10];
                        keyCodes[6] = altKeyCodes[6];
                        keyCodes[4] = altKeyCodes[4];
                        keyCodes[11] = altKeyCodes[11];
                        keyCodes[12] = altKeyCodes[12];
                    }
                    state[11] = 1;
                    state[36] = 1;
                } else {
                    int slideY = 216 - state[35] * 2;
                    int blinkFrame = (state[35] / 2) % 2;
                    if (slideY < 168) {
                        slideY = 168;
                    }
                    drawTile(scaled, actorTypes[0][6], actorTypes[0][2], actorTypes[0][3], 96, slideY, 1 + blinkFrame);
                    if (slideY == 168) {
                        state[11] = 1;
                    }
                }
                state[35]++;
                return;
            } else {
                // state[51] is the next free drawOrder row; row 0 stays free for swapping.
                state[51] = 1;
                // slot 0 is the player's own sprite; it is queued for depth-sorted drawing
                if (actors[0][11] % 2 == 0) {
                    // Walk frame is actors[0][8] / 2 with 3 folded to 1, giving 0, 1, 2, 1 as the
                    // counter runs 0 to 7.
                    int walkFrame = actors[0][8] / 2;
                    if (walkFrame >= 3) {
                        walkFrame = 1;
                    }
                    drawOrder[state[51]][0] = 0;
                    // The player's sort key is its bottom edge converted to map y, so it sorts
                    // together with the actors.
                    drawOrder[state[51]][1] = (short) (actors[0][2] + actorTypes[0][3] + state[28]);
                    drawOrder[state[51]][2] = (short) walkFrame;
                    state[51]++;
                }
                for (int idx = 99; idx >= 30; idx--) {
                    if (actors[idx][4] == 1) {
                        short spriteIdx = actors[idx][0];
                        // Overlap test of the sprite rectangle (type width actorTypes[t][2], height
                        // [3]) with the 240x216 play area in screen space. Actors outside are
                        // neither updated nor drawn; those wholly below the area are released,
                        // those off other edges stay allocated.
                        if (actors[idx][1] - state[27] < 240 && actors[idx][1] - state[27] + actorTypes[spriteIdx][2] >= 0 && actors[idx][2] - state[28] < 216 && actors[idx][2] - state[28] + actorTypes[spriteIdx][3] >= 0) {
                            // Actors move only in mode 1; in other modes they are drawn where they
                            // stand.
                            if (state[11] == 1) {
                                updateActor(idx);
                            }
                            // updateActor may deactivate the actor, so the active flag is tested
                            // again before queuing.
                            if (actors[idx][4] == 1 && (actors[idx][15] != 7 || actors[idx][11] % 2 == 0)) {
                                short spriteType = actors[idx][0];
                                int frameOffset = 0;
                                // Flag 1024 switches frames every count and 2048 every four
                                // counts, matching the frame counter period set in updateActor.
                                if ((actorTypes[spriteType][22] & 1024) != 0) {
                                    if (actors[idx][8] >= 1) {
                                        frameOffset = 1;
                                    }
                                } else if ((actorTypes[spriteType][22] & 2048) != 0) {
                                    if (actors[idx][8] >= 4) {
                                        frameOffset = 1;
                                    }
                                }
                                drawOrder[state[51]][0] = (short) idx;
                                drawOrder[state[51]][1] = (short) (actors[idx][2] + actorTypes[spriteType][3]);
                                drawOrder[state[51]][2] = (short) frameOffset;
                                state[51]++;
                            }
                        } else if (actors[idx][2] - state[28] >= 216) {
                            releaseActor(idx);
                        }
                    }
                }
                // Pairwise sort into descending bottom edge; drawing then walks from the end back
                // to row 1, so sprites standing lower are drawn last and appear in front.
                for (int iA = 0; iA < state[51] - 1; iA++) {
                    for (int iB = iA + 1; iB < state[51]; iB++) {
                        if (drawOrder[iA][1] < drawOrder[iB][1]) {
                            drawOrder[0] = drawOrder[iA];
                            drawOrder[iA] = drawOrder[iB];
                            drawOrder[iB] = drawOrder[0];
                        }
                    }
                }
                for (int drawIndex = state[51] - 1; drawIndex > 0; drawIndex--) {
                    if (drawOrder[drawIndex][0] == 0) {  // player sprite (slot 0)
                        int attackFlag = 0;
                        short graphicIdx = actorTypes[0][6];
                        // Sheets 46 and up are mirrored copies of the sheet 29 below, so the pose
                        // checks use the unmirrored number.
                        if (graphicIdx >= 46) {
                            graphicIdx -= 29;
                        }
                        // Attack poses (sheets 19 to 24, or up-facing frames 5, 9, 13) show frame
                        // + 1 once state[32] exceeds 2; second-hit poses also draw the
                        // attackOffsets frame of sheet 11.
                        if ((graphicIdx >= 19 && graphicIdx <= 24 || actorTypes[0][7] == 5 || actorTypes[0][7] == 9 || actorTypes[0][7] == 13) && state[32] > 2) {
                            attackFlag = 1;
                            if (graphicIdx == 20 || graphicIdx == 23 || actorTypes[0][7] == 9) {
                                drawTile(scaled, 11, attackOffsets[state[46]][0], attackOffsets[state[46]][1], actors[0][1] + attackOffsets[state[46]][2], actors[0][2] + attackOffsets[state[46]][3], attackOffsets[state[46]][4]);
                            }
                        }
                        drawTile(scaled, actorTypes[0][6], actorTypes[0][2], actorTypes[0][3], actors[0][1], actors[0][2], actorTypes[0][7] + drawOrder[drawIndex][2] + attackFlag);
                    } else if (actors[drawOrder[drawIndex][0]][4] == 1) {
                        short actorIdx = actors[drawOrder[drawIndex][0]][0];
                        temp1 = actorTypes[actorIdx][6];
                        temp2 = actorTypes[actorIdx][7];
                        // A negative type frame means the actor keeps the sheet and frame of its
                        // previous type, kept in actors[a][13] and [14].
                        if (temp2 < 0) {
                            temp1 = actors[drawOrder[drawIndex][0]][13];
                            temp2 = actors[drawOrder[drawIndex][0]][14];
                        }
                        drawTile(scaled, temp1, actorTypes[actorIdx][2], actorTypes[actorIdx][3], actors[drawOrder[drawIndex][0]][1] - state[27], actors[drawOrder[drawIndex][0]][2] - state[28], temp2 + drawOrder[drawIndex][2]);
                    }
                }
                // slots 29 down to 1 are drawn without depth sorting
                for (int idx = 29; idx > 0; idx--) {
                    if (actors[idx][4] == 1) {
                        short actorIdx = actors[idx][0];
                        if (actors[idx][1] - state[27] < 240 && actors[idx][1] - state[27] + actorTypes[actorIdx][2] >= 0 && actors[idx][2] - state[28] < 216 && actors[idx][2] - state[28] + actorTypes[actorIdx][3] >= 0) {
                            // Slots 1 to 29 move in mode 1, and during the hit pause (mode 2) only
                            // types 21 to 25 keep moving.
                            if (state[11] == 1 || state[11] == 2 && actorIdx >= 21 && actorIdx <= 25) {
                                updateActor(idx);
                            }
                            if (actors[idx][4] == 1 && (actors[idx][15] != 7 || actors[idx][11] % 2 == 0)) {
                                short spriteType = actors[idx][0];
                                int frameOffset = 0;
                                if ((actorTypes[spriteType][22] & 1024) != 0) {
                                    if (actors[idx][8] >= 1) {
                                        frameOffset = 1;
                                    }
                                } else if ((actorTypes[spriteType][22] & 2048) != 0) {
                                    if (actors[idx][8] >= 4) {
                                        frameOffset = 1;
                                    }
                                }
                                temp1 = actorTypes[spriteType][6];
                                temp2 = actorTypes[spriteType][7];
                                if (temp2 < 0) {
                                    temp1 = actors[idx][13];
                                    temp2 = actors[idx][14];
                                }
                                drawTile(scaled, temp1, actorTypes[spriteType][2], actorTypes[spriteType][3], actors[idx][1] - state[27], actors[idx][2] - state[28], temp2 + frameOffset);
                            }
                        } else if (actorTypes[actorIdx][11] != 0) {
                            if (state[11] == 1) {
                                updateActor(idx);
                            }
                        } else {
                            releaseActor(idx);
                        }
                    }
                }
                // Mode 6 dialogue: state[42] is the speaker line and up to two lines follow it in
                // a box at the bottom. Speaker lines starting with 'b' put the stage portrait on
                // the left. Fire steps through paragraphs; the right soft key skips to the '1'
                // marker.
                if (state[11] == 6) {
                    keyCodes[8] = Canvas.KEY_NUM2;
                    keyCodes[10] = Canvas.KEY_NUM8;
                    keyCodes[6] = Canvas.KEY_NUM6;
                    keyCodes[4] = Canvas.KEY_NUM4;
                    keyCodes[11] = Canvas.KEY_NUM0;
                    keyCodes[12] = Canvas.KEY_NUM5;
                    // The skip scans forward to the '1' marker, then resumes play if the boss is
                    // already beaten (state[38] > 0) or starts the fight banner otherwise.
                    if (state[7] == 1) {
                        state[6] = 0;
                        while (true) {
                            if (textLines[state[43]].charAt(0) == '1') {
                                state[43]++;
                                state[42] = state[43];
                                if (state[38] > 0) {
                                    state[11] = 1;
                                    setSoftKeyLabels("返回", "必杀");
                                } else {
                                    state[11] = 7;
                                    setSoftKeyLabels("返回", "必杀");
                                    state[35] = 0;
                                }
                                break;
                            }
                            state[43]++;
                        }
                    }
                    scaled.setClip(0, 0, state[14], state[15]);
                    scaled.setColor(16777215);
                    int textX;
                    if (textLines[state[42]].charAt(0) == 'b') {
                        scaled.fillRect(state[12] + 12 + 55, state[13] + 216 - 60, 170, 50);
                        drawSpriteFrame(scaled, 3 + state[25], 50, 50, state[12] + 12, state[13] + 216 - 60, state[26] * 50, 0);
                        drawSpriteFrame(scaled, 1, 10, 20, state[12] + 12 + 46, state[13] + 216 - 60 + 15, 150, 40);
                        textX = 72;
                    } else {
                        scaled.fillRect(state[12] + 12, state[13] + 216 - 60, 170, 50);
                        drawSpriteFrame(scaled, 2, 50, 50, state[12] + 12 + 175, state[13] + 216 - 60, 0, 0);
                        drawSpriteFrame(scaled, 1, 10, 20, state[12] + 12 + 170, state[13] + 216 - 60 + 15, 150, 60);
                        textX = 17;
                    }
                    scaled.setClip(0, 0, state[14], state[15]);
                    int lineIndex;
                    int lineNo = 0;
                    // Up to two lines, 24 pixels apart, are drawn after the speaker line.
                    while (lineNo < 2) {
                        lineIndex = state[42] + 1 + lineNo;
                        if (lineIndex >= state[43]) break;
                        drawShadowedText(graphics, state[12] + textX, state[13] + 156 + 1 + lineNo * 24, textLines[lineIndex]);
                        lineNo++;
                    }
                    if (isKeyHeld(Canvas.FIRE) == 1 || isKeyHeld(keyCodes[12]) == 1) {
                        timers[2] = 0L;
                        if (textLines[state[43]].charAt(0) == '1') {
                            state[43]++;
                            state[42] = state[43];
                            if (state[38] > 0) {
                                state[11] = 1;
                                setSoftKeyLabels("返回", "必杀");
                            } else {
                                state[11] = 7;
                                setSoftKeyLabels("返回", "必杀");
                                state[35] = 0;
                            }
                        } else {
                            state[43]++;
                            state[42] = state[43];
                            while (textLines[state[43]].charAt(0) != '0' && textLines[state[43]].charAt(0) != '1') {
                                state[43]++;
                            }
                        }
                    }
                } else if (state[11] == 8) {
                    // Mode 8: column wipe to black over 17 frames, then reload play for the next
                    // section, through story screen 5 when state[26] is 0, which happens after a
                    // stage change.
                    for (int col = 0; col < 20; col++) {
                        if (state[35] > col) {
                            scaled.setClip(state[12] + col * 24, state[13], (state[35] - col) * 4, 240);
                            scaled.setColor(0);
                            scaled.fillRect(state[12], state[13], 240, 240);
                        }
                    }
                    if (++state[35] > 16) {
                        state[10] = 0;
                        state[8] = 0;
                        state[9] = 8;
                        if (state[26] == 0) {
                            state[11] = 5;
                        } else {
                            state[11] = 7;
                        }
                    }
                    return;
                } else if (state[11] == 9) {
                    // Mode 9 flashes on odd counts. At count 15, stage 4 or section 0 reloads
                    // play; stage 3 with a later section goes to the ending on result screen 6.
                    if (++state[35] % 2 == 1) {
                        scaled.setClip(state[12], state[13], 240, 216);
                        scaled.setColor(65535);
                        scaled.fillRect(state[12], state[13], 240, 216);
                    }
                    if (state[35] == 15) {
                        state[10] = 0;
                        state[8] = 0;
                        if (state[25] == 4) {
                            state[9] = 8;
                            state[11] = 7;
                        } else if (state[26] == 0) {
                            state[9] = 8;
                            state[11] = 7;
                        } else if (state[25] == 3) {
                            state[9] = 6;
                            state[11] = 2;
                        }
                    }
                    return;
                } else if (state[11] == 3) {
                    // Mode 3 lasts ten frames of state[52], set when the special starts; the
                    // player's hurt counter rises so the player blinks.
                    actors[0][11]++;
                    if (--state[52] == 0) {
                        state[11] = 4;
                        state[52] = 0;
                    }
                } else if (state[11] == 4) {
                    // Mode 4 shows a flashing graphic for 20 frames, visible on two of every
                    // three.
                    scaled.setClip(0, 0, state[14], state[15]);
                    if (state[52] % 3 < 2) {
                        drawSpriteFrame(scaled, 2, 40, 80, state[12] + 100, state[13] + 68, 50, 0);
                    }
                    if (++state[52] >= 20) {
                        state[11] = 5;
                        state[52] = 0;
                        actors[0][11] = 1;
                    }
                } else if (state[11] == 5) {
                    // Mode 5 draws one animFrames step per frame; after the last, the gauge starts
                    // to drain, the facing picks the pose and type 16 or 17 is spawned at the
                    // player's map position plus an offset.
                    short step = state[52];
                    byte frameA = animFrames[0][step * 4 + 3];
                    byte frameB = animFrames[1][step * 4 + 3];
                    if (frameA >= 0) {
                        // Sheets 55 and 26 use 64-pixel frames, others 48.
                        if (animFrames[0][step * 4 + 2] != 55 && animFrames[0][step * 4 + 2] != 26) {
                            temp1 = 48;
                        } else {
                            temp1 = 64;
                        }
                        drawTile(scaled, animFrames[0][step * 4 + 2], temp1, temp1, actors[0][1] + animFrames[0][step * 4 + 0], actors[0][2] + animFrames[0][step * 4 + 1], frameA);
                    }
                    if (frameB >= 0) {
                        if (animFrames[1][step * 4 + 2] != 55 && animFrames[1][step * 4 + 2] != 26) {
                            temp1 = 48;
                        } else {
                            temp1 = 64;
                        }
                        drawTile(scaled, animFrames[1][step * 4 + 2], temp1, temp1, actors[0][1] + animFrames[1][step * 4 + 0], actors[0][2] + animFrames[1][step * 4 + 1], frameB);
                    }
                    if (++state[52] > animFrames[0].length / 4 - 1) {
                        state[11] = 1;
                        state[52] = 0;
                        actors[0][7] = -1;
                        actors[0][8] = 0;
                        if (state[46] == 0) {
                            actorTypes[0][6] = 11;
                            actorTypes[0][7] = 13;
                            frameB = 17;
                            temp1 = -8;
                            temp2 = -56;
                        } else if (state[46] == 1 || state[46] == 3) {
                            actorTypes[0][6] = 21;
                            actorTypes[0][7] = 0;
                            frameB = 16;
                            temp1 = 40;
                            temp2 = -16;
                            if (state[46] == 3) {
                                actorTypes[0][6] += 29;
                                frameB = 17;
                                temp1 = -56;
                                temp2 = -16;
                            }
                        } else if (state[46] == 2 || state[46] == 4) {
                            actorTypes[0][6] = 24;
                            actorTypes[0][7] = 0;
                            frameB = 16;
                            temp1 = 24;
                            temp2 = -40;
                            if (state[46] == 4) {
                                actorTypes[0][6] += 29;
                                frameB = 17;
                                temp1 = -40;
                                temp2 = -40;
                            }
                        }
                        state[32] = 1;
                        state[33] = 3;
                        actors[0][11] = 0;
                        spawnActor(actors[0][1] + state[27] + temp1, actors[0][2] + state[28] + temp2, frameB);
                        if (state[16] == 1 || state[16] == 2) {
                            playSound(2, 10);
                        } else {
                            MidiPlayer.stopMusic();
                        }
                    }
                }
            }
            // Banner timing: outlined text (four copies at 1 px offsets) for counts 10 to 29, a
            // graphic for 40 to 49, playSound at 40, and mode 1 from 50.
            if (state[11] == 7) {
                if (state[35] >= 10 && state[35] < 30) {
                    scaled.setColor(1);
                    scaled.setClip(0, 0, 240, 240);
                    scaled.drawText("     开 始 战 斗", 60, 100 + 1, Graphics.TOP | Graphics.LEFT);
                    scaled.drawText("     开 始 战 斗", 60, 100 - 1, Graphics.TOP | Graphics.LEFT);
                    scaled.drawText("     开 始 战 斗", 60 + 1, 100, Graphics.TOP | Graphics.LEFT);
                    scaled.drawText("     开 始 战 斗", 60 - 1, 100, Graphics.TOP | Graphics.LEFT);
                } else if (state[35] >= 40 && state[35] < 50) {
                    drawSpriteFrame(scaled, 1, 124, 64, state[12] + 58, state[13] + 76, 0, 122);
                }
                state[35]++;
                if (state[35] == 40) {
                    if (state[16] == 1 || state[16] == 2) {
                        playSound(2, 5);
                    } else {
                        MidiPlayer.stopMusic();
                    }
                }
                if (state[35] >= 50) {
                    state[11] = 1;
                    if (state[25] == 3) {
                        if (state[16] == 1 || state[16] == 2) {
                            playSound(1, 3);
                        } else {
                            MidiPlayer.stopMusic();
                        }
                    } else if (state[16] == 1 || state[16] == 2) {
                        playSound(1, 16);
                    } else {
                        MidiPlayer.stopMusic();
                    }
                }
            }
            // While powered up, the portrait corner blinks every other frame.
            if (actors[0][7] > 0) {
                if (actors[0][7] % 2 == 0) {
                    drawSpriteFrame(scaled, 1, 26, 26, state[12] + 3, state[13] + 216 - 2, 141, 152);
                } else {
                    scaled.setClip(0, 0, state[14], state[15]);
                    scaled.setColor(13421772);
                    scaled.fillRect(state[12], state[13] + 216, 29, 24);
                }
            }
            // Top HUD: a 24-pixel icon in the middle and two 100-pixel bar frames at x 4 and x
            // 136.
            drawSpriteFrame(scaled, 1, 24, 24, state[12] + 108, state[13] + 4, 143, 80);
            drawSpriteFrame(scaled, 1, 100, 10, state[12] + 4, state[13] + 2, 0, 90);
            drawSpriteFrame(scaled, 1, 100, 10, state[12] + 136, state[13] + 2, 0, 90);
            // Player bar is 98 pixels at full health and right-aligned to x 103; health 60 of 120
            // gives 49 pixels.
            if ((temp1 = actors[0][3] * 98 / state[34]) > 0) {
                drawSpriteFrame(scaled, 1, temp1, 6, state[12] + 5 + (98 - temp1), state[13] + 4, 1, 101);
            }
            scaled.setClip(0, 0, state[14], state[15]);
            drawOutlinedText(scaled, state[12] + 9, state[13] + 12, characterNames[0]);
            if (state[41] != 0) {
                if (state[25] != 4) {
                    drawOutlinedText(scaled, state[12] + 160 - (characterNames[state[25] * 2 + state[26] + 2].length() - 3) * 12, state[13] + 12, characterNames[state[25] * 2 + state[26] + 2]);
                } else {
                    drawOutlinedText(scaled, state[12] + 160 - (characterNames[state[60] + 2].length() - 3) * 12, state[13] + 12, characterNames[state[60] + 2]);
                }
                // Boss bar uses state[50], the health the boss had when chosen, as full.
                if ((temp1 = actors[state[41]][3] * 98 / state[50]) > 0) {
                    drawSpriteFrame(scaled, 1, temp1, 6, state[12] + 137, state[13] + 4, 1, 102);
                }
            }
            if (state[11] == 1) {
                // Input only while alive, before the boss falls, and outside the boss approach.
                if (actors[0][3] > 0 && state[38] == 0 && state[39] != 1) {
                    int moveResult = 0;  // 0=none, 1=up, 2=down, 3=right, 4=left
                    // Actions need state[32] >= state[33] + 2, so each further hit in a chain
                    // waits one frame longer.
                    if (state[32] >= 3 + state[33] - 1) {
                        // Guard starts with attack plus a down key in two-hand mode, or in
                        // one-hand mode while the attack key is held (state[56]); state[55] = 1
                        // means guarding.
                        if (state[55] == 0 && (state[57] == 0 && (isKeyHeld(keyCodes[11]) == 1 || isKeyHeld(keyCodes[12]) == 1 || isKeyHeld(keyCodes[13]) == 1) && (isKeyHeld(keyCodes[9]) == 1 || isKeyHeld(keyCodes[10]) == 1 || isKeyHeld(keyCodes[16]) == 1 || isKeyHeld(keyCodes[17]) == 1) || state[57] == 1 && state[56] == 1)) {
                            state[55] = 1;
                            actors[0][8] = 0;
                            if (state[46] == 1 || state[46] == 3) {
                                actorTypes[0][6] = 18;
                                actorTypes[0][7] = 0;
                                if (state[46] == 3) {
                                    actorTypes[0][6] += 29;
                                }
                            } else if (state[46] == 0) {
                                actorTypes[0][6] = 11;
                                actorTypes[0][7] = 7;
                            } else if (state[46] == 2 || state[46] == 4) {
                                actorTypes[0][6] = 18;
                                actorTypes[0][7] = 1;
                                if (state[46] == 4) {
                                    actorTypes[0][6] += 29;
                                }
                            }
                            if (state[16] == 1 || state[16] == 2) {
                                playSound(2, 9);
                            } else {
                                MidiPlayer.stopMusic();
                            }
                        }
                        // Movement only when not guarding; state[55] at or below zero.
                        if (state[55] <= 0) {
                            if (isKeyHeld(keyCodes[3]) == 1 || isKeyHeld(keyCodes[4]) == 1 || isKeyHeld(keyCodes[14]) == 1 || isKeyHeld(keyCodes[16]) == 1) {
                                // Pressing against the opposite side facing only turns on that
                                // frame. With state[31] set the step is scaled by
                                // stageSpeeds[state[25]]/10, so a step of 8 and a count of 7 give
                                // 5.
                                if (state[46] != 1) {
                                    if (state[31] == 0) {
                                        actors[0][1] -= actorTypes[0][0];
                                    } else {
                                        actors[0][1] -= actorTypes[0][0] * stageSpeeds[state[25]] / 10;
                                    }
                                }
                                state[46] = 3;
                                actorTypes[0][6] = 45;
                                actorTypes[0][7] = 0;
                                actors[0][8]++;
                                resolveCollision(3);
                                moveResult = 4;
                            } else if (isKeyHeld(keyCodes[5]) == 1 || isKeyHeld(keyCodes[6]) == 1 || isKeyHeld(keyCodes[15]) == 1 || isKeyHeld(keyCodes[17]) == 1) {
                                if (state[46] != 3) {
                                    if (state[31] == 0) {
                                        actors[0][1] += actorTypes[0][0];
                                    } else {
                                        actors[0][1] += actorTypes[0][0] * stageSpeeds[state[25]] / 10;
                                    }
                                }
                                state[46] = 1;
                                actorTypes[0][6] = 16;
                                actorTypes[0][7] = 0;
                                actors[0][8]++;
                                resolveCollision(1);
                                moveResult = 3;
                            }
                            // Up keys also adjust the facing from the horizontal move: alone 0,
                            // with right 2, with left 4.
                            if (isKeyHeld(keyCodes[7]) == 1 || isKeyHeld(keyCodes[8]) == 1 || isKeyHeld(keyCodes[14]) == 1 || isKeyHeld(keyCodes[15]) == 1) {
                                if (state[31] == 0) {
                                    actors[0][2] -= actorTypes[0][1];
                                } else {
                                    actors[0][2] -= actorTypes[0][1] * stageSpeeds[state[25]] / 10;
                                }
                                if (moveResult == 0) {
                                    state[46] = 0;
                                    actorTypes[0][6] = 11;
                                    actorTypes[0][7] = 1;
                                    actors[0][8]++;
                                } else if (moveResult == 3) {
                                    state[46] = 2;
                                    actorTypes[0][6] = 17;
                                    actorTypes[0][7] = 0;
                                } else {
                                    state[46] = 4;
                                    actorTypes[0][6] = 46;
                                    actorTypes[0][7] = 0;
                                }
                                resolveCollision(0);
                                moveResult = 1;
                            } else if (isKeyHeld(keyCodes[9]) == 1 || isKeyHeld(keyCodes[10]) == 1 || isKeyHeld(keyCodes[16]) == 1 || isKeyHeld(keyCodes[17]) == 1) {
                                if (state[31] == 0) {
                                    actors[0][2] += actorTypes[0][1];
                                } else {
                                    actors[0][2] += actorTypes[0][1] * stageSpeeds[state[25]] / 10;
                                }
                                if (moveResult == 0) {
                                    state[46] = 0;
                                    actorTypes[0][6] = 11;
                                    actorTypes[0][7] = 1;
                                    actors[0][8]++;
                                } else if (moveResult == 3) {
                                    state[46] = 4;
                                    actorTypes[0][6] = 46;
                                    actorTypes[0][7] = 0;
                                } else {
                                    state[46] = 2;
                                    actorTypes[0][6] = 17;
                                    actorTypes[0][7] = 0;
                                }
                                // The player cannot go below the play area: a bottom edge at or
                                // past 216 snaps y to 168.
                                if (actors[0][2] + 48 >= 216) {
                                    actors[0][2] = 168;
                                }
                                resolveCollision(99);
                                moveResult = 2;
                            } else if (moveResult == 0) {
                                // standing still: idle pose for the current facing
                                if (state[46] == 0) {
                                    actorTypes[0][6] = 11;
                                    actorTypes[0][7] = 1;
                                } else if (state[46] == 1) {
                                    actorTypes[0][6] = 16;
                                    actorTypes[0][7] = 0;
                                } else if (state[46] == 2) {
                                    actorTypes[0][6] = 17;
                                    actorTypes[0][7] = 0;
                                } else if (state[46] == 3) {
                                    actorTypes[0][6] = 45;
                                    actorTypes[0][7] = 0;
                                } else {
                                    actorTypes[0][6] = 46;
                                    actorTypes[0][7] = 0;
                                }
                                actors[0][8] = 2;
                                // Take back the attack lunge if it moved freely (state[58] = 1),
                                // checking walls in the opposite direction.
                                if (state[58] == 1) {
                                    if (moveOffsets[state[46]][0] != 0) {
                                        actors[0][1] -= moveOffsets[state[46]][0];
                                        if (moveOffsets[state[46]][0] > 0) {
                                            resolveCollision(3);
                                        } else {
                                            resolveCollision(1);
                                        }
                                    }
                                    if (moveOffsets[state[46]][1] != 0) {
                                        actors[0][2] -= moveOffsets[state[46]][1];
                                        resolveCollision(99);
                                    }
                                    state[58] = 0;
                                }
                            }
                        }
                    }
                    // Any move cancels a pending lunge undo.
                    if (moveResult != 0) {
                        state[58] = 0;
                    }
                    // In two-hand mode the guard ends once every down key is released.
                    if (state[55] == 1 && state[57] == 0 && isKeyHeld(keyCodes[9]) == 0 && isKeyHeld(keyCodes[10]) == 0 && isKeyHeld(keyCodes[16]) == 0 && isKeyHeld(keyCodes[17]) == 0) {
                        state[55] = 0;
                    }
                    // state[33] counts hits in the current chain (0 to 2) and state[32] counts
                    // frames since the last one. attackType = 1 + 5*hit + facing, giving 1 to 15;
                    // the second hit facing 3 gives 9. Ranges 1-5, 6-10 and 11-15 select the
                    // playSound argument.
                    if (state[33] <= 2 && state[32] > 2) {
                        // Two-hand mode swings on an attack key press when not guarding; one-hand
                        // mode swings on release while still marked guarding. Clearing state[56]
                        // makes one press give one swing.
                        if (state[57] == 0 && state[55] == 0 && state[56] == 1 || state[57] == 1 && state[55] == 1 && state[56] == 0) {
                            state[55] = 0;
                            state[56] = 0;
                            int attackType = 1 + state[33] * 5 + state[46];
                            actors[0][8] = 0;
                            if (state[46] == 1 || state[46] == 3) {
                                actorTypes[0][6] = (short) (19 + state[33]);
                                if (state[33] == 0 || state[33] == 1) {
                                }
                                actorTypes[0][7] = 0;
                                if (state[46] == 3) {
                                    actorTypes[0][6] += 29;
                                }
                            } else if (state[46] == 0) {
                                actorTypes[0][6] = 11;
                                if (state[33] == 0) {
                                    actorTypes[0][7] = 5;
                                } else if (state[33] == 1) {
                                    actorTypes[0][7] = 9;
                                } else {
                                    actorTypes[0][7] = 13;
                                }
                            } else if (state[46] == 2 || state[46] == 4) {
                                actorTypes[0][6] = (short) (22 + state[33]);
                                if (state[33] == 0 || state[33] == 1) {
                                }
                                actorTypes[0][7] = 0;
                                if (state[46] == 4) {
                                    actorTypes[0][6] += 29;
                                }
                            }
                            // The lunge applies only when standing still and no lunge is pending;
                            // the collision result (1 free, 0 blocked) becomes state[58].
                            if (moveResult == 0 && state[58] == 0) {
                                if (moveOffsets[state[46]][0] != 0) {
                                    actors[0][1] += moveOffsets[state[46]][0];
                                    if (moveOffsets[state[46]][0] > 0) {
                                        state[58] = (short) resolveCollision(1);
                                    } else {
                                        state[58] = (short) resolveCollision(3);
                                    }
                                }
                                if (moveOffsets[state[46]][1] != 0) {
                                    actors[0][2] += moveOffsets[state[46]][1];
                                    state[58] = (short) resolveCollision(0);
                                }
                            }
                            // The attack type's columns 4 and 5 give the spawn offset; the hitbox
                            // actor lives in map coordinates.
                            spawnActor(actors[0][1] + actorTypes[attackType][4] + state[27], actors[0][2] + actorTypes[attackType][5] + state[28], attackType);
                            if (attackType >= 11) {
                                if (state[16] == 1 || state[16] == 2) {
                                    playSound(2, 9);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            } else if (attackType >= 6) {
                                if (state[16] == 1 || state[16] == 2) {
                                    playSound(2, 17);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            } else if (attackType >= 1) {
                                if (state[16] == 1 || state[16] == 2) {
                                    playSound(2, 18);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            }
                            state[32] = 0;
                            state[33]++;
                        } else if (state[7] == 1) {
                            state[6] = 0;
                            if (actors[0][7] > 0) {
                                state[55] = 0;
                                state[58] = 0;
                                state[56] = 0;
                                actors[0][8] = 0;
                                state[52] = 10;
                                state[11] = 3;
                                if (state[16] == 1 || state[16] == 2) {
                                    playSound(2, 12);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            }
                        }
                    }
                }
                // The walk counter runs 0 to 7.
                if (actors[0][8] >= 8) {
                    actors[0][8] = 0;
                }
                if (actors[0][11] > 0) {
                    actors[0][11]--;
                }
                // A blocked hit sets state[55] to 5; it counts 4, 3, 2, then jumps to -3 and
                // climbs back to 0, so guard ends with three recovery frames.
                if (state[55] > 1) {
                    if (--state[55] == 1) {
                        state[55] = -3;
                    }
                } else if (state[55] < 0) {
                    state[55]++;
                }
                // After seven frames without a swing the chain restarts at the first hit.
                if (state[32] < 7 && ++state[32] == 7) {
                    state[33] = 0;
                    state[32] = 7;
                }
                // Power-up: actors[0][7] counts down from 120, then -1 drains the gauge by 2 per
                // frame to zero.
                if (state[39] != 1) {
                    if (actors[0][7] > 0) {
                        actors[0][7]--;
                        if (actors[0][7] == 0) {
                            actors[0][7] = -1;
                        }
                    } else if (actors[0][7] < 0) {
                        actors[0][6] -= 2;
                        if (actors[0][6] <= 0) {
                            actors[0][7] = 0;
                            actors[0][6] = 0;
                        }
                        state[20] = 0;
                    }
                }
                if (actors[0][3] > 0) {
                    // Boss approach: scroll up 6 per frame to the boss area and walk the player to
                    // y 168 while refilling the boss bar by 5; once both arrive, the fight starts
                    // with dialogue, or the banner on stage 4.
                    if (state[39] == 1) {
                        state[28] -= 6;
                        if (state[28] < state[47] - 240) {
                            state[28] = (short) (state[47] - 240);
                        }
                        if (actors[0][2] + 48 < 216) {
                            actors[0][2] += 4;
                            if (actors[0][2] + 48 >= 216) {
                                actors[0][2] = 168;
                            }
                        } else {
                            actors[0][2] -= 4;
                            if (actors[0][2] + 48 <= 216) {
                                actors[0][2] = 168;
                            }
                        }
                        actors[0][8]++;
                        actors[state[41]][3] += 5;
                        if (actors[state[41]][3] > state[50]) {
                            actors[state[41]][3] = state[50];
                        }
                        if (state[28] == state[47] - 240 && actors[0][2] == 168) {
                            state[39] = 2;
                            // The scroll range becomes the 240 rows above the old top, with
                            // state[48] 216 below it, so the view is pinned.
                            state[47] -= 240;
                            state[48] = (short) (state[47] + 216);
                            actors[state[41]][3] = state[50];
                            if (state[25] == 4) {
                                state[11] = 7;
                                state[35] = 0;
                            } else {
                                state[11] = 6;
                                setSoftKeyLabels("返回", "跳过");
                                timers[2] = 0L;
                                while (textLines[state[43]].charAt(0) != '0' && textLines[state[43]].charAt(0) != '1') {
                                    state[43]++;
                                }
                            }
                        }
                    } else if (state[39] == 0) {
                        int scrollDelta = 0;
                        // Normal scroll: when the player's top + 20 goes above 144 while the map
                        // can scroll, the view moves up by the excess and the player stays at 124.
                        // Player y 100 gives a delta of -24.
                        if (state[28] > state[47] && actors[0][2] + 20 < 144) {
                            scrollDelta = -(144 - (actors[0][2] + 20));
                            actors[0][2] = 124;
                        } else if (actors[0][2] + 20 < 48) {
                            for (int idx2 = 99; idx2 >= 30; idx2--) {
                                if (actors[idx2][4] == 1 && actors[idx2][3] > 0) {
                                    int kind = damageTable[actorTypes[actors[idx2][0]][8] * state[5] + 8];
                                    if (kind == 1) {
                                        state[41] = (short) idx2;
                                        state[50] = actors[idx2][3];
                                        actors[idx2][3] = 0;
                                        break;
                                    }
                                }
                            }
                            state[39] = 1;
                            actorTypes[0][6] = 11;
                            actorTypes[0][7] = 1;
                            stopSound(-1);
                        }
                        if (scrollDelta != 0) {
                            state[28] += scrollDelta;
                            if (state[28] < state[47]) {
                                state[28] = state[47];
                            }
                            if (state[28] > state[48] - 216) {
                                state[28] = (short) (state[48] - 216);
                            }
                        }
                    }
                }
                // Death: after 50 frames, or 20 with the attack key held, the result screen opens
                // with game over, or the stage-4 summary.
                if (state[37] > 0) {
                    if (++state[37] > 50 || state[37] > 20 && state[56] == 1) {
                        if (state[25] != 4) {
                            state[11] = 0;
                        } else {
                            state[11] = 3;
                        }
                        state[10] = 0;
                        state[9] = 6;
                        state[8] = 0;
                    }
                } else if (state[38] > 0) {
                    state[38]++;
                    if (state[38] >= 25 && state[38] < 30) {
                        if (state[38] == 25) {
                            actors[0][1] = (short) ((240 - actorTypes[0][2]) / 2);
                            actors[0][2] = (short) (156 - actorTypes[0][3]);
                            actors[0][11] = 0;
                            actorTypes[0][6] = 11;
                            actorTypes[0][7] = 1;
                            actors[0][8] = 0;
                            actors[state[41]][1] = (short) (state[27] + (240 - actorTypes[actors[state[41]][0]][2]) / 2);
                            actors[state[41]][2] = (short) (state[28] + 40);
                            actors[state[41]][11] = 0;
                        }
                        scaled.setClip(0, 0, state[14], state[15]);
                        scaled.setColor(16777215);
                        scaled.fillRect(state[12], state[13], 240, 216);
                    } else {
                        if (state[38] == 30) {
                            if (state[25] != 4) {
                                state[11] = 6;
                                setSoftKeyLabels("返回", "跳过");
                                timers[2] = 0L;
                                while (textLines[state[43]].charAt(0) != '0') {
                                    if (textLines[state[43]].charAt(0) == '1') {
                                        return;
                                    }
                                    state[43]++;
                                }
                                return;
                            }
                        } else if (state[38] == 35) {
                            if (state[25] != 4 && actorTypes[actors[state[41]][0]][16] != 0) {
                                advanceActor(state[41], 16);
                            }
                            return;
                        } else if (state[38] > 40 && (state[38] > 60 || state[56] == 1)) {
                            // With state[25] at 4, state[59] counts up to 999 and state[60] cycles
                            // 0 to 6. Otherwise, once state[26] reaches 2, state[44] moves on and
                            // state[25] is read from stageOrder[0], which has five entries; the
                            // furthest value is kept in state[23+state[54]] and written to record
                            // 2+state[54].
                            state[26]++;
                            if (state[25] == 4) {
                                state[11] = 9;
                                state[26] = 0;
                                if (++state[59] > 999) {
                                    state[59] = 999;
                                }
                                if (++state[60] > 6) {
                                    state[60] = 0;
                                }
                            } else if (state[25] == 3) {
                                state[11] = 9;
                                if (state[54] == 1) {
                                    state[23 + state[54]] = 4;
                                    writeRecordInt(2 + state[54], 4);
                                }
                            } else if (state[26] >= 2) {
                                state[44]++;
                                state[25] = (short) stageOrder[0][state[44]];
                                if (state[44] > state[23 + state[54]]) {
                                    state[23 + state[54]] = state[44];
                                    writeRecordInt(2 + state[54], state[44]);
                                }
                                state[26] = 0;
                                state[36] = 0;
                                if (state[25] == 3) {
                                    state[11] = 9;
                                } else {
                                    state[11] = 8;
                                }
                            } else {
                                state[11] = 8;
                            }
                            if (keyCodes[0] > keyCodes[1]) {
                                System.out.println("ハイスコアの更新2:" + keyCodes[0]);
                                keyCodes[1] = keyCodes[0];
                                writeRecordInt(1, keyCodes[1]);
                            }
                            state[35] = 0;
                        }
                    }
                }
            } else if (state[11] == 2 && --state[53] <= 0) {
                state[11] = 1;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps command slot 0 to the left flag state[6] and slot 1 to the right flag state[7] while
     * state[8] arms them. Unless the label is the special-attack label, both commands are removed
     * and input is disarmed until setSoftKeyLabels arms it again.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (state[8] == 0 || command.getLabel().equals("")) {
            return;
        }

        if (command == commands[0]) {
            state[6] = 1;
        }
        else if (command == commands[1]) {
            state[7] = 1;
        }

        if (!command.getLabel().equals("必杀")) {
            if (command == commands[0] || command == commands[1]) {
                state[8] = 0;
                removeCommand(commands[1]);
                removeCommand(commands[0]);
                commands[0] = null;
                commands[1] = null;
                setCommandListener(null);
            }
        }
    }

    /**
     * Reads map entry stage * 2 + section (7 on stage 4) from map.pac, the stage's entry from
     * idou.pac into tileMoves, and builds a 24x24 image per tile number from sheet 7 + stage (10
     * on stage 4). Errors are logged and leave the tables as far as they got.
     */
    private void loadResources() {
        byte[] mapData = null;
        try {
            int mapIndex;
            if (state[25] == 4) {
                mapIndex = 7;
            }
            else {
                mapIndex = state[25] * 2;
            }

            if (state[26] != 0) {
                ++mapIndex;
            }

            // Each entry in the pack is prefixed with a big-endian 16-bit length
            InputStream stream = this.getClass().getResourceAsStream("map.pac");
            for (int entry = 0; entry < 8; ++entry) {
                mapData = new byte[(stream.read() << 8) + stream.read()];
                new DataInputStream(stream).readFully(mapData, 0, mapData.length);
                if (entry == mapIndex) {
                    break;
                }

                // Entries before the wanted one are read and dropped only to move the stream
                // forward.
                mapData = null;
            }

            stream.close();
            tileData = new short[500];
            short maxTile = 0;
            for (int cell = 0; cell < 500; ++cell) {
                int tile;
                // Bytes are signed, so this lifts them to 0..255 before they index tileMoves and
                // tileImages.
                if ((tile = mapData[cell + 2]) < 0) {
                    tile += 256;
                }

                tileData[cell] = ((short)tile);
                if (tileData[cell] > maxTile) {
                    maxTile = tileData[cell];
                }
            }

            byte[] moveData = null;
            int moveIndex = state[25];
            stream = this.getClass().getResourceAsStream("idou.pac");
            for (int entry = 0; entry < 5; ++entry) {
                moveData = new byte[(stream.read() << 8) + stream.read()];
                new DataInputStream(stream).readFully(moveData, 0, moveData.length);
                if (entry == moveIndex) {
                    break;
                }

                moveData = null;
            }

            stream.close();
            // tileMoves holds one value per possible tile number (0..255), taken from the
            // state[25]th entry of idou.pac.
            for (int index = 0; index < 256; ++index) {
                tileMoves[index] = moveData[index];
            }

            int pattern;
            if (state[25] == 4) {
                pattern = 10;
            }
            else {
                pattern = state[25] + 7;
            }

            // Sized to the largest tile number used, so tileData values index it directly.
            tileImages = new Image[maxTile + 1];
            ScaledGraphics graphics = new ScaledGraphics();
            for (int tile = 0; tile <= maxTile; ++tile) {
                // Tile n is frame n of the tile sheet; on a 256-wide sheet ten frames fit a row,
                // so frame 12 is at x 48, y 24.
                tileImages[tile] = Image.createImage(24, 24);
                graphics.graphics = tileImages[tile].getGraphics();
                drawPatternColumns(graphics, pattern, 24, 24, 0, 0, tile);
            }
        }
        catch (Exception e) {
            System.out.println("e = " + e.toString());
        }
    }

    /**
     * Player-space lookup: adds the scroll to screen coordinates and then reads the walk value as
     * tileAt does; y comes first.
     */
    private static int tileAtScrolled(int y, int x) {
        x += state[27];
        y += state[28];
        int value = x < 0 || x >= state[29] || y < state[47] || y >= state[48] ? 1 : tileMoves[tileData[y / 24 * state[29] / 24 + x / 24]];

        return value;
    }

    /**
     * Walk value at map point (x, y), with y first. Points left or right of the map or outside
     * state[47]..state[48] count as 1. (x 50, y 100) is cell 4 * 10 + 2 = 42.
     */
    private static int tileAt(int y, int x) {
        int value = x < 0 || x >= state[29] || y < state[47] || y >= state[48] ? 1 : tileMoves[tileData[y / 24 * state[29] / 24 + x / 24]];

        return value;
    }

    /**
     * First free slot searching 29 down to 1, or -1 when all are taken; used for kinds 2 and up
     * other than 4, which renderFrame draws without sorting.
     */
    private static int findSlotDown() {
        int slot = 29;
        while (actors[slot][4] == 1) {
            if (--slot < 1) {
                slot = -1;
                break;
            }
        }

        return slot;
    }

    /**
     * First free slot from 30 up to 99, or -1; used for kinds 0, 1 and 4, which renderFrame
     * depth-sorts.
     */
    private static int findSlotUp() {
        int slot = 30;
        while (actors[slot][4] == 1) {
            if (++slot == 100) {
                slot = -1;
                break;
            }
        }

        return slot;
    }

    /**
     * Switches an actor to the type in column `action` of its current type, where 0 means none.
     * The new type's columns 4 and 5 shift the actor, counters reset, table steps reset when the
     * tables differ, and health reloads when flag 4096 is set.
     */
    private static void advanceActor(int actor, int action) {
        int next = actorTypes[actors[actor][0]][action];
        if (next == 0) {
            return;
        }

        // Directional variant chosen from the player's position relative to this actor
        if ((actorTypes[next][23] & 2048) != 0) {
            int playerX = actors[0][1] + state[27];
            int playerY;
            int direction;
            // Adds 1 to 8 by where the player's centre lies: 1 above-left, 2 above, 3 above-right,
            // 4 level-left, 5 level-right, 6 below-left, 7 centred or below, 8 below-right.
            if ((playerY = actors[0][2] + state[28]) + actorTypes[0][3] / 2 < actors[actor][2]) {
                direction = 1;
            }
            else if (playerY + actorTypes[0][3] / 2 > actors[actor][2] + actorTypes[actors[actor][0]][3]) {
                direction = 6;
            }
            else {
                direction = 4;
            }

            if (playerX + actorTypes[0][2] / 2 >= actors[actor][1]) {
                if (playerX + actorTypes[0][2] / 2 > actors[actor][1] + actorTypes[actors[actor][0]][2]) {
                    if (direction == 1) {
                        direction = 3;
                    }
                    else if (direction == 4) {
                        direction = 5;
                    }
                    else {
                        direction = 8;
                    }
                }
                else if (direction == 1) {
                    direction = 2;
                }
                else {
                    direction = 7;
                }
            }

            next += direction;
        }

        // Keeps x-table progress when the new type uses the same table.
        if (actorTypes[actors[actor][0]][9] != actorTypes[next][9]) {
            actors[actor][6] = 0;
        }

        // Action 12 always restarts the y-table step.
        if (actorTypes[actors[actor][0]][10] != actorTypes[next][10] || action == 12) {
            actors[actor][7] = 0;
        }

        actors[actor][0] = ((short)next);
        actors[actor][1] = ((short)(actors[actor][1] + actorTypes[next][4]));
        actors[actor][2] = ((short)(actors[actor][2] + actorTypes[next][5]));
        actors[actor][8] = 0;
        actors[actor][5] = 0;
        if (actorTypes[next][7] >= 0) {
            actors[actor][13] = actorTypes[next][6];
            actors[actor][14] = actorTypes[next][7];
        }

        actors[actor][11] = 0;
        actors[actor][15] = 0;
        // Health is reloaded from the type's damageTable record (records are state[5] bytes long;
        // byte 0 is unsigned health, byte 8 the kind). With state[54] set it is doubled, except
        // for kind 4.
        if ((actorTypes[next][22] & 4096) != 0) {
            int health;
            if ((health = (short)damageTable[actorTypes[next][8] * state[5] + 0]) < 0) {
                health += 256;
            }

            actors[actor][3] = ((short)health);
            if (state[54] != 0 && damageTable[actorTypes[actors[actor][0]][8] * state[5] + 8] != 4) {
                actors[actor][3] = ((short)(actors[actor][3] * 2));
            }
        }

        if ((actorTypes[next][23] & 8) != 0) {
            if (state[16] == 1 || state[16] == 2) {
                playSound(2, 9);
            }
            else {
                MidiPlayer.stopMusic();
            }
        }

        if (next != 29) {
            return;
        }

        if (state[16] == 1 || state[16] == 2) {
            playSound(2, 13);
            return;
        }

        MidiPlayer.stopMusic();
    }

    /**
     * Frees a slot and unlinks partners: [9] points to the parent and [10] to the child. A parent
     * with flag 16384 or a child with flag 8192 advances through column 13 when its link to this
     * slot is cut.
     */
    private static void releaseActor(int actor) {
        if (actors[actors[actor][9]][10] == actor) {
            actors[actors[actor][9]][10] = 0;
            if ((actorTypes[actors[actors[actor][9]][0]][23] & 16384) != 0) {
                advanceActor(actors[actor][9], 13);
            }
        }

        if (actors[actors[actor][10]][9] == actor) {
            actors[actors[actor][10]][9] = 0;
            if ((actorTypes[actors[actors[actor][10]][0]][23] & 8192) != 0) {
                advanceActor(actors[actor][10], 13);
            }
        }

        actors[actor][4] = 0;
        actors[actor][10] = 0;
    }

    /**
     * Creates the child type from column 21 of the parent's type at the parent's position plus the
     * child's offsets, with spawnActor's health rules. Flag 32768 on the parent links both ways;
     * flag 8192 on the child links it and stores the parent's damage row in [6], which updateActor
     * compares. Children of children spawn recursively.
     */
    private static void spawnChild(int parent) {
        short parentType = actors[parent][0];
        short childType;
        if ((childType = actorTypes[parentType][21]) == 0) {
            return;
        }

        int slot;
        if (damageTable[actorTypes[childType][8] * state[5] + 8] < 2 || damageTable[actorTypes[childType][8] * state[5] + 8] == 4) {
            slot = findSlotUp();
        }
        else {
            slot = findSlotDown();
        }

        if (slot == -1) {
            return;
        }

        actors[slot][0] = childType;
        actors[slot][4] = 1;
        actors[slot][1] = ((short)(actors[parent][1] + actorTypes[childType][4]));
        actors[slot][2] = ((short)(actors[parent][2] + actorTypes[childType][5]));
        int health;
        if ((health = damageTable[actorTypes[childType][8] * state[5] + 0]) < 0) {
            health += 256;
        }

        actors[slot][3] = ((short)health);
        if (state[54] != 0 && damageTable[actorTypes[actors[slot][0]][8] * state[5] + 8] != 4) {
            actors[slot][3] = ((short)(actors[slot][3] * 2));
        }

        actors[slot][5] = 0;
        actors[slot][6] = 0;
        actors[slot][7] = 0;
        actors[slot][8] = 0;
        actors[slot][9] = 0;
        actors[slot][10] = 0;
        actors[slot][11] = 0;
        actors[slot][12] = -1;
        actors[slot][13] = actorTypes[childType][6];
        actors[slot][14] = actorTypes[childType][7];
        actors[slot][15] = 0;
        if ((actorTypes[parentType][23] & 32768) != 0) {
            actors[slot][9] = ((short)parent);
            actors[parent][10] = ((short)slot);
        }

        if ((actorTypes[childType][22] & 8192) != 0) {
            actors[slot][9] = ((short)parent);
            actors[slot][6] = actorTypes[parentType][8];
        }

        if ((actorTypes[parentType][23] & 16) != 0) {
            if (state[16] == 1 || state[16] == 2) {
                playSound(2, 6);
            }
            else {
                MidiPlayer.stopMusic();
            }
        }

        if (actorTypes[childType][21] == 0) {
            return;
        }

        spawnChild(slot);
        if (actorTypes[childType][11] != 0 || actorTypes[childType][15] == 0) {
            return;
        }

        advanceActor(slot, 15);
    }

    /**
     * Places an actor of the given type at map (x, y) and returns its slot, or -1 when full.
     * Health is the unsigned column-0 byte, doubled on hard unless kind 4; byte -56 becomes 200,
     * then 400.
     */
    private static int spawnActor(int x, int y, int type) {
        int slot = (damageTable[actorTypes[type][8] * state[5] + 8] >= 2) && (damageTable[actorTypes[type][8] * state[5] + 8] != 4) ? findSlotDown() : findSlotUp();

        if (slot == -1) {
            return -1;
        }

        actors[slot][0] = ((short)type);
        actors[slot][4] = 1;
        actors[slot][1] = ((short)x);
        actors[slot][2] = ((short)y);
        int health;
        if ((health = damageTable[actorTypes[type][8] * state[5] + 0]) < 0) {
            health += 256;
        }

        actors[slot][3] = ((short)health);
        if (state[54] != 0 && damageTable[actorTypes[actors[slot][0]][8] * state[5] + 8] != 4) {
            actors[slot][3] = ((short)(actors[slot][3] * 2));
        }

        actors[slot][5] = 0;
        actors[slot][6] = 0;
        actors[slot][7] = 0;
        actors[slot][8] = 0;
        actors[slot][9] = 0;
        actors[slot][10] = 0;
        actors[slot][11] = 0;
        // -1 marks no anchor, so homing uses the parent link instead.
        actors[slot][12] = -1;
        actors[slot][13] = actorTypes[type][6];
        actors[slot][14] = actorTypes[type][7];
        actors[slot][15] = 0;
        if (actorTypes[type][21] == 0) {
            return slot;
        }

        spawnChild(slot);
        if (actorTypes[type][11] != 0 || actorTypes[type][15] == 0) {
            return slot;
        }

        advanceActor(slot, 15);
        return slot;
    }

    /**
     * Rectangle overlap with per-kind margins. The player box starts 5 right and 10 down and is 10
     * smaller each way; a first actor of kind 2 or more grows 4 each side unless 10 or less in
     * that size; types 16 and 17 grow 24 each side. Returns 1 on overlap, else 0.
     */
    private static int collidesWith(int first, int second) {
        short firstType = actors[first][0];
        short secondType = actors[second][0];
        byte firstKind = damageTable[actorTypes[firstType][8] * state[5] + 8];
        byte secondKind = damageTable[actorTypes[secondType][8] * state[5] + 8];
        int width1;
        int height1;
        int x1;
        int y1;
        if (first == 0) {
            // The player is stored in screen coordinates
            x1 = actors[first][1] + 5 + state[27];
            y1 = actors[first][2] + 10 + state[28];
            width1 = actorTypes[firstType][2] - 10;
            height1 = actorTypes[firstType][3] - 10;
        }
        else if (firstType != 16 && firstType != 17) {
            if (firstKind >= 2) {
                x1 = actors[first][1] - 4;
                y1 = actors[first][2] - 4;
                width1 = actorTypes[firstType][2] + 8;
                height1 = actorTypes[firstType][3] + 8;
                if (actorTypes[firstType][2] <= 10) {
                    x1 = actors[first][1];
                    width1 = actorTypes[firstType][2];
                }

                if (actorTypes[firstType][3] <= 10) {
                    y1 = actors[first][2];
                    height1 = actorTypes[firstType][3];
                }
            }
            else {
                x1 = actors[first][1] + 5;
                y1 = actors[first][2] + 10;
                width1 = actorTypes[firstType][2] - 10;
                height1 = actorTypes[firstType][3] - 10;
                if (actorTypes[firstType][2] <= 30) {
                    x1 = actors[first][1] - 5;
                    width1 = actorTypes[firstType][2] + 10;
                }

                if (actorTypes[firstType][3] <= 30) {
                    y1 = actors[first][2] - 5;
                    height1 = actorTypes[firstType][3] + 5;
                }
            }
        }
        else {
            x1 = actors[first][1] - 24;
            y1 = actors[first][2] - 24;
            width1 = actorTypes[firstType][2] + 48;
            height1 = actorTypes[firstType][3] + 48;
        }

        int x2;
        int y2;
        int width2;
        int height2;
        if (secondKind >= 2) {
            x2 = actors[second][1] + 4;
            y2 = actors[second][2] + 8;
            width2 = actorTypes[secondType][2] - 8;
            height2 = actorTypes[secondType][3] - 8;
            if (actorTypes[secondType][2] <= 10) {
                x2 = actors[second][1];
                width2 = actorTypes[secondType][2];
            }

            if (actorTypes[secondType][3] <= 10) {
                y2 = actors[second][2];
                height2 = actorTypes[secondType][3];
            }
        }
        else {
            x2 = actors[second][1] + 5;
            y2 = actors[second][2] + 10;
            width2 = actorTypes[secondType][2] - 10;
            height2 = actorTypes[secondType][3] - 10;
            if (actorTypes[secondType][2] <= 30) {
                x2 = actors[second][1] - 5;
                width2 = actorTypes[secondType][2] + 10;
            }

            if (actorTypes[secondType][3] <= 30) {
                y2 = actors[second][2] - 5;
                height2 = actorTypes[secondType][3] + 5;
            }
        }

        // The second box must also reach below the view top, map y state[28].
        if (x1 + width1 > x2 && x1 < x2 + width2 && y1 + height1 > y2 && y1 < y2 + height2 && y2 - state[28] + height2 >= 0) {
            return 1;
        }

        return 0;
    }

    /**
     * Tighter overlap used for blocking: boxes shrink 10 on each side horizontally and 20 from the
     * top, except sizes of 30 or less, which stay full.
     */
    private static int collidesNear(int first, int second) {
        short firstType = actors[first][0];
        short secondType = actors[second][0];
        int width1;
        int height1;
        int x1;
        int y1;
        if (first == 0) {
            x1 = actors[first][1] + 10 + state[27];
            y1 = actors[first][2] + 20 + state[28];
            width1 = actorTypes[firstType][2] - 20;
            height1 = actorTypes[firstType][3] - 20;
        }
        else {
            x1 = actors[first][1] + 10;
            y1 = actors[first][2] + 20;
            width1 = actorTypes[firstType][2] - 20;
            height1 = actorTypes[firstType][3] - 20;
            if (actorTypes[firstType][2] <= 30) {
                x1 = actors[first][1];
                width1 = actorTypes[firstType][2];
            }

            if (actorTypes[firstType][3] <= 30) {
                y1 = actors[first][2];
                height1 = actorTypes[firstType][3];
            }
        }

        int x2 = actors[second][1] + 10;
        int y2 = actors[second][2] + 20;
        int width2 = actorTypes[secondType][2] - 20;
        int height2 = actorTypes[secondType][3] - 20;
        if (actorTypes[secondType][2] <= 30) {
            x2 = actors[second][1];
            width2 = actorTypes[secondType][2];
        }

        if (actorTypes[secondType][3] <= 30) {
            y2 = actors[second][2];
            height2 = actorTypes[secondType][3];
        }

        if (x1 + width1 > x2 && x1 < x2 + width2 && y1 + height1 > y2 && y1 < y2 + height2 && y2 - state[28] + height2 >= 0) {
            return 1;
        }

        return 0;
    }

    /**
     * Blocker for an actor, or -1. Non-player actors are blocked only if their type has flag 16,
     * and the player is checked first; then slots 99 down to 30 with flag 16 are tested.
     */
    private static int findTarget(int actor) {
        if (actor != 0) {
            if ((actorTypes[actors[actor][0]][22] & 16) == 0) {
                return -1;
            }

            if (collidesNear(0, actor) == 1) {
                return 0;
            }
        }

        for (int slot = 99; slot >= 30; --slot) {
            if (slot != actor && actors[slot][4] == 1) {
                if ((actorTypes[actors[slot][0]][22] & 16) != 0 && collidesNear(actor, slot) == 1) {
                    return slot;
                }
            }
        }

        return -1;
    }

    /**
     * Spawns effect type 28, 20x20, centred on the overlap of both boxes; the player side uses
     * 48x48 at its map position. Boxes overlapping x 100..130 and y 50..70 spawn it at (105, 50).
     */
    private static void showEffectBetween(int first, int second) {
        int left;
        int right;
        int top;
        int bottom;
        if (first == 0) {
            left = actors[first][1] + state[27];
            right = left + 48;
            top = actors[first][2] + state[28];
            bottom = top + 48;
        }
        else {
            left = actors[first][1];
            right = left + actorTypes[actors[first][0]][2];
            top = actors[first][2];
            bottom = top + actorTypes[actors[first][0]][3];
        }

        short otherLeft = actors[second][1];
        int otherRight = otherLeft + actorTypes[actors[second][0]][2];
        short otherTop = actors[second][2];
        int otherBottom = otherTop + actorTypes[actors[second][0]][3];

        // Spawn the effect centred on the overlap of both rectangles
        int overlapLeft;
        if (otherLeft < left) {
            overlapLeft = left;
        }
        else {
            overlapLeft = otherLeft;
        }

        int overlapWidth;
        if (otherRight < right) {
            overlapWidth = otherRight - overlapLeft;
        }
        else {
            overlapWidth = right - overlapLeft;
        }

        int overlapTop;
        if (otherTop < top) {
            overlapTop = top;
        }
        else {
            overlapTop = otherTop;
        }

        int overlapHeight;
        if (otherBottom < bottom) {
            overlapHeight = otherBottom - overlapTop;
        }
        else {
            overlapHeight = bottom - overlapTop;
        }

        spawnActor(overlapLeft + (overlapWidth - 20) / 2, overlapTop + (overlapHeight - 20) / 2, 28);
    }

/*
更新一个角色: 状态计时、移动与地形碰撞、攻击判定、边界限制和AI触发.
参数 actor: 角色编号
*/
private static void updateActor(int actor) {
    // Works on local copies x and y and writes them back only when movement is not blocked; the
    // player's position is read in map coordinates.
    short x = actors[actor][1];
    short y = actors[actor][2];
    short type = actors[actor][0];
    short playerX = (short) (actors[0][1] + state[27]);
    short playerY = (short) (actors[0][2] + state[28]);
    // dx and dy start from the type's base speed in columns 0 and 1; tables and homing rules below
    // change them for this tick.
    short dx = actorTypes[type][0];
    short dy = actorTypes[type][1];
    short width = actorTypes[type][2];
    short height = actorTypes[type][3];
    short flags = actorTypes[type][22];
    short aiFlags = actorTypes[type][23];
    // kind comes from column 8 of this type's damageTable row, rows being state[5] bytes long. Kind
    // 1 or less pushes other actors apart, 3 attacks, 4 is picked up by the player, and any other
    // kind damages the player on contact. Any kind above 1 is stopped only by tile value 1.
    short kind = damageTable[actorTypes[actors[actor][0]][8] * state[5] + 8];
    if (actors[actor][15] == 0) {
        // 普通状态
        int frameStep = 0;
        if ((flags & 0x400) != 0) {
            frameStep = 1;
        } else if ((flags & 0x800) != 0) {
            frameStep = 4;
        }
        // Frame counter period is 2 with flag 0x400, 8 with 0x800, and resets every tick
        // otherwise.
        if (++actors[actor][8] >= frameStep * 2) {
            actors[actor][8] = 0;
        }
        // actors[actor][5] counts ticks up to actorTypes[type][11]. Reaching it runs the expiry block
        // after the interactions, and a limit of zero means no expiry.
        if (actorTypes[type][11] != 0 && actors[actor][5] < actorTypes[type][11]) {
            actors[actor][5]++;
        }
    } else {
        // 受击状态: 按方向击退
        dx = 0;
        dy = 0;
        short hitState;
        // Hit state actors[a][15]: 1 to 5 knock back 16 pixels by the attacker's facing + 1 (1 up,
        // 2 right, 3 up-right, 4 left, 5 up-left); 6 and 7 stay in place. actors[a][11] counts
        // down the hit time.
        if ((hitState = actors[actor][15]) == 1 || hitState == 3 || hitState == 5) {
            dy = -16;
        }
        if (hitState != 2 && hitState != 3) {
            if (hitState == 4 || hitState == 5) {
                dx = -16;
            }
        } else {
            dx = 16;
        }
        // When the hit time ends, a dead actor advances through column 16 (always if it is the
        // boss) or is released; a living one returns to normal.
        if (actors[actor][11] > 0 && --actors[actor][11] == 0) {
            if (actors[actor][3] <= 0) {
                if (hitState != 7 && actorTypes[actors[actor][0]][16] != 0 || actor == state[41]) {
                    advanceActor(actor, 16);
                    actors[actor][15] = 0;
                    actors[actor][11] = 0;
                    return;
                }
                releaseActor(actor);
                return;
            }
            // 状态重置
            actors[actor][15] = 0;
            actors[actor][11] = 0;
            return;
        }
    }

    if ((flags & 0x2000) != 0) {
        // 跟随类
        if (actorTypes[actors[actors[actor][9]][0]][8] != actors[actor][6]
                || actors[actors[actor][9]][4] <= 0) {
            // 宿主动画改变
            if (actorTypes[type][16] != 0) {
                advanceActor(actor, 16);
                return;
            }
            releaseActor(actor);
            return;
        }
        // Follows the parent by the type's offsets only when both are non-zero.
        if (actorTypes[type][4] != 0 && actorTypes[type][5] != 0) {
            actors[actor][1] = (short) (actors[actors[actor][9]][1] + actorTypes[type][4]);
            actors[actor][2] = (short) (actors[actors[actor][9]][2] + actorTypes[type][5]);
        }
    } else {
        if (dx != 0 || actorTypes[type][9] != 0) {
            // X轴移动
            if (actors[actor][15] == 0) {
                if ((flags & 0x20) != 0) {
                    // 主角跟随
                    if (actors[actor][1] + width / 2 > playerX + 38) {
                        dx = (short) -dx;
                    } else if (actors[actor][1] + width / 2 >= playerX + 10) {
                        dx = 0;
                    }
                } else if ((aiFlags & 4) != 0) {
                    // 宿主或目标跟随
                    if (actors[actor][12] >= 0) {
                        short anchor = actors[actor][12];
                        if (actors[actor][1] + width / 2 > anchors[anchor][2] + width) {
                            dx = (short) -dx;
                        } else if (actors[actor][1] + width / 2 >= anchors[anchor][2]) {
                            dx = 0;
                        }
                    } else if (actors[actors[actor][9]][10] == actor) {
                        short host = actors[actor][9];
                        if (actors[actor][1] + width / 2 > actors[host][1] + actorTypes[actors[host][0]][2]) {
                            dx = (short) -dx;
                        } else if (actors[actor][1] + width / 2 >= actors[host][1]) {
                            dx = 0;
                        }
                    }
                }
                if (actorTypes[type][9] != 0) {
                    // X轴动画循环
                    short step = actors[actor][6];
                    dx += xOffsets[actorTypes[type][9]][step];
                    // At the last step, and only for types without a y table, flag 0x200 restarts
                    // the table and column 12 changes the type.
                    if (step < xOffsets[actorTypes[type][9]].length - 1) {
                        actors[actor][6]++;
                    } else if (actorTypes[type][10] == 0) {
                        if ((flags & 0x200) != 0) {
                            actors[actor][6] = 0;
                        }
                        if (actorTypes[type][12] != 0) {
                            advanceActor(actor, 12);
                            return;
                        }
                    }
                }
            }
            x += dx;
            int blocked = 0;
            // Flag 0x10 checks walls at the leading edge, at the top, the bottom - 1, and every 24
            // pixels down for tall actors.
            if ((flags & 0x10) != 0) {
                // X轴地形判断
                int tile3 = 0;
                int tile4 = 0;
                if (dx < 0) {
                    int tile1 = tileAt(y, x);
                    int tile2 = tileAt(y + height - 1, x);
                    if (height > 24) {
                        tile3 = tileAt(y + 24, x);
                    }
                    if (height > 48) {
                        tile4 = tileAt(y + 48, x);
                    }
                    if (tile1 % 2 == 1 || tile2 % 2 == 1 || tile3 % 2 == 1 || tile4 % 2 == 1) {
                        blocked = 1;
                    }
                    if (blocked == 1) {
                        if (kind > 1 && tile1 != 1 && tile2 != 1 && tile3 != 1 && tile4 != 1) {
                            blocked = 0;
                        } else if (x > 0) {
                            // Snap to the next tile boundary; x 50 becomes 72.
                            actors[actor][1] = (short) ((x / 24 + 1) * 24);
                        } else {
                            actors[actor][1] = 0;
                        }
                    }
                } else {
                    int tile1 = tileAt(y, x + width);
                    int tile2 = tileAt(y + height - 1, x + width);
                    if (height > 24) {
                        tile3 = tileAt(y + 24, x + width);
                    }
                    if (height > 48) {
                        tile4 = tileAt(y + 48, x + width);
                    }
                    if (tile1 % 2 == 1 || tile2 % 2 == 1 || tile3 % 2 == 1 || tile4 % 2 == 1) {
                        blocked = 1;
                    }
                    if (blocked == 1) {
                        if (kind > 1 && tile1 != 1 && tile2 != 1 && tile3 != 1 && tile4 != 1) {
                            blocked = 0;
                        } else {
                            // Snap the right edge to the tile boundary; x + width 110 with width
                            // 30 gives 96 - 30 = 66.
                            actors[actor][1] = (short) ((x + width) / 24 * 24 - width);
                        }
                    }
                }
            }
            if (blocked == 0) {
                actors[actor][1] = x;
                int blocker;
                // Kind 0 and 1 actors that overlap a blocker are pushed to its side and rechecked
                // against walls; blocked = 2 marks a push without a wall.
                if (kind <= 1 && (blocker = findTarget(actor)) >= 0) {
                    // 与其他角色重叠时推开
                    int ownInset;
                    if (actorTypes[actors[actor][0]][2] <= 30) {
                        ownInset = 0;
                    } else {
                        ownInset = 10;
                    }
                    int otherInset;
                    if (actorTypes[actors[blocker][0]][2] <= 30) {
                        otherInset = 0;
                    } else {
                        otherInset = 10;
                    }
                    if (dx < 0) {
                        if (blocker == 0) {
                            actors[actor][1] = (short) (playerX + 48 - 10 - ownInset);
                        } else {
                            actors[actor][1] = (short) (actors[blocker][1] + actorTypes[actors[blocker][0]][2] - otherInset - ownInset);
                        }
                        if (tileAt(y, actors[actor][1] + width) % 2 == 1) {
                            blocked = 1;
                        }
                        if (tileAt(y + height - 1, actors[actor][1] + width) % 2 == 1) {
                            blocked = 1;
                        }
                        if (height > 24 && tileAt(y + 24, actors[actor][1] + width) % 2 == 1) {
                            blocked = 1;
                        }
                        if (height > 48 && tileAt(y + 48, actors[actor][1] + width) % 2 == 1) {
                            blocked = 1;
                        }
                        if (blocked == 1) {
                            actors[actor][1] = (short) ((x + width) / 24 * 24 - width);
                        }
                    } else if (dx > 0) {
                        if (blocker == 0) {
                            actors[actor][1] = (short) (playerX - width + 10 + ownInset);
                        } else {
                            actors[actor][1] = (short) (actors[blocker][1] - width + otherInset + ownInset);
                        }
                        if (tileAt(y, actors[actor][1]) % 2 == 1) {
                            blocked = 1;
                        }
                        if (tileAt(y + height - 1, actors[actor][1]) % 2 == 1) {
                            blocked = 1;
                        }
                        if (height > 24 && tileAt(y + 24, actors[actor][1]) % 2 == 1) {
                            blocked = 1;
                        }
                        if (height > 48 && tileAt(y + 48, actors[actor][1]) % 2 == 1) {
                            blocked = 1;
                        }
                        if (blocked == 1) {
                            if (actors[actor][1] > 0) {
                                actors[actor][1] = (short) ((x / 24 + 1) * 24);
                            } else {
                                actors[actor][1] = 0;
                            }
                        }
                    }
                    blocked = 2;
                }
            }
            // A knocked-back actor ends its hit time next tick; a wall hit may change type via
            // column 14, or with flag 0x100 via 14 or 12.
            if (blocked != 0) {
                x = actors[actor][1];
                if (actors[actor][15] != 0) {
                    actors[actor][11] = 1;
                } else if (blocked == 1) {
                    if (actorTypes[type][9] == 0) {
                        if (actorTypes[type][14] != 0) {
                            advanceActor(actor, 14);
                            return;
                        }
                    } else if ((flags & 0x100) != 0) {
                        if (actorTypes[type][14] != 0) {
                            advanceActor(actor, 14);
                            return;
                        }
                        if (actorTypes[type][12] != 0) {
                            advanceActor(actor, 12);
                            return;
                        }
                    }
                }
            }
        }
        if (dy != 0 || actorTypes[type][10] != 0) {
            // Y轴移动
            if (actors[actor][15] == 0) {
                if ((flags & 0x20) != 0) {
                    // 主角跟随
                    if (actors[actor][2] + height / 2 > playerY + 48) {
                        dy = (short) -dy;
                    } else if (actors[actor][2] + height / 2 >= playerY + 20) {
                        dy = 0;
                    }
                } else if ((aiFlags & 4) != 0) {
                    // 宿主或目标跟随
                    if (actors[actor][12] >= 0) {
                        short anchor = actors[actor][12];
                        if (actors[actor][2] + height / 2 > anchors[anchor][3] + height) {
                            dy = (short) -dy;
                        } else if (actors[actor][2] + height / 2 >= anchors[anchor][3]) {
                            dy = 0;
                            // Reaching the anchor snaps the actor onto it when the type moves
                            // sideways and no horizontal step is left.
                            if (actorTypes[type][0] != 0 && dx == 0) {
                                actors[actor][1] = anchors[anchor][2];
                                actors[actor][2] = anchors[anchor][3];
                            }
                        }
                    } else if (actors[actors[actor][9]][10] == actor) {
                        short host = actors[actor][9];
                        if (actors[actor][2] + height / 2 > actors[host][2] + actorTypes[actors[host][0]][3]) {
                            dy = (short) -dy;
                        } else if (actors[actor][2] + height / 2 >= actors[host][2]) {
                            dy = 0;
                        }
                    }
                    // A homing actor with nothing left to move changes type through column 12.
                    if (dx == 0 && dy == 0) {
                        advanceActor(actor, 12);
                        return;
                    }
                }
                // With flag 0x8000 the Y table is skipped, and actorTypes[type][10] is used as a tick
                // count instead: actors[actor][7] counts up at the check further down, and column
                // 12 fires once it reaches that count.
                if (actorTypes[type][10] != 0 && (flags & 0x8000) == 0) {
                    // Y轴动画循环
                    short step = actors[actor][7];
                    dy += yOffsets[actorTypes[type][10]][step];
                    if (step < yOffsets[actorTypes[type][10]].length - 1) {
                        actors[actor][7]++;
                    } else {
                        if ((flags & 0x200) != 0) {
                            actors[actor][7] = 0;
                            if (actorTypes[type][9] != 0) {
                                actors[actor][6] = 0;
                            }
                        }
                        if (actorTypes[type][12] != 0) {
                            advanceActor(actor, 12);
                            return;
                        }
                    }
                }
            }
            y += dy;
            int blocked = 0;
            if ((flags & 0x10) != 0) {
                // Y轴地形判断
                int tile3 = 0;
                int tile4 = 0;
                if (dy < 0) {
                    int tile1 = tileAt(y, x);
                    int tile2 = tileAt(y, x + width - 1);
                    if (width > 24) {
                        tile3 = tileAt(y, x + 24);
                    }
                    if (width > 48) {
                        tile4 = tileAt(y, x + 48);
                    }
                    if (tile1 % 2 == 1 || tile2 % 2 == 1 || tile3 % 2 == 1 || tile4 % 2 == 1) {
                        blocked = 1;
                    }
                    if (blocked == 1) {
                        if (kind > 1 && tile1 != 1 && tile2 != 1 && tile3 != 1 && tile4 != 1) {
                            blocked = 0;
                        } else if (y > 0) {
                            actors[actor][2] = (short) ((y / 24 + 1) * 24);
                        } else {
                            actors[actor][2] = 0;
                        }
                    }
                } else {
                    int tile1 = tileAt(y + height, x);
                    int tile2 = tileAt(y + height, x + width - 1);
                    if (width > 24) {
                        tile3 = tileAt(y + height, x + 24);
                    }
                    if (width > 48) {
                        tile4 = tileAt(y + height, x + 48);
                    }
                    if (tile1 % 2 == 1 || tile2 % 2 == 1 || tile3 % 2 == 1 || tile4 % 2 == 1) {
                        blocked = 1;
                    }
                    if (blocked == 1) {
                        if (kind > 1 && tile1 != 1 && tile2 != 1 && tile3 != 1 && tile4 != 1) {
                            blocked = 0;
                        } else {
                            actors[actor][2] = (short) ((y + height) / 24 * 24 - height);
                        }
                    }
                }
            }
            if (blocked == 0) {
                actors[actor][2] = y;
                int blocker;
                if (kind <= 1 && (blocker = findTarget(actor)) >= 0) {
                    // 与其他角色重叠时推开
                    int ownInset;
                    if (actorTypes[actors[actor][0]][3] <= 30) {
                        ownInset = 0;
                    } else {
                        ownInset = 20;
                    }
                    int otherInset;
                    if (actorTypes[actors[blocker][0]][3] <= 30) {
                        otherInset = 0;
                    } else {
                        otherInset = 20;
                    }
                    if (dy < 0) {
                        if (blocker == 0) {
                            actors[actor][2] = (short) (playerY + 48 - ownInset);
                        } else {
                            actors[actor][2] = (short) (actors[blocker][2] + actorTypes[actors[blocker][0]][3] - ownInset);
                        }
                        if (tileAt(actors[actor][2] + height, x) % 2 == 1) {
                            blocked = 1;
                        }
                        if (tileAt(actors[actor][2] + height, x + width - 1) % 2 == 1) {
                            blocked = 1;
                        }
                        if (width > 24 && tileAt(actors[actor][2] + height, x + 24) % 2 == 1) {
                            blocked = 1;
                        }
                        if (width > 48 && tileAt(actors[actor][2] + height, x + 48) % 2 == 1) {
                            blocked = 1;
                        }
                        if (blocked == 1) {
                            actors[actor][2] = (short) ((y + height) / 24 * 24 - height);
                        }
                    } else if (dy > 0) {
                        if (blocker == 0) {
                            actors[actor][2] = (short) (playerY - height + 20);
                        } else {
                            actors[actor][2] = (short) (actors[blocker][2] - height + otherInset);
                        }
                        if (tileAt(actors[actor][2], x) % 2 == 1) {
                            blocked = 1;
                        }
                        if (tileAt(actors[actor][2], x + width - 1) % 2 == 1) {
                            blocked = 1;
                        }
                        if (width > 24 && tileAt(actors[actor][2], x + 24) % 2 == 1) {
                            blocked = 1;
                        }
                        if (width > 48 && tileAt(actors[actor][2], x + 48) % 2 == 1) {
                            blocked = 1;
                        }
                        if (blocked == 1) {
                            if (actors[actor][2] > 0) {
                                actors[actor][2] = (short) ((y / 24 + 1) * 24);
                            } else {
                                actors[actor][2] = 0;
                            }
                        }
                    }
                    blocked = 2;
                }
            }
            if (blocked != 0) {
                y = actors[actor][2];
                if (actors[actor][15] != 0) {
                    actors[actor][11] = 1;
                } else if (blocked == 1) {
                    if (actorTypes[type][10] == 0) {
                        if (actorTypes[type][14] != 0) {
                            advanceActor(actor, 14);
                            return;
                        }
                    } else if ((flags & 0x100) != 0) {
                        if (actorTypes[type][14] != 0) {
                            advanceActor(actor, 14);
                            return;
                        }
                        if (actorTypes[type][12] != 0) {
                            advanceActor(actor, 12);
                            return;
                        }
                    }
                }
            }
        }
    }
    if (actors[actor][15] != 0) {
        return;
    }
    if ((flags & 0x8000) != 0 && (++actors[actor][7] >= actorTypes[type][10] && actorTypes[type][12] != 0)) {
        advanceActor(actor, 12);
        return;
    }
    // Interactions only while the player lives, no boss has fallen and no approach runs.
    if (actors[0][3] > 0 && state[38] == 0 && state[39] != 1) {
        if (kind == 3) {
            // 攻击判定
            if (actors[actor][5] == 2) {
                // Scans 99 down to 1 for active targets without flag 0x40, not in hit state 7, and
                // not mid-hit unless the attack lacks flag 0x4000.
                for (int other = 99; other > 0; other--) {
                    if (actor != other && actors[other][4] == 1 && (actors[other][11] == 0 || (flags & 0x4000) == 0)
                            && (actorTypes[actors[other][0]][22] & 0x40) == 0 && actors[other][15] != 7
                            && collidesWith(actor, other) == 1) {
                        int tier = 0;
                        // Damage column by attack type: 1-5 column 4, 6-10 column 5, 11-15 column
                        // 6, 16 and up column 7. Type 9 reads column 5.
                        if (type >= 16) {
                            tier = 7;
                        } else if (type >= 11) {
                            tier = 6;
                        } else if (type >= 6) {
                            tier = 5;
                        } else if (type >= 1) {
                            tier = 4;
                        }
                        int damage = damageTable[actorTypes[actors[other][0]][8] * state[5] + tier];
                        // Powered up, types below 16 deal 1.5 times; otherwise a hit in the
                        // scrolling phase adds row 0's column 2 to the gauge, and reaching 20
                        // starts 120 frames of power-up.
                        if (actors[0][7] > 0) {
                            if (type < 16) {
                                damage += damage / 2;
                            }
                        } else if (actors[0][7] == 0 && state[39] == 0) {
                            actors[0][6] += damageTable[0 * state[5] + 2];
                            if (actors[0][6] >= 20) {
                                actors[0][6] = 20;
                                actors[0][7] = 120;
                            }
                            state[20] = 0;
                        }
                        actors[other][3] -= damage;
                        if (difficulty == 2) {
                            actors[other][3] = 0;
                        }
                        showEffectBetween(actor, other);
                        if (actors[other][3] > 0) {
                            if (damageTable[actorTypes[actors[other][0]][8] * state[5] + 8] <= 1) {
                                if (damage == 0) {
                                    if (state[16] == 1 || state[16] == 2) {
                                        playSound(2, 8);
                                    } else {
                                        MidiPlayer.stopMusic();
                                    }
                                } else if (state[16] == 1 || state[16] == 2) {
                                    playSound(2, 6);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            } else if (state[16] == 1 || state[16] == 2) {
                                playSound(2, 8);
                            } else {
                                MidiPlayer.stopMusic();
                            }
                            // Surviving targets react: flag 0x1000 always via 17, flag 4 via 17 at
                            // half health or less, flag 0x20 via 12.
                            if ((actorTypes[actors[other][0]][23] & 0x1000) != 0) {
                                if (actorTypes[actors[other][0]][17] != 0) {
                                    advanceActor(other, 17);
                                }
                            } else if ((actorTypes[actors[other][0]][22] & 4) != 0) {
                                if (actors[other][3] <= damageTable[actorTypes[actors[other][0]][8] * state[5] + 0] / 2
                                        && actorTypes[actors[other][0]][17] != 0) {
                                    advanceActor(other, 17);
                                }
                            } else if ((actorTypes[actors[other][0]][22] & 0x20) != 0 && actorTypes[actors[other][0]][12] != 0) {
                                advanceActor(other, 12);
                            }
                        } else {
                            actors[other][3] = 0;
                            if (state[11] == 1) {
                                if (state[16] == 1 || state[16] == 2) {
                                    playSound(2, 7);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            }
                            // Column 9 = 1 targets spawn effect 21; blows from types 11 to 17 also
                            // start a five-frame hit pause, making the player's blink counter even
                            // so it stays visible.
                            if (damageTable[actorTypes[actors[other][0]][8] * state[5] + 9] == 1 && type <= 17) {
                                spawnActor(actors[other][1] + actorTypes[actors[other][0]][2] - 20, actors[other][2] - 10, 21);
                                if (type >= 11 && type <= 17) {
                                    state[11] = 2;
                                    state[53] = 5;
                                    if (actors[0][11] % 2 == 1) {
                                        actors[0][11]++;
                                    }
                                }
                            }
                            if (type <= 17) {
                                // Kind 0 enemies drop an item one time in ten: type 39, 40 or 41
                                // with odds 5, 3 and 2 in ten.
                                if (damageTable[actorTypes[actors[other][0]][8] * state[5] + 8] == 0 && randomBelow(10) == 0) {
                                    // 随机掉落道具
                                    int roll;
                                    if ((roll = randomBelow(10)) <= 4) {
                                        tier = 0;
                                    } else if (roll <= 7) {
                                        tier = 1;
                                    } else {
                                        tier = 2;
                                    }
                                    spawnActor(actors[other][1] + (actorTypes[actors[other][0]][2] - 20) / 2,
                                            actors[other][2] + actorTypes[actors[other][0]][3] - 20, 39 + tier);
                                }
                                // Score adds column 2 * 100 + column 3, capped at 99999999, the
                                // eight digits the HUD shows.
                                keyCodes[0] += damageTable[actorTypes[actors[other][0]][8] * state[5] + 2] * 100
                                        + damageTable[actorTypes[actors[other][0]][8] * state[5] + 3];
                                if (keyCodes[0] > 99999999) {
                                    keyCodes[0] = 99999999;
                                }
                            }
                            // Killing the boss spawns an effect and starts the defeat count in
                            // state[38].
                            if (other == state[41]) {
                                spawnActor(actors[other][1] + actorTypes[actors[other][0]][2] - 20,
                                        actors[other][2] + actorTypes[actors[other][0]][3] - 40, 21);
                                state[38] = 1;
                                stopSound(1);
                                if (state[16] == 1 || state[16] == 2) {
                                    playSound(2, 5);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            }
                            // Linked partners are unlinked unless the boss is involved, and may
                            // change type through column 13.
                            if (actors[actors[other][9]][10] == other) {
                                if (actors[other][9] != state[41]) {
                                    actors[actors[other][9]][10] = 0;
                                }
                                if ((actorTypes[actors[actors[other][9]][0]][23] & 0x4000) != 0) {
                                    advanceActor(actors[other][9], 13);
                                }
                            }
                            if (actors[actors[other][10]][9] == other) {
                                if (other != state[41]) {
                                    actors[actors[other][10]][9] = 0;
                                }
                                if ((actorTypes[actors[actors[other][10]][0]][23] & 0x2000) != 0) {
                                    advanceActor(actors[other][10], 13);
                                }
                            }
                        }
                        // For types up to 17: column 9 = 0 targets die or change now; the boss
                        // gets state 6 for 10 ticks; flag 0x10 targets are knocked back for 3, 6
                        // or 12 ticks by strength; others freeze 3. Higher types use state 7 for
                        // 10.
                        if (type <= 17) {
                            if (damageTable[actorTypes[actors[other][0]][8] * state[5] + 9] == 0) {
                                if (actors[other][3] <= 0) {
                                    if (actorTypes[actors[other][0]][16] != 0) {
                                        advanceActor(other, 16);
                                    } else {
                                        releaseActor(other);
                                    }
                                }
                            } else if (other == state[41]) {
                                if (actors[other][3] <= 0) {
                                    actors[other][15] = 6;
                                    actors[other][11] = 10;
                                }
                            } else if ((actorTypes[actors[other][0]][22] & 0x10) != 0) {
                                actors[other][15] = (short) (1 + state[46]);
                                if (type >= 11) {
                                    tier = 12;
                                } else if (type >= 6) {
                                    tier = 6;
                                } else if (type >= 1) {
                                    tier = 3;
                                }
                                actors[other][11] = (short) tier;
                            } else {
                                actors[other][15] = 6;
                                actors[other][11] = 3;
                            }
                        } else {
                            actors[other][15] = 7;
                            actors[other][11] = 10;
                        }
                        // The attack then changes via column 16 or is released unless flag 0x4000
                        // keeps it; types below 11 stop after the first target.
                        if (actorTypes[type][16] != 0) {
                            advanceActor(actor, 16);
                        } else if ((flags & 0x4000) == 0) {
                            releaseActor(actor);
                        }
                        if (type < 11) {
                            break;
                        }
                    }
                }
            }
        } else if (kind == 4) {
            // 主角拾取
            if (collidesWith(0, actor) == 1) {
                if (type == 18) {
                    keyCodes[0] += damageTable[actorTypes[type][8] * state[5] + 2] * 100
                            + damageTable[actorTypes[type][8] * state[5] + 3];
                    if (keyCodes[0] > 99999999) {
                        keyCodes[0] = 99999999;
                    }
                    if (state[16] == 1 || state[16] == 2) {
                        playSound(2, 15);
                    } else {
                        MidiPlayer.stopMusic();
                    }
                } else if (type == 19) {
                    actors[0][3] += 30;
                    if (actors[0][3] > state[34]) {
                        actors[0][3] = state[34];
                    }
                    if (state[16] == 1 || state[16] == 2) {
                        playSound(2, 14);
                    } else {
                        MidiPlayer.stopMusic();
                    }
                }
                if (actorTypes[type][16] != 0) {
                    advanceActor(actor, 16);
                    return;
                }
                releaseActor(actor);
                return;
            }
        } else {
            // 对主角造成伤害
            byte contactDamage;
            // Contact needs the player not mid-hurt and either column-1 damage or flag 0x80.
            if (actors[0][11] == 0
                    && ((contactDamage = damageTable[actorTypes[actors[actor][0]][8] * state[5] + 1]) != 0 || (flags & 0x80) != 0)
                    && collidesWith(0, actor) == 1) {
                if (contactDamage != 0) {
                    showEffectBetween(0, actor);
                }
                // Guarding cancels the damage; the first block starts the guard timer at 5.
                if (state[55] >= 1) {
                    contactDamage = 0;
                    if (state[55] == 1) {
                        state[55] = 5;
                        if (state[16] == 1 || state[16] == 2) {
                            playSound(2, 8);
                        } else {
                            MidiPlayer.stopMusic();
                        }
                    }
                }
                if (difficulty == 0) {
                    actors[0][3] -= contactDamage;
                }
                // Death clears the gauge, sets the defeated pose and starts the state[37] count.
                if (actors[0][3] <= 0) {
                    actors[0][3] = 0;
                    actors[0][11] = 0;
                    actors[0][8] = 0;
                    actors[0][7] = 0;
                    actors[0][6] = 0;
                    state[20] = 0;
                    actorTypes[0][6] = 11;
                    actorTypes[0][7] = 11;
                    state[37] = 1;
                    if (actors[actor][0] != 36 && actors[actor][0] != 37) {
                        spawnActor(playerX + 38 - 20, playerY - 10, 21);
                    }
                    stopSound(-1);
                    // 角色死亡音效
                    if (state[16] == 1 || state[16] == 2) {
                        playSound(2, 7);
                    } else {
                        MidiPlayer.stopMusic();
                    }
                } else if (contactDamage != 0) {
                    // 受伤状态
                    actors[0][11] = 10;
                    if (actors[0][7] == 0 && state[39] == 2) {
                        actors[0][6] += damageTable[0 * state[5] + 2];
                        if (actors[0][6] >= 20) {
                            actors[0][6] = 20;
                            actors[0][7] = 120;
                        }
                        state[20] = 0;
                    }
                    // 角色受伤声音
                    if (state[16] == 1 || state[16] == 2) {
                        playSound(2, 6);
                    } else {
                        MidiPlayer.stopMusic();
                    }
                }
                if ((flags & 0x80) != 0 && actorTypes[actors[actor][0]][12] != 0) {
                    advanceActor(actor, 12);
                    return;
                }
                // Kind 2 actors change via column 16 or vanish after contact unless flag 0x4000
                // keeps them.
                if (kind == 2) {
                    if (actorTypes[actors[actor][0]][16] != 0) {
                        advanceActor(actor, 16);
                        return;
                    }
                    if ((flags & 0x4000) == 0) {
                        releaseActor(actor);
                        return;
                    }
                } else if ((flags & 0x20) != 0 && actorTypes[actors[actor][0]][12] != 0) {
                    advanceActor(actor, 12);
                    return;
                }
            }
        }
    }
    // Lifetime reached: spawn the child, let a flag-2 child change via 14, then change via 15;
    // without 15 or 21, kind 4 fades for 20 ticks and others are released.
    if (actorTypes[type][11] != 0 && actors[actor][5] >= actorTypes[type][11]) {
        if (actorTypes[type][21] != 0 && ((actorTypes[type][23] & 0x8000) == 0 || actors[actor][10] == 0)) {
            spawnChild(actor);
        }
        if (actors[actors[actor][10]][9] == actor && (actorTypes[type][23] & 2) != 0
                && (actorTypes[actors[actors[actor][10]][0]][23] & 2) != 0) {
            advanceActor(actors[actor][10], 14);
        }
        if (actorTypes[type][15] != 0) {
            advanceActor(actor, 15);
            return;
        }
        actors[actor][5] = 0;
        if (actorTypes[type][15] == 0 && actorTypes[type][21] == 0) {
            if (kind == 4 && actors[actor][11] == 0) {
                actors[actor][11] = 20;
                actors[actor][15] = 7;
                actors[actor][3] = 0;
            } else {
                releaseActor(actor);
            }
        }
    }
    // Flags 1 and 2 keep the actor in view: flag 2 clamps every side, flag 1 only the side it
    // moves toward; kinds above 1 may hang out by half their size, and a clamp changes type via
    // 13.
    if (flags != 0 && ((flags & 1) != 0 || (flags & 2) != 0)) {
        // 边界限制
        int marginX;
        int marginY;
        if (kind <= 1) {
            marginX = 0;
            marginY = 0;
        } else {
            marginX = width / 2;
            marginY = height / 2;
        }
        int clampMode;
        if ((flags & 2) != 0) {
            clampMode = 1;
        } else {
            clampMode = 0;
        }
        if ((clampMode == 1 || dy < 0) && actors[actor][2] - state[28] < 0 - marginY) {
            actors[actor][2] = (short) (state[28] - marginY);
            clampMode = 2;
        }
        if ((clampMode == 1 || dy > 0) && actors[actor][2] + height - state[28] > 216 + marginY) {
            actors[actor][2] = (short) (216 - height + state[28] + marginY);
            clampMode = 2;
        }
        if ((clampMode == 1 || dx > 0) && actors[actor][1] + width - state[27] > 240 + marginX) {
            actors[actor][1] = (short) (240 - width + state[27] + marginX);
            clampMode = 2;
        }
        if ((clampMode == 1 || dx < 0) && actors[actor][1] - state[27] < 0 - marginX) {
            actors[actor][1] = (short) (state[27] - marginX);
            clampMode = 2;
        }
        if (clampMode == 2) {
            if (actorTypes[type][13] != 0) {
                advanceActor(actor, 13);
            }
            return;
        }
    }
    if (aiFlags != 0) {
        // AI触发
        if ((aiFlags & 0x20) != 0) {
            int roll;
            if ((roll = randomBelow(2)) == 0) {
                advanceActor(actor, 18);
                return;
            }
            if (roll == 1) {
                advanceActor(actor, 19);
                return;
            }
        }
        if ((aiFlags & 0x40) != 0) {
            int roll;
            if ((roll = randomBelow(3)) == 0) {
                advanceActor(actor, 18);
                return;
            }
            if (roll == 1) {
                advanceActor(actor, 19);
                return;
            }
            if (roll == 2) {
                advanceActor(actor, 20);
                return;
            }
        }
        // Distance triggers: column 18 within 60 (flag 1), 40 (0x200) or 80 (0x400) pixels, else
        // 20; 0x80 compares x only and 0x100 y only. Centres 30 and 40 apart give 2500, within 60.
        if ((aiFlags & 1) != 0 || (aiFlags & 0x200) != 0 || (aiFlags & 0x400) != 0) {
            // 取得主角中心与角色中心的距离平方
            int centerX = playerX + 24;
            int centerY = playerY + 24;
            int ownX = x + width / 2;
            int ownY = y + height / 2;
            if ((aiFlags & 0x80) != 0) {
                centerY = 0;
                ownY = 0;
            } else if ((aiFlags & 0x100) != 0) {
                centerX = 0;
                ownX = 0;
            }
            int distanceSq = (centerX - ownX) * (centerX - ownX) + (centerY - ownY) * (centerY - ownY);
            if ((aiFlags & 1) != 0) {
                if (distanceSq <= 3600) {
                    if (actorTypes[type][18] != 0) {
                        advanceActor(actor, 18);
                        return;
                    }
                } else if (actorTypes[type][20] != 0) {
                    advanceActor(actor, 20);
                    return;
                }
            } else if ((aiFlags & 0x200) != 0) {
                if (distanceSq <= 1600) {
                    if (actorTypes[type][18] != 0) {
                        advanceActor(actor, 18);
                        return;
                    }
                } else if (actorTypes[type][20] != 0) {
                    advanceActor(actor, 20);
                    return;
                }
            } else if (distanceSq <= 6400) {
                if (actorTypes[type][18] != 0) {
                    advanceActor(actor, 18);
                    return;
                }
            } else if (actorTypes[type][20] != 0) {
                advanceActor(actor, 20);
            }
            return;
        }
        if ((aiFlags & 0x80) != 0) {
            // X轴距离触发
            int distance = Math.abs(x + width / 2 - (playerX + actorTypes[0][2] / 2));
            if (actorTypes[type][19] != 0 && distance <= 20) {
                advanceActor(actor, 19);
                return;
            }
            if (actorTypes[type][18] != 0 && x <= playerX) {
                advanceActor(actor, 18);
                return;
            }
            if (actorTypes[type][20] != 0 && x > playerX) {
                advanceActor(actor, 20);
                return;
            }
        }
        if ((aiFlags & 0x100) != 0) {
            // Y轴距离触发
            int distance = Math.abs(y + height / 2 - (playerY + actorTypes[0][3] / 2));
            if (actorTypes[type][19] != 0 && distance <= 20) {
                advanceActor(actor, 19);
                return;
            }
            if (actorTypes[type][18] != 0 && y <= playerY) {
                advanceActor(actor, 18);
                return;
            }
            if (actorTypes[type][20] != 0 && y > playerY) {
                advanceActor(actor, 20);
                return;
            }
        }
    }
}

    private static int randomBelow( int bound ) {
        // The unsigned shift clears the sign bit, so the result is 0 to bound-1. For example,
        // nextInt() of -1 gives 2147483647, and for bound = 10 the result is 7. bound must be
        // positive or the modulo throws.
        return ( random.nextInt() >>> 1 ) % bound;
    }

    // Skapar actors och location
    private void loadStage() {
        // On a stage's first section it reads dmg.bin, the type table e(stage+1).mb and anchors
        // e(stage+1).eb, with a fresh actor table; every call then frees slots 1 to 99 and places
        // this section's anchors from slot 99 down, stopping below 30.
        try {
            //マップとアンカーデータを読み込む
            if ( state[36] == 0 ) {

                // dmg.bin starts with a row count and a row length, followed by rows*length bytes.
                // state[5] is the stride used when indexing damageTable.
                DataInputStream input = new DataInputStream( getClass().getResourceAsStream( "/dmg.bin" ) );
                state[4] = input.readShort();
                state[5] = input.readShort();
                damageTable = new byte[state[4] * state[5]];
                input.readFully( damageTable );
                input.close();

                //マップを読み込む

                input = new DataInputStream( getClass().getResourceAsStream( "/e" + ( state[25] + 1 ) + ".mb" ) );
                // state[0] types with state[1] columns each; this code reads columns 0 to 23.
                state[0] = input.readShort();//縦の配置数
                state[1] = input.readShort();//横の配置数
                actorTypes = new short[state[0]][state[1]];
                //マップデータを読み込む
                for ( int row = 0; row < state[0]; row++ ) {
                    for ( int col = 0; col < state[1]; col++ ) {
                        actorTypes[row][col] = input.readShort();
                    }

                }
                input.close();

                for ( int type = 0; type < state[0]; type++ ) {
                    if ( ( actorTypes[type][22] & 8 ) != 0 ) {
                        // Flag 8 types use the mirrored sheet 29 higher.
                        actorTypes[type][6] += 29;
                    }
                }

                input = new DataInputStream( getClass().getResourceAsStream( "/e" + ( state[25] + 1 ) + ".eb" ) );
                //Anchorsの一時保管領域
                state[2] = input.readShort(); //anchor縦配置数
                state[3] = input.readShort(); //anchor横配置数
                short[] anchorTmp = new short[state[2] * state[3]];
                //Set anchors
                //総anchor数を割り出す
                int anchorCount = 0;
                // anchorCount ends as the number of shorts read, so anchors gets that many rows;
                // only the first state[2] are filled.
                for ( int cell = 0; cell < anchorTmp.length; cell++ ) {
                    anchorTmp[cell] = input.readShort();
                    anchorCount++;
                }
                input.close();

                //必要なサイズのanchor配列を確定
                anchors = new short[anchorCount][4];
                //Anchorsの面倒な2次元化
                int index = 0;
                for ( int record = 0; record < state[2]; record++ ) {
                    /**
                     * Only the first four columns of each record are kept.
                     */
                    anchors[index][0] = anchorTmp[record * state[3] + 0];
                    anchors[index][1] = anchorTmp[record * state[3] + 1];
                    anchors[index][2] = anchorTmp[record * state[3] + 2];
                    anchors[index][3] = anchorTmp[record * state[3] + 3];
                    index++;
                }
                actors = new short[100][16];
            }

            for ( int actorInd = 1; actorInd < 100; actorInd++ ) {
                actors[actorInd][4] = 0;
            }

            //オブジェクトの配置と数を設定
            int slot = 99;//アクターの配置を降順に
            // Walked last to first, so the last matching anchor takes slot 99.
            for ( int anchor = anchors.length - 1; anchor >= 0; anchor-- ) {
                if ( ( ( state[25] != 4 ) && ( ( anchors[anchor][1] - 1 ) == state[26] ) )//現在の面であればアクターのインフォメーションセット
                        ||
                        ( ( state[25] == 4 ) && ( ( anchors[anchor][1] - 1 ) == state[60] ) ) ) {

                    if ( slot < 30 ) {
                        return;
                    }

                    /*actor 配置*/
                    actors[slot][0] = anchors[anchor][0];    //データの種類
                    actors[slot][1] = anchors[anchor][2];  //Y位置
                    actors[slot][2] = anchors[anchor][3];  //X位置
                    actors[slot][11] = 0;
                    actors[slot][5] = 0;
                    actors[slot][6] = 0;
                    actors[slot][7] = 0;
                    actors[slot][8] = 0;
                    actors[slot][9] = 0;
                    actors[slot][10] = 0;
                    actors[slot][12] = (short) anchor; //アンカーインデックス
                    actors[slot][13] = actorTypes[actors[slot][0]][6];
                    actors[slot][14] = actorTypes[actors[slot][0]][7];
                    actors[slot][15] = 0;
                    actors[slot][4] = 1;
                    // Unsigned health byte: -1 gives 255.
                    int health = ( 0xff & damageTable[actorTypes[actors[slot][0]][8] * state[5] + 0] );
                    actors[slot][3] = ( short ) health;
                    if ( state[54] != 0 && damageTable[( actorTypes[actors[slot][0]][8] * state[5] ) + 8] != 4 ) {
                        actors[slot][3] *= 2;
                    }
                    slot--;
                }
            }
        } catch ( Exception ex ) {
            return;
        }
        return;
    }

    // kontrollera vart man kan gå
    private static int resolveCollision( int direction ) {
        int result = 1;

        if ( direction == 3 ) {
            if ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 10 ) == 2 ) {
                state[31] = 1;
            } else {
                state[31] = 0;
            }
            if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 10 ) % 2 == 1 ) ) {
                if ( actors[0][1] > 0 ) {
                    // Snap right: screen x 30 at scroll 0 gives (40 / 24) * 24 + 24 - 10 = 38,
                    // putting the box edge at 48.
                    actors[0][1] = ( short ) ( ( ( actors[0][1] + 10 + state[27] ) / 24 ) * 24 + 24 - 10 - state[27] );
                } else {
                    actors[0][1] = -10;
                }
                result = 0;
            } else {
                int target = findTarget( 0 );
                if ( target >= 0 ) {
                    if ( actors[0][1] >= actors[target][1] - state[27] ) {
                        int inset;
                        if ( actorTypes[actors[target][0]][2] <= 30 ) {
                            inset = 0;
                        } else {
                            inset = 10;
                        }
                        actors[0][1] = ( short ) ( ( actors[target][1] - state[27] ) + actorTypes[actors[target][0]][2] - 10 - inset );
                        if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 14 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 14 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 14 ) % 2 == 1 ) ) {
                            actors[0][1] = ( short ) ( ( ( ( actors[0][1] + 14 ) + state[27] ) / 24 ) * 24 - 38 - state[27] );
                        } else if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 38 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 38 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 38 ) % 2 == 1 ) ) {
                            actors[0][1] = ( short ) ( ( ( ( actors[0][1] + 38 ) + state[27] ) / 24 ) * 24 - 38 - state[27] );
                        }
                        result = 0;
                    }
                }
            }
        } else if ( direction == 1 ) {
            if ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 38 ) == 2 ) {
                state[31] = 1;
            } else {
                state[31] = 0;
            }
            if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 38 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 38 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 38 ) % 2 == 1 ) ) {
                // Snap left: x 20 gives (58 / 24) * 24 - 38 = 10, putting the box's right edge at
                // 48.
                actors[0][1] = ( short ) ( ( ( ( actors[0][1] + 38 ) + state[27] ) / 24 ) * 24 - 38 - state[27] );
                result = 0;
            } else {
                int target = findTarget( 0 );
                if ( target >= 0 ) {
                    if ( ( actors[0][1] + 48 ) <= ( actors[target][1] + actorTypes[actors[target][0]][2] - state[27] ) ) {
                        int inset;
                        if ( actorTypes[actors[target][0]][2] <= 30 ) {
                            inset = 0;
                        } else {
                            inset = 10;
                        }
                        actors[0][1] = ( short ) ( ( ( actors[target][1] - state[27] ) - 48 ) + 10 + inset );
                        if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 34 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 34 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 34 ) % 2 == 1 ) ) {
                            if ( actors[0][1] > 0 ) {
                                actors[0][1] = ( short ) ( ( ( ( actors[0][1] + 34 ) + state[27] ) / 24 ) * 24 + 24 - 10 - state[27] );
                            } else {
                                actors[0][1] = -10;
                            }
                        } else if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 10 ) % 2 == 1 ) ) {
                            if ( actors[0][1] > 0 ) {
                                actors[0][1] = ( short ) ( ( ( ( actors[0][1] + 10 ) + state[27] ) / 24 ) * 24 + 24 - 10 - state[27] );
                            } else {
                                actors[0][1] = -10;
                            }
                        }
                        result = 0;
                    }
                }
            }
        } else if ( direction == 0 ) {
            if ( ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 10 ) == 2 ) || ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 24 ) == 2 ) || ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 38 - 1 ) == 2 ) ) {
                state[31] = 1;
            } else {
                state[31] = 0;
            }
            if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 24 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 38 - 1 ) % 2 == 1 ) ) {
                if ( actors[0][2] + 24 - 4 >= 0 ) {
                    // Snap down: y 10 gives (30 / 24) * 24 + 4 = 28, so the box top sits at 48.
                    actors[0][2] = ( short ) ( ( ( ( actors[0][2] + 24 - 4 + state[28] ) / 24 ) * 24 + 24 - state[28] ) - 24 + 4 );
                } else {
                    actors[0][2] = -20;
                }
                result = 0;
            } else {
                int target = findTarget( 0 );
                if ( target >= 0 ) {
                    if ( ( actors[0][2] + 24 - 4 ) > ( actors[target][2] - state[28] ) ) {
                        actors[0][2] = ( short ) ( ( actors[target][2] - state[28] ) + actorTypes[actors[target][0]][3] - 24 + 4 );
                        if ( ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 24 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 38 - 1 ) % 2 == 1 ) ) {
                            actors[0][2] = ( short ) ( ( ( actors[0][2] + 24 + state[28] ) / 24 ) * 24 - 24 - 24 - state[28] );
                        } else if ( ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 24 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 38 - 1 ) % 2 == 1 ) ) {
                            actors[0][2] = ( short ) ( ( ( actors[0][2] + 24 + 24 + state[28] ) / 24 ) * 24 - 24 - 24 - state[28] );
                        }
                        result = 0;
                    }
                }
            }
        } else if ( direction == 99 ) {
            int top = tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 10 );
            int middle = tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 24 );
            int bottom = tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 38 - 1 );
            boolean slowed = ( top == 2 ) || ( middle == 2 ) || ( bottom == 2 );
            boolean blocked = ( top % 2 == 1 ) || ( middle % 2 == 1 ) || ( bottom % 2 == 1 );
            if ( slowed ) {
                state[31] = 1;
            } else {
                state[31] = 0;
            }
            if ( blocked ) {
                // Snap up: y 130 gives (178 / 24) * 24 - 48 = 120, so the feet rest at 168.
                actors[0][2] = ( short ) ( ( ( actors[0][2] + 24 + 24 + state[28] ) / 24 ) * 24 - 24 - 24 - state[28] );
                result = 0;
            } else {
                int target = findTarget( 0 );
                if ( target >= 0 ) {
                    if ( ( actors[0][2] + 24 + 24 ) < ( actors[target][2] - state[28] ) + actorTypes[actors[target][0]][3] ) {
                        int inset;
                        if ( actorTypes[actors[target][0]][3] <= 30 ) {
                            inset = 0;
                        } else {
                            inset = 20;
                        }
                        actors[0][2] = ( short ) ( ( ( actors[target][2] - state[28] ) - 24 - 24 ) + inset );
                        if ( ( tileAtScrolled( actors[0][2] + 24 + 24 - 4, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 4, actors[0][1] + 24 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 4, actors[0][1] + 38 - 1 ) % 2 == 1 ) ) {
                            if ( actors[0][2] >= 0 ) {
                                actors[0][2] = ( short ) ( ( ( ( actors[0][2] + 24 + 24 - 4 + state[28] ) / 24 ) * 24 + 24 - state[28] ) - 24 + 4 );
                            } else {
                                actors[0][2] = -20;
                            }
                        } else if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 24 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 38 - 1 ) % 2 == 1 ) ) {
                            if ( actors[0][2] >= 0 ) {
                                actors[0][2] = ( short ) ( ( ( ( actors[0][2] + 24 - 4 + state[28] ) / 24 ) * 24 + 24 - state[28] ) - 24 + 4 );
                            } else {
                                actors[0][2] = -20;
                            }
                        }
                        result = 0;
                    }
                }
            }
        }
        return result;
    }

    // laddar bilderna för en grupp
    private static void loadImages( int group ) {
        int image = 0;
        int listed = 0;
        byte last = 0;
        // imageGroups[group] must list image numbers in ascending order. Its last entry is the
        // highest number scanned.
        last = imageGroups[group][imageGroups[group].length - 1];
        try {
            for ( ; image <= last; image++ ) {
                if ( image == imageGroups[group][listed] ) {
                    listed++;
                    if ( images[image] == null ) {
                        images[image] = Image.createImage( "/" + image + ".png" );
                    }
                }
            }
        } catch ( Exception ex ) {
            System.out.println( "画像読み込みエラー:" + group );
            System.out.println( "i:" + image );
            System.out.println( "cnt:" + listed );
        }
    }

    // laddar textrader från en resurs
    private void loadTextResource( String name ) {
        System.out.println( "Load:" + name );
        DataInputStream input = new DataInputStream( getClass().getResourceAsStream( "/" + name ) );
        String found[] = new String[256];
        state[42] = 0;
        state[43] = 0;
        try {
            textLines = null;
            System.out.println( "ok" );
            String text = input.readUTF();
            System.out.println( "ok2" );
            int start = 0;
            int end = 0;
            int count = 0;
            int length = text.length();
            do {
                if ( ( end = text.indexOf( 10, start ) ) >= 0 ) {
                    // On CRLF the substring stops before the CR and end moves back to the LF.
                    if ( end > 0 && text.charAt( end - 1 ) == 13 ) {
                        found[count] = text.substring( start, --end );
                        end++;
                        count++;
                    } else {
                        found[count] = text.substring( start, end );
                        count++;
                    }
                }
            } while ( end >= 0 && ( start = end + 1 ) < length );

            textLines = new String[count + 1];
            for ( int index = textLines.length - 1; index >= 0; index-- ) {
                textLines[index] = found[index];
            }

        } catch ( Exception exception ) {
            System.out.println( "e:" + exception.toString() );
            System.out.println( "LoadTxt():ERROR" );
            System.out.println( "Name:" + name );
        } finally {
            try {
                input.close();
            } catch ( Exception exception ) {
            }
        }
    }

    private void setSoftKeyLabels( String left, String right ) {
        // left is the label checked for key -6 and right for key -7 in keyPressed. An empty label
        // makes that key ignored, and state[8] = 1 arms both.
        leftLabel = left;
        rightLabel = right;
        state[6] = 0;
        state[7] = 0;
        state[8] = 1;
    }

    /**
     * Reads bit `key` of timers[2], with 0 meaning no key. KEY_NUM0 (48) is bit 48 and the FIRE
     * action (8) bit 8.
     */
    private static int isKeyHeld( int key ) {
        if ( key == 0 ) {
            return 0;
        }
        return ( ( timers[2] & ( 1L << key ) ) == 0L ? 0 : 1 );
    }

    // 点が矩形の内側にあるか
    private static boolean inRect( int x, int y, int left, int top, int width, int height ) {
        if ( ( ( ( x <= left ) || ( x >= ( left + width ) ) ) || ( y <= top ) ) || ( y >= ( top + height ) ) ) {
            return false;
        }
        return true;
    }

    // タッチ位置とキーをマッピング
    private int mapTouchToKey( int x, int y ) {
        int key = -100;
        if ( inRect( x, y, 4, 245, 50, 40 ) ) {
            key = -6;
        } else if ( inRect( x, y, 186, 245, 50, 40 ) ) {
            key = -7;
        } else if ( inRect( x, y, 57, 244, 41, 25 ) ) {
            key = Canvas.KEY_NUM1;
        } else if ( inRect( x, y, 98, 244, 44, 25 ) ) {
            key = Canvas.KEY_NUM2;
        } else if ( inRect( x, y, 142, 244, 41, 22 ) ) {
            key = Canvas.KEY_NUM3;
        } else if ( inRect( x, y, 57, 269, 33, 22 ) ) {
            key = Canvas.KEY_NUM4;
        } else if ( inRect( x, y, 90, 269, 60, 22 ) ) {
            key = Canvas.KEY_NUM5;
        } else if ( inRect( x, y, 150, 269, 33, 22 ) ) {
            key = Canvas.KEY_NUM6;
        } else if ( inRect( x, y, 57, 281, 41, 25 ) ) {
            key = Canvas.KEY_NUM7;
        } else if ( inRect( x, y, 98, 281, 44, 25 ) ) {
            key = Canvas.KEY_NUM8;
        } else if ( inRect( x, y, 142, 281, 41, 22 ) ) {
            key = Canvas.KEY_NUM9;
        } else if ( inRect( x, y, 7, 293, 46, 18 ) ) {
            key = Canvas.KEY_NUM0;
        }
        return key;

    }

    //画面を押したときのボタン
    private int mapTouchToKeyAlt( int x, int y ) {
        int key = -100;

        if ( inRect( x, y, 4, 245, 50, 40 ) ) {
            key = -6;
        } else if ( inRect( x, y, 186, 245, 50, 40 ) ) {
            key = -7;
        } else if ( inRect( x, y, 57, 244, 41, 25 ) ) {
            key = Canvas.KEY_NUM1;
        } else if ( inRect( x, y, 98, 244, 44, 25 ) ) {
            key = Canvas.KEY_NUM2;
        } else if ( inRect( x, y, 142, 244, 41, 22 ) ) {
            key = Canvas.KEY_NUM3;
        } else if ( inRect( x, y, 57, 269, 33, 22 ) ) {
            key = Canvas.KEY_NUM4;
        } else if ( inRect( x, y, 90, 266, 60, 25 ) ) {
            key = Canvas.KEY_NUM5;
        } else if ( inRect( x, y, 150, 269, 33, 22 ) ) {
            key = Canvas.KEY_NUM6;
        } else if ( inRect( x, y, 57, 281, 41, 25 ) ) {
            key = Canvas.KEY_NUM7;
        } else if ( inRect( x, y, 98, 281, 44, 150 ) ) {
            key = Canvas.KEY_NUM8;
        } else if ( inRect( x, y, 142, 281, 41, 150 ) ) {
            key = Canvas.KEY_NUM9;
        } else if ( inRect( x, y, 7, 293, 46, 150 ) ) {
            key = Canvas.KEY_NUM0;
        } else if ( inRect( x, y, 187, 293, 46, 18 ) ) {
            key = Canvas.KEY_STAR;
        }
        return key;
    }

    public final void pointerPressed( int x, int y ) {
        keyPressed( mapTouchToKeyAlt( x, y ) );
    }

    public final void pointerReleased( int x, int y ) {
        keyReleased( mapTouchToKey( x, y ) );
    }

    /**
     * Records a press: skips the splash, maps negative codes to game actions, sets the key's bit
     * in timers[2], and sets state[56] for the active attack keys. Soft keys -6 and -7 set
     * state[6] or state[7] only while armed and captioned; -11 sets state[7] always.
     */
    public final void keyPressed( int keyCode ) {
        System.out.println( "KEYCODE:" + keyCode );
        // While splashPhase is below 3, the press is swallowed: it only sets splashPhase to 3 and
        // resets splashTicks.
        if ( splashPhase < 3 ) {
            splashPhase = 3;
            splashTicks = 0;
            return;
        }
        // Handling continues after destroyApp returns.
        if ( keyCode == Canvas.KEY_POUND ) {
            try {
                game.destroyApp( false );
            } catch ( Exception exception ) {
            }
        }
        if ( keyCode == -11 ) {
            state[7] = 1;
        }
        // state[8] is tested first, so after the labels are set to null below, equals is not
        // reached again until setSoftKeyLabels restores them.
        if ( ( state[8] == 0 ) || ( ( keyCode == -6 ) && ( leftLabel.equals( "" ) ) ) || ( ( keyCode == -7 ) && ( rightLabel.equals( "" ) ) ) ) {
            return;
        }
        if ( keyCode == -6 ) {
            state[6] = 1;
        }
        if ( keyCode == -7 ) {
            state[7] = 1;
        }
        // Any soft key except one captioned with the special label disarms further soft input
        // until setSoftKeyLabels.
        if ( ( keyCode == -6 ) && ( !leftLabel.equals( "必杀" ) ) || ( keyCode == -7 ) && ( !rightLabel.equals( "必杀" ) ) ) {

            state[8] = 0;
            rightLabel = null;
            leftLabel = null;
        }
        if ( keyCode < 0 && keyCode != -100 ) {
            // Negative codes are replaced by their game action, but -100 (a touch outside every
            // region) is no key. A negative code is dropped below before it is used as a shift
            // count.
            keyCode = getGameAction( keyCode );
        }

        if ( ( keyCode & 0x80000000 ) != 0 ) {
            return;
        }

        timers[2] |= ( long ) ( 1L << keyCode );

        // keyCodes 11 to 13 are the attack keys of the active layout.
        if ( ( keyCode == keyCodes[11] ) || ( keyCode == keyCodes[12] ) || ( keyCode == keyCodes[13] ) ) {

            state[56] = 1;

        }
    }

    /**
     * Clears the key's bit and the attack-down flag; a touch release outside every region (-100)
     * changes nothing.
     */
    public final void keyReleased( int keyCode ) {
        if ( keyCode == -100 ) {
            return;
        }
        if ( keyCode < 0 ) {
            keyCode = getGameAction( keyCode );
        }

        timers[2] &= ~( 1L << keyCode );

        if ( ( keyCode == keyCodes[11] ) || ( keyCode == keyCodes[12] ) || ( keyCode == keyCodes[13] ) ) {
            state[56] = 0;
        }

    }

    /*
    DRAW THINGS
     */
    //画像の一部をクリップして描画する
    private static void drawSprite( Graphics g, int image, int width, int height, int x, int y, int srcX, int srcY ) {
        try {
            g.setClip( x, y, width, height );
            // Shifts the image so source point (srcX, srcY) lands on the clip origin. The clip
            // stays set after return.
            g.drawImage( images[image], x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT );
        } catch ( Exception exception ) {
        }
        return;
    }

    //image > 44 の画像は反転して描画する
    private static void drawSpriteFrame( ScaledGraphics g, int image, int width, int height, int x, int y, int srcX, int srcY ) {
        try {
            g.setClip( x, y, width, height );
            if ( image > 44 ) {
                // Indices above 44 reuse images[image-29] with transform 2, and the source x is
                // measured from the right. An imageWidths entry of 96 with srcX 24 and width 24 gives 48.
                g.drawRegion( images[image - 29], ( imageWidths[image - 29] - srcX ) - width, srcY, width, height, 2, x, y, Graphics.TOP | Graphics.LEFT );
            } else {
                g.drawRegion( images[image], srcX, srcY, width, height, 0, x, y, Graphics.TOP | Graphics.LEFT );

            }
            return;
        } catch ( Exception ex ) {
            return;
        }
    }

    /**
     * Draws frame `frame` of a sheet with frames `width` wide, wrapping onto rows. For sheets 46
     * and up, the two right-measured reversals cancel, so the frame's own x is drawn with the
     * mirror transform.
     */
    private static void drawPatternRows( ScaledGraphics g, int image, int width, int height, int x, int y, int frame ) {
        try {
            int clipX = x;//clip X
            int clipY = y;//clip Y
            int clipWidth = width;//Width
            int clipHeight = height;//Height
            int srcX = frame * width;//Xoff
            int srcY = 0;//Yoff

            // imageWidths[image] divided by the frame width gives frames per row. With 96 and 24, frame
            // 6 is in row 1, column 2, so the source is x 48 and y one frame height down. A width
            // of 0 throws and lands in the catch.
            if ( frame >= ( imageWidths[image] / clipWidth ) ) {
                srcY = ( frame / ( imageWidths[image] / clipWidth ) ) * clipHeight;
                srcX = ( frame % ( imageWidths[image] / clipWidth ) ) * width;
            }

            //ひっくり返りチェック
            if ( image >= 46 ) {
                srcX = ( imageWidths[image] - srcX ) - width;
            }
            g.setClip( clipX, clipY, clipWidth, clipHeight );

            if ( image > 44 ) {
                g.drawRegion( images[image - 29], ( imageWidths[image - 29] - srcX ) - width, srcY, clipWidth, clipHeight, 2, clipX, clipY, Graphics.TOP | Graphics.LEFT );
            } else {
                g.drawRegion( images[image], srcX, srcY, clipWidth, clipHeight, 0, clipX, clipY, Graphics.TOP | Graphics.LEFT );
            }

        } catch ( Exception ex ) {
            System.out.println( "GrPtn_A()エラー" );
        }
    }

    /**
     * Same drawing as drawPatternRows; loadResources uses it to cut tile images.
     */
    private static void drawPatternColumns( ScaledGraphics g, int image, int width, int height, int x, int y, int frame ) {
        try {
            int clipX = x;//clip X
            int clipY = y;//clip Y
            int clipWidth = width;//Width
            int clipHeight = height;//Height
            int srcX = frame * width;//Xoff
            int srcY = 0;//Yoff

            if ( frame >= ( imageWidths[image] / clipWidth ) ) {
                srcY = ( frame / ( imageWidths[image] / clipWidth ) ) * clipHeight;
                srcX = ( frame % ( imageWidths[image] / clipWidth ) ) * width;
            }

            //ひっくり返りチェック
            if ( image >= 46 ) {
                srcX = ( imageWidths[image] - srcX ) - width;
            }
            g.setClip( clipX, clipY, clipWidth, clipHeight );

            if ( image > 44 ) {
                g.drawRegion( images[image - 29], ( imageWidths[image - 29] - srcX ) - width, srcY, clipWidth, clipHeight, 2, clipX, clipY, Graphics.TOP | Graphics.LEFT );
            } else {
                g.drawRegion( images[image], srcX, srcY, clipWidth, clipHeight, 0, clipX, clipY, Graphics.TOP | Graphics.LEFT );
            }

        } catch ( Exception ex ) {
            System.out.println( "GrPtn_A()エラー" );
        }

    }

    // Draws one frame of a sprite sheet, clipped to the play area.
    private static void drawTile(ScaledGraphics g, int imageIndex, int frameWidth, int frameHeight, int x, int y, int frame) {
        try {
            // Clears the 40-pixel band above the origin on every call, clipped to the play area.
            g.setClip(state[12], state[13] - 40, 240, 216);
            g.setColor(0);
            g.fillRect(0, -40, 240, 40);
            int clipX = x;
            int clipY = y;
            int clipWidth = frameWidth;
            int clipHeight = frameHeight;
            int srcX = frame * frameWidth;
            int srcY = 0;
            short imageWidth = imageWidths[imageIndex];
            // Frames wrap onto further rows of the sheet
            if (frame >= imageWidth / frameWidth) {
                srcY = frame / (imageWidth / frameWidth) * frameHeight;
                srcX = frame % (imageWidth / frameWidth) * frameWidth;
            }
            if (imageIndex >= 46) {
                srcX = imageWidths[imageIndex] - srcX - frameWidth;
            }
            // Partial clipping for sprites hanging past the left, top, right or bottom of the
            // 240x216 area.
            if (x < -40) {
                clipX = 0;
                clipWidth = x + frameWidth;
            } else if (x + frameWidth >= 240) {
                clipWidth = 240 - x;
            }
            if (y < -40) {
                clipY = -40;
                clipHeight = y + frameHeight;
            } else if (y + frameHeight >= 216) {
                clipHeight = 216 - y;
            }
            // Drawn only when some part overlaps x 0..240 and y 0..266.
            if (x + frameWidth > 0 && x < 240 && y + frameHeight > 0 && y < 266) {
                g.setClip(state[12] + clipX, state[13] + clipY, clipWidth, clipHeight);
                if (imageIndex > 44) {
                    // Mirrored variant of an earlier image
                    g.drawRegion(images[imageIndex - 29], imageWidths[imageIndex - 29] - srcX - frameWidth, srcY, clipWidth, clipHeight, 2, clipX, clipY, Graphics.TOP | Graphics.LEFT);
                    return;
                }
                g.drawRegion(images[imageIndex], srcX, srcY, clipWidth, clipHeight, 0, clipX, clipY, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception e) {
            System.out.println("GrPtn_G()\u30a8\u30e9\u30fc:" + imageIndex);
        }
    }

    /**
     * Centres on the 240 logical width with font's width, then outlines through the scaling
     * Graphics version.
     */
    public static final void drawCenteredText(Graphics g, int x, int y, String text) {
        drawOutlinedText(g, x + (240 - font.stringWidth(text)) / 2, y, text);
    }

    /**
     * Centres text in the 240 logical width: a 100-wide string at x 0 starts at 70, then scaled by
     * deviceWidth/logicalWidth when drawn.
     */
    private static void drawCenteredText(ScaledGraphics g, int x, int y, String text) {
        drawOutlinedText(g, x + (240 - font.stringWidth(text)) / 2, y, text);
    }

    /**
     * Four white copies one pixel off each way, then black on top.
     */
    private static void drawOutlinedText(ScaledGraphics g, int x, int y, String text) {
        g.setColor(16777215);
        g.drawText(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
        g.drawText(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawText(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawText(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        g.drawText(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Scales logical coordinates by device/logical size; with device 480 and logical 240, x 60
     * becomes 120.
     */
    private static void drawOutlinedText(Graphics g, int x, int y, String text) {
        g.setColor(16777215);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight + 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth + 1, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth - 1, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, Graphics.TOP | Graphics.LEFT);
    }

    private static void drawShadowedText(ScaledGraphics g, int x, int y, String text) {
        g.setColor(16777215);
        g.drawText(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
        g.drawText(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawText(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawText(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        g.drawText(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Black shadow one pixel right and down, then light grey text on top.
     */
    private static void drawShadowedText(Graphics g, int x, int y, String text) {
        g.setColor(0);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth + 1, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight + 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight + 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth + 1, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, Graphics.TOP | Graphics.LEFT);
        g.setColor(15132390);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Queues a track only for the pairs state[16] 1 with kind 2, and state[16] 2 with kind 1.
     */
    private static void playSound(int kind, int track) {
        if (state[16] == 1) {
            if (kind == 2) {
                midiPlayer.queueTrack(track, false);
                return;
            }
        } else if (state[16] == 2 && kind == 1) {
            midiPlayer.queueTrack(track, true);
        }
    }

    /**
     * Stops music only for the same pairs playSound uses; other kinds, such as -1, do nothing.
     */
    private static void stopSound(int kind) {
        if (state[16] == 1) {
            if (kind == 2) {
                MidiPlayer.stopMusic();
                return;
            }
        } else if (state[16] == 2 && kind == 1) {
            MidiPlayer.stopMusic();
        }
    }

    /**
     * Stores the number as its decimal digits.
     */
    private static void appendRecordInt(RecordStore records, int value) {
        try {
            String number = Integer.toString(value);
            byte[] encoded = number.getBytes();
            records.addRecord(encoded, 0, encoded.length);
        } catch (Exception ex) {
        }
    }

    /**
     * Overwrites record recordIndex with decimal digits; any error leaves the value unsaved.
     */
    private static void writeRecordInt(int recordIndex, int value) {
        RecordStore records = null;
        byte[] encoded;
        try {
            records = RecordStore.openRecordStore("samurai", false);
            String number = Integer.toString(value);
            encoded = number.getBytes();
            records.setRecord(recordIndex, encoded, 0, encoded.length);
        } catch (Exception ex) {
        } finally {
            try {
                records.closeRecordStore();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns the stored number, or 0 when the store, record or number is missing or not a number.
     */
    private static int readRecordInt(int recordIndex) {
        RecordStore records = null;
        try {
            records = RecordStore.openRecordStore("samurai", false);
            byte[] raw = records.getRecord(recordIndex);
            String number = new String(raw);
            int value = Integer.parseInt(number);
            System.out.println("data = " + value);
            return value;
        } catch (Exception ex) {
            return 0;
        } finally {
            try {
                records.closeRecordStore();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Each time the canvas is shown again, screens display the resume overlay and held keys are
     * cleared; in play the pause box opens with no selected.
     */
    public final void showNotify() {
        state[45] = 1;
        timers[2] = 0L;

        if (state[9] == 7) {
            state[45] = 1;
            state[19] = 1;
            timers[2] = 0L;
            setSoftKeyLabels("\u786e\u5b9a", "");
        }
    }

    public final void hideNotify() {
    }
}
