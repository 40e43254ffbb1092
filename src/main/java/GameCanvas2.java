import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen canvas for the whole game. run() times two splash phases through lastKey, then
 * repaints forever. From the third phase on, paint() dispatches on the screen number in
 * m_stateTbl[9]. Most fields are static, so a second instance shares and resets the same tables.
 */
public final class GameCanvas2 extends Canvas implements Runnable, CommandListener {
    public Image logoImage;
    public int lastKey;
    public int stateTimer;
    public String title;
    public String errorText;
    public static MidiPlayer m_midiPlayer_curr;
    public ScaledGraphics drawer = new ScaledGraphics();
    /**
     * The highest slot read is m_stateTbl[60], so all 61 entries are needed.
     */
    public static short[] m_stateTbl = new short[61];
    public static long[] m_timerMngTbl = new long[5];
    /**
     * Slots 3 to 17 are filled by the constructor, so the table needs 18 entries.
     */
    public static int[] m_KeyJudgeTbl = new int[18];
    public static int[] m_KeyConTbl = new int[18];
    public static short[] m_gameData = new short[500];
    public static short[][] maparray;
    public static short[][] enemyData = new short[100][16];
    public static short[][] attackchk;
    public static short[][] syudanData = new short[72][3];
    public static byte[] m_workBytes = new byte[256];
    public static byte[] motion_data;
    public static String[] m_textLines = null;
    public StringBuffer m_textBuffer = null;
    public StringBuffer m_subTextBuffer = null;
    public static Image imgBackGround;
    public static Image[] g_img;
    public static Image[] samurai_img = new Image[75];
    public static short[] m_imageSizeTbl = {210, 167, 90, 100, 100, 100, 150, 256, 256, 256, 256, 192, 128, 128, 192, 240, 144, 144,
            96, 96, 96, 96, 96, 96, 96, 144, 128, 160, 160, 80, 192, 192, 160, 200, 120, 128, 64, 192, 160, 150, 192,
            192, 64, 192, 64, 144, 144, 96, 96, 96, 96, 96, 96, 96, 144, 128, 160, 160, 80, 192, 192, 160, 200, 120,
            128, 64, 192, 160, 150, 192, 192, 64, 192, 64};
    public static Samurai game;
    public static ScaledGraphics backDrawer = new ScaledGraphics();
    public static Graphics tcg = null;
    public static Font font;
    public static Font font2;
    public static Command[] commands = new Command[2];
    public static Random random = new Random();
    public static String[] charNames = {"\u9738\u738b\u4e38", "\u5a1c\u53ef\u9732\u9732", "\u52a0\u5c14\u798f\u7279",
            "\u590f\u6d1b\u7279", "\u4e0d\u77e5\u706b\u5e7b\u5eb5", "\u670d\u90e8\u534a\u85cf",
            "\u67f3\u751f\u5341\u5175\u536b", "\u7259\u795e\u5e7b\u5341\u90ce", "\u5929\u8349\u56db\u90ce"};
    public static String[] stageNames = {"\u6cd5\u56fd", "\u51fa\u7fbd\u5c71\u4e2d", "\u4e09\u65b9\u539f", "\u5f02\u6b21\u5143",
            "\u4fee\u7f57\u9053"};
    public static byte[][] stageOrder = {{0, 1, 2, 3, 4}, {0, 1, 2, 5, 6}};
    public static byte[] stageLengths = {5, 7, 5, 5, 5};
    public static byte[][] motionGroups = {{1, 2}, {0}, {11, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27}, {16, 25, 26},
            {3, 7, 12, 27, 28, 29, 30, 31}, {4, 8, 13, 32, 33, 34, 35, 36, 37}, {5, 9, 14, 38, 39, 40, 41, 42},
            {6, 10, 15, 43, 44}, {10, 12, 29, 30}, {10, 12, 31}, {10, 13, 35, 36}, {10, 13, 34, 37}, {10, 14, 40},
            {10, 14, 41, 42}, {10, 15, 43, 44}};
    public static byte[][] offsetXTbl = {{-7, -7, -5, -4, -3, -1, -1, 1, 1, 3, 4, 5, 7, 7}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
            {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
            {6, 6, 7, 7, 7, 7, 7, 7, 7, 0},
            {7, 7, 8, 9, 9, 9, 10, 12, 12, 10, 9, 9, 9, 8, 7, 7, 7, 6, 5, 4, 3, 2, 1, 1, -1, -1, -2, -3, -4, -5, -6, -7,
            -7, -7, -8, -9, -9, -9, -10, -12, -12, -10, -9, -9, -9, -8, -7, -7, -7, -6, -5, -4, -3, -2, -1, -1, 1, 1, 2,
            3, 4, 5, 6, 7},
            {20, 16, 0, -16, -20, -20, -16, 0, 16, 20, 20, 16, 0, -16, -20, -20, -16, 0, 16, 20, 20, 16, 0, -16, -20,
            -20, -16, 0, 16, 20}, {-4, -2, 2, 4, 0}};
    public static byte[][] offsetYTbl = {{-7, -7, -5, -4, -3, -1, -1, 1, 1, 3, 4, 5, 7, 7}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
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
    public static short[] baseXTbl = {94, 94, 94, 94, 94};
    public static short[] baseYTbl = {120, 120, 120, 120, 120};
    public static byte[][] boxTbl = {{12, 36, 21, -36, 3}, {36, 12, 48, 16, 5}, {12, 12, 48, -10, 1}, {36, 12, -36, 16, 10},
            {12, 12, -12, -10, 0}};
    public static byte[][] frameTbl = {{8, 0, 21, 1, -11, -28, 55, 0, 8, 0, 21, 1},
            {0, 0, 0, -1, -8, 0, 50, 1, -5, -28, 26, 0}};
    public static byte[][] dirOffsetTbl = {{0, -6}, {12, 0}, {8, -4}, {-12, 0}, {-8, -4}};
    public static int m_globalCount = 0;

    public GameCanvas2(Samurai samurai) {
        this.game = samurai;
        this.m_stateTbl[10] = 0;
        this.m_stateTbl[9] = 0;
        this.m_stateTbl[14] = 240;
        this.m_stateTbl[15] = 240;
        // Offsets that centre a 240x240 play area in the size held in slots 14 and 15. With both
        // at 240 they come out 0; a width of 320 would give (320 - 240) / 2 = 40.
        this.m_stateTbl[12] = (short) ((this.m_stateTbl[14] - 240) / 2);
        this.m_stateTbl[13] = (short) ((this.m_stateTbl[15] - 240) / 2);
        // Each direction is listed twice, as a Canvas game action and as a keypad key code:
        // LEFT(2)/NUM4, RIGHT(5)/NUM6, UP(1)/NUM2, DOWN(6)/NUM8, FIRE(8)/NUM5. 48 to 57 are
        // KEY_NUM0 to KEY_NUM9.
        this.m_KeyJudgeTbl[3] = 2;
        this.m_KeyJudgeTbl[4] = 52;
        this.m_KeyJudgeTbl[5] = 5;
        this.m_KeyJudgeTbl[6] = 54;
        this.m_KeyJudgeTbl[7] = 1;
        this.m_KeyJudgeTbl[8] = 50;
        this.m_KeyJudgeTbl[9] = 6;
        this.m_KeyJudgeTbl[10] = 56;
        this.m_KeyJudgeTbl[11] = 48;
        this.m_KeyJudgeTbl[12] = 53;
        this.m_KeyJudgeTbl[13] = 8;
        this.m_KeyJudgeTbl[14] = 49;
        this.m_KeyJudgeTbl[15] = 51;
        this.m_KeyJudgeTbl[16] = 55;
        this.m_KeyJudgeTbl[17] = 57;
        this.m_stateTbl[56] = 0;
        this.m_stateTbl[57] = (short) readRecordInt(5);
        try {
            this.m_midiPlayer_curr = new MidiPlayer();
            // The six values are appended only when the store is empty. RMS gives the first record
            // ID 1, so their order fixes which of IDs 1 to 6 holds which default.
            RecordStore openRecordStore = RecordStore.openRecordStore("samurai", true);
            if (openRecordStore.getNumRecords() == 0) {
                appendRecordInt(openRecordStore, 10000);
                appendRecordInt(openRecordStore, 0);
                appendRecordInt(openRecordStore, 0);
                appendRecordInt(openRecordStore, 2);
                appendRecordInt(openRecordStore, 0);
                appendRecordInt(openRecordStore, 0);
            }
            openRecordStore.closeRecordStore();
        } catch (Exception e) {
        }
        // Slot 11 is briefly reused as the saved layout index 0, 1 or 2; paint() later puts 48
        // back into it. Any other stored value leaves m_KeyConTbl at zero. 42 and 35 are KEY_STAR
        // and KEY_POUND.
        this.m_KeyJudgeTbl[11] = readRecordInt(6);
        if (this.m_KeyJudgeTbl[11] == 0) {
            this.m_KeyConTbl[8] = 50;
            this.m_KeyConTbl[10] = 56;
            this.m_KeyConTbl[6] = 54;
            this.m_KeyConTbl[4] = 52;
            this.m_KeyConTbl[11] = 48;
            this.m_KeyConTbl[12] = 53;
        } else if (this.m_KeyJudgeTbl[11] == 1) {
            this.m_KeyConTbl[8] = 50;
            this.m_KeyConTbl[10] = 56;
            this.m_KeyConTbl[6] = 54;
            this.m_KeyConTbl[4] = 53;
            this.m_KeyConTbl[11] = 52;
            this.m_KeyConTbl[12] = 42;
        } else if (this.m_KeyJudgeTbl[11] == 2) {
            this.m_KeyConTbl[8] = 50;
            this.m_KeyConTbl[10] = 56;
            this.m_KeyConTbl[6] = 53;
            this.m_KeyConTbl[4] = 52;
            this.m_KeyConTbl[11] = 54;
            this.m_KeyConTbl[12] = 35;
        }
        font = Font.getDefaultFont();
        // Font.getFont(32, 0, 8) is FACE_PROPORTIONAL, STYLE_PLAIN, SIZE_SMALL. The default font
        // is kept only if it is at most 10 pixels high.
        if (font.getHeight() > 10) {
            font = Font.getFont(32, 0, 8);
        }
        font2 = Font.getFont(32, 0, 8);
        // Left x that centres ten full-width spaces in 240 pixels. At 12 pixels per space this
        // gives (240 - 120) / 2 = 60.
        this.m_stateTbl[40] = (short) ((240 - font.stringWidth("　　　　　　　　　　")) / 2);
        this.m_timerMngTbl[3] = 0;
        this.m_timerMngTbl[4] = 0;
    }

    /**
     * lastKey holds the splash phase here, not a key: 1 and 2 last 20 ticks of 50 ms each (about
     * one second), and 3 starts the game.
     */
    public final void run() {
        this.lastKey = 1;
        this.stateTimer = 20;
        while (this.lastKey < 3) {
            while (this.stateTimer > 0) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                }
                this.stateTimer--;
                repaint();
            }
            // If lastKey already reached 3 during phase 1, phase 2 is skipped.
            if (this.lastKey >= 3) {
                break;
            }
            this.lastKey = 2;
            this.stateTimer = 20;
            while (this.stateTimer > 0) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e2) {
                }
                this.stateTimer--;
                repaint();
            }
            this.lastKey = 3;
            if (this.lastKey >= 3) {
                break;
            }
        }
        // This thread never returns; from here on it drives every repaint at a 70 ms interval.
        while (true) {
            try {
                repaint();
                Thread.sleep(70L);
            } catch (Exception e3) {
            }
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, -40, 240, 80);
        graphics.fillRect(0, -40, 240, 40);
        setFullScreenMode(true);
        this.drawer.graphics = graphics;
        graphics.setFont(font2);
        if (this.lastKey == 1) {
            try {
                if (this.logoImage == null) {
                    this.logoImage = Image.createImage("/cmcc_60.png");
                }
            } catch (Exception e) {
            }
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.drawImage(this.logoImage, (getWidth() / 2) - (this.logoImage.getWidth() / 2), (getHeight() / 2) - (this.logoImage.getHeight() / 2), 20);
            return;
        }
        if (this.lastKey == 2) {
            try {
                this.logoImage = Image.createImage("/SNK.png");
            } catch (Exception e2) {
            }
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(16777215);
            graphics.fillRect(0, (getHeight() - this.logoImage.getHeight()) / 2, getWidth(), this.logoImage.getHeight() + 1);
            graphics.drawImage(this.logoImage, (getWidth() / 2) - (this.logoImage.getWidth() / 2), (getHeight() / 2) - (this.logoImage.getHeight() / 2), 20);
            return;
        }
        if (this.lastKey == 3) {
            // Game screens draw 40 pixels lower. For example, the status strip at y = 260 to 280
            // lands on device rows 300 to 320.
            graphics.translate(0, 40);
            // m_stateTbl[9] is the current screen and m_stateTbl[10] its sub-step, where 0 means
            // first entry. Screen 8 loads resources, then switches to the screen number stored in
            // m_stateTbl[11].
            switch (this.m_stateTbl[9]) {
                case 0:
                    // The first frame only clears the screen. The next frame reads the saved
                    // settings and goes through loading screen 8 to screen 1.
                    if (this.m_stateTbl[10] == 0) {
                        this.m_stateTbl[10] = 1;
                        this.m_stateTbl[45] = 0;
                        this.tcg = graphics;
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, getWidth(), getHeight());
                        this.m_KeyJudgeTbl[8] = 50;
                        this.m_KeyJudgeTbl[10] = 56;
                        this.m_KeyJudgeTbl[6] = 54;
                        this.m_KeyJudgeTbl[4] = 52;
                        this.m_KeyJudgeTbl[11] = 48;
                        this.m_KeyJudgeTbl[12] = 53;
                        break;
                    } else {
                        this.m_KeyJudgeTbl[1] = readRecordInt(1);
                        this.m_stateTbl[23] = (short) readRecordInt(2);
                        this.m_stateTbl[24] = (short) readRecordInt(3);
                        this.m_stateTbl[16] = (short) readRecordInt(4);
                        System.out.println(new StringBuffer().append("sound = ").append(this.m_KeyJudgeTbl[16]).toString());
                        this.m_stateTbl[21] = 0;
                        this.m_stateTbl[10] = 0;
                        this.m_stateTbl[9] = 8;
                        this.m_stateTbl[11] = 1;
                        break;
                    }
                // Most screens restore slots 4, 6, 8, 10, 11 and 12 to keypad 4, 6, 2, 8, 0 and 5
                // each frame. Screens 2 and 7 skip this and keep whatever mapping they set.
                case 1:
                    this.m_KeyJudgeTbl[8] = 50;
                    this.m_KeyJudgeTbl[10] = 56;
                    this.m_KeyJudgeTbl[6] = 54;
                    this.m_KeyJudgeTbl[4] = 52;
                    this.m_KeyJudgeTbl[11] = 48;
                    this.m_KeyJudgeTbl[12] = 53;
                    drawMainMenu(this.drawer);
                    break;
                case 2:
                    drawControlMenu(this.drawer);
                    break;
                case 3:
                    this.m_KeyJudgeTbl[8] = 50;
                    this.m_KeyJudgeTbl[10] = 56;
                    this.m_KeyJudgeTbl[6] = 54;
                    this.m_KeyJudgeTbl[4] = 52;
                    this.m_KeyJudgeTbl[11] = 48;
                    this.m_KeyJudgeTbl[12] = 53;
                    drawHelpScreen(graphics);
                    break;
                case 4:
                    this.m_KeyJudgeTbl[8] = 50;
                    this.m_KeyJudgeTbl[10] = 56;
                    this.m_KeyJudgeTbl[6] = 54;
                    this.m_KeyJudgeTbl[4] = 52;
                    this.m_KeyJudgeTbl[11] = 48;
                    this.m_KeyJudgeTbl[12] = 53;
                    paintStageSelect(this.drawer);
                    break;
                case 5:
                    this.m_KeyJudgeTbl[8] = 50;
                    this.m_KeyJudgeTbl[10] = 56;
                    this.m_KeyJudgeTbl[6] = 54;
                    this.m_KeyJudgeTbl[4] = 52;
                    this.m_KeyJudgeTbl[11] = 48;
                    this.m_KeyJudgeTbl[12] = 53;
                    paintTextScreen(this.drawer);
                    break;
                case 6:
                    this.m_KeyJudgeTbl[8] = 50;
                    this.m_KeyJudgeTbl[10] = 56;
                    this.m_KeyJudgeTbl[6] = 54;
                    this.m_KeyJudgeTbl[4] = 52;
                    this.m_KeyJudgeTbl[11] = 48;
                    this.m_KeyJudgeTbl[12] = 53;
                    paintResult(this.drawer);
                    break;
                case 7:
                    renderFrame(this.drawer, graphics);
                    break;
                case 8:
                    this.m_KeyJudgeTbl[8] = 50;
                    this.m_KeyJudgeTbl[10] = 56;
                    this.m_KeyJudgeTbl[6] = 54;
                    this.m_KeyJudgeTbl[4] = 52;
                    this.m_KeyJudgeTbl[11] = 48;
                    this.m_KeyJudgeTbl[12] = 53;
                    drawGameState(this.drawer);
                    break;
                case 9:
                    this.m_KeyJudgeTbl[8] = 50;
                    this.m_KeyJudgeTbl[10] = 56;
                    this.m_KeyJudgeTbl[6] = 54;
                    this.m_KeyJudgeTbl[4] = 52;
                    this.m_KeyJudgeTbl[11] = 48;
                    this.m_KeyJudgeTbl[12] = 53;
                    paintAbout(graphics);
                    break;
            }
            // Reset the clip so the status strip still draws after a screen has narrowed it. The
            // title goes at the left and errorText 40 pixels from the right edge.
            graphics.setClip(0, 0, getWidth(), getHeight());
            graphics.setColor(0);
            graphics.fillRect(0, 260, getWidth() + 4, 20);
            if (this.title != null && this.title != "") {
                graphics.setColor(255, 255, 255);
                graphics.drawString(this.title, 0, 260, 20);
            }
            if (this.errorText != null && this.errorText != "") {
                graphics.setColor(255, 255, 255);
                graphics.drawString(this.errorText, getWidth() - 40, 260, 20);
            }
        }
    }

    /**
     * Loading screen run as a three-frame state machine on m_stateTbl[10]. Step 0 draws the
     * loading text and returns so it shows before the heavy work. Step 1 frees memory. Step 2
     * loads and switches to the target screen in m_stateTbl[11].
     */
    private void drawGameState(ScaledGraphics scaledGraphics) {
        // While the continue prompt is up (slot 45 = 1), FIRE, flag 6 or the key in slot 12
        // restarts loading toward screen 1. A sound setting of 1 or 2 also plays a sound.
        if (this.m_stateTbl[45] == 1 && (isKeyHeld(8) == 1 || this.m_stateTbl[6] == 1 || isKeyHeld(this.m_KeyJudgeTbl[12]) == 1)) {
            this.m_stateTbl[8] = 0;
            this.m_stateTbl[10] = 0;
            this.m_stateTbl[9] = 8;
            this.m_stateTbl[11] = 1;
            this.m_stateTbl[45] = 0;
            if (this.m_stateTbl[16] == 1 || this.m_stateTbl[16] == 2) {
                playSound(1, 0);
            }
        }
        // An exception in step 2 leaves m_stateTbl[10] at 2, so the load runs again on the next
        // repaint. Steps 0 and 1 advance the sub-step before anything can throw.
        try {
            if (this.m_stateTbl[10] == 0) {
                this.m_stateTbl[10] = 1;
                this.m_stateTbl[45] = 0;
                this.m_stateTbl[20] = 0;
                stopSound(-1);
                setPlayerNames("", "");
                scaledGraphics.setClip(0, 0, this.m_stateTbl[14], this.m_stateTbl[15]);
                scaledGraphics.setColor(0);
                scaledGraphics.fillRect(this.m_stateTbl[12], this.m_stateTbl[13], 240, 240);
                drawCenteredText(scaledGraphics, this.m_stateTbl[12], (this.m_stateTbl[13] + 120) - 20, "资料读取中......");
                if (this.m_stateTbl[11] == 7 && this.m_stateTbl[36] == 0) {
                    scaledGraphics.setColor(16777215);
                    scaledGraphics.drawRect(this.m_stateTbl[12] + 60, (this.m_stateTbl[13] + 240) - 100, 120, 10);
                }
                return;
            }
            if (this.m_stateTbl[10] == 1) {
                this.m_stateTbl[45] = 0;
                this.m_stateTbl[10] = 2;
                // Images are kept only when re-entering the game (slot 36 != 0) on a stage other
                // than 4.
                if (this.m_stateTbl[11] == 7 && this.m_stateTbl[36] != 0 && this.m_stateTbl[25] != 4) {
                    System.out.println("２回目以降なので解放しない");
                } else {
                    for (int i = 0; i < 75; i++) {
                        if (samurai_img[i] != null) {
                            samurai_img[i] = null;
                        }
                    }
                    imgBackGround = null;
                }
                // Entering the game always drops m_gameData and g_img. The map, enemy, attack and
                // motion data are dropped only on first entry (slot 36 = 0).
                if (this.m_stateTbl[11] == 7) {
                    if (this.m_stateTbl[36] == 0) {
                        maparray = (short[][]) null;
                        enemyData = (short[][]) null;
                        attackchk = (short[][]) null;
                        motion_data = null;
                    }
                    m_gameData = null;
                    g_img = null;
                    return;
                }
                return;
            }
            // Non-game targets load sets 1 and 0 and a 240x240 back buffer in one frame, then jump
            // straight to the target.
            if (this.m_stateTbl[11] != 7) {
                loadImageSet(1);
                loadImageSet(0);
                imgBackGround = Image.createImage(240, 240);
                backDrawer.graphics = imgBackGround.getGraphics();
                if (this.m_stateTbl[11] == 5) {
                    // The text name is "0", then the stage plus 1, then "0"; stage 2 gives "030".
                    loadTextResource(new StringBuffer().append("0").append(this.m_stateTbl[25] + 1).append(0).toString());
                }
                this.m_stateTbl[10] = 0;
                this.m_stateTbl[9] = this.m_stateTbl[11];
                return;
            }
            // One image set is loaded per frame while the progress bar advances
            if (this.m_stateTbl[36] == 0 || this.m_stateTbl[25] == 4) {
                // m_stateTbl[20] goes 0, 1, 2: the stage set (4 + stage, or 8 + slot 60 on stage
                // 4), then set 2, then set 0. The bar grows 40, 80 and 120 pixels. The frame where
                // the counter moves from 3 to 4 loads nothing and falls through to the setup
                // below.
                if (this.m_stateTbl[20] == 0) {
                    if (this.m_stateTbl[25] != 4) {
                        loadImageSet(4 + this.m_stateTbl[25]);
                    } else {
                        loadImageSet(8 + this.m_stateTbl[60]);
                    }
                } else if (this.m_stateTbl[20] == 1) {
                    loadImageSet(2);
                } else if (this.m_stateTbl[20] == 2) {
                    loadImageSet(0);
                }
                this.m_stateTbl[20]++;
                if (this.m_stateTbl[20] <= 3) {
                    scaledGraphics.setColor(16776960);
                    scaledGraphics.fillRect(this.m_stateTbl[12] + 60, (this.m_stateTbl[13] + 240) - 100, this.m_stateTbl[20] * 40, 10);
                    scaledGraphics.setColor(16777215);
                    scaledGraphics.drawRect(this.m_stateTbl[12] + 60, (this.m_stateTbl[13] + 240) - 100, 120, 10);
                    return;
                }
            } else {
                System.out.println("２回目以降なので読みこまない");
            }
            // 60 * 20 = 1200 and slot 28 = 1200 - 240 + 24 = 984. Slot 47 depends on the stage:
            // 960 for stage 3, 1200 for stage 4, otherwise 240.
            this.m_stateTbl[29] = 240;
            this.m_stateTbl[30] = (short) (60 * 20);
            this.m_stateTbl[27] = 0;
            this.m_stateTbl[28] = (short) ((this.m_stateTbl[30] - 240) + 24);
            if (this.m_stateTbl[25] == 3) {
                this.m_stateTbl[47] = 960;
            } else if (this.m_stateTbl[25] == 4) {
                this.m_stateTbl[47] = 1200;
            } else {
                this.m_stateTbl[47] = 240;
            }
            this.m_stateTbl[48] = this.m_stateTbl[30];
            if (this.m_stateTbl[25] != 4) {
                // The text name is "0", the stage plus 1, then slot 26 plus 1; stage 0 with slot
                // 26 at 1 gives "012".
                loadTextResource(new StringBuffer().append("0").append(this.m_stateTbl[25] + 1).append(this.m_stateTbl[26] + 1).toString());
            }
            this.m_stateTbl[10] = 0;
            this.m_stateTbl[9] = 7;
        } catch (Exception e) {
        }
        if (this.m_stateTbl[45] == 1) {
            scaledGraphics.setClip(0, 0, this.m_stateTbl[14], this.m_stateTbl[15]);
            scaledGraphics.setColor(6118759);
            scaledGraphics.fillRect(this.m_stateTbl[12], this.m_stateTbl[13], 240, 240);
            scaledGraphics.setColorRgb(255, 255, 255);
            drawCenteredText(scaledGraphics, this.m_stateTbl[12] - 5, this.m_stateTbl[13] + 100, "继续游戏");
            setPlayerNames("确定", "");
        }
    }
}
