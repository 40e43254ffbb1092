import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameCanvas2 extends Canvas implements Runnable, CommandListener {
    public int lastKey;
    public int stateTimer;
    public String title;
    public String errorText;

    public static MidiPlayer currentScene;
    public static short[] state = new short[61];
    public static long[] timers = new long[5];
    public static int[] keyCodes = new int[18];
    public static Image[] images = new Image[75];
    public static Font font;

    // Draws one frame of a sprite sheet, clipped to the play area.
    private static void drawTile(ScaledGraphics g, int imageIndex, int frameWidth, int frameHeight, int x, int y, int frame) {
        try {
            // Blacks out the 40-pixel band above the play area first; all drawing is offset by
            // state[12], state[13].
            g.setClip(state[12], state[13] - 40, 240, 216);
            g.setColor(0);
            g.fillRect(0, -40, 240, 40);
            int clipX = x;
            int clipY = y;
            int clipWidth = frameWidth;
            int clipHeight = frameHeight;
            int srcX = frame * frameWidth;
            int srcY = 0;
            short imageWidth = speedTable[imageIndex];
            // Frames wrap onto further rows of the sheet
            if (frame >= imageWidth / frameWidth) {
                // With a 120-wide sheet and 40-wide frames there are 3 frames per row, so frame 4
                // reads from srcX 40, srcY one frameHeight down.
                srcY = frame / (imageWidth / frameWidth) * frameHeight;
                srcX = frame % (imageWidth / frameWidth) * frameWidth;
            }
            if (imageIndex >= 46) {
                // From index 46 up, srcX is counted from the right edge of the sheet: width 120,
                // frame width 40, srcX 0 becomes 80.
                srcX = speedTable[imageIndex] - srcX - frameWidth;
            }
            // Clips a frame that starts left of -40 at x 0, with its width cut by the overhang.
            if (x < -40) {
                clipX = 0;
                clipWidth = x + frameWidth;
            } else if (x + frameWidth >= 280) {
                clipWidth = 240 - x;
            }
            if (y < -40) {
                clipY = -40;
                clipHeight = y + frameHeight;
            } else if (y + frameHeight >= 216) {
                clipHeight = 216 - y;
            }
            // Draws only if some part of the frame overlaps the area; otherwise nothing is drawn.
            if (x + frameWidth > 0 && x < 240 && y + frameHeight > 0 && y < 266) {
                g.setClip(state[12] + clipX, state[13] + clipY, clipWidth, clipHeight);
                // Indices above 44 draw images[imageIndex - 29] with transform 2 (mirror), so
                // index 45 uses image 16 and that image's width.
                if (imageIndex > 44) {
                    // Mirrored variant of an earlier image
                    g.drawRegion(images[imageIndex - 29], speedTable[imageIndex - 29] - srcX - frameWidth, srcY, clipWidth, clipHeight, 2, clipX, clipY, 20);
                    return;
                }
                g.drawRegion(images[imageIndex], srcX, srcY, clipWidth, clipHeight, 0, clipX, clipY, 20);
            }
        } catch (Exception e) {
            // Any drawing error only logs the image index, and the frame is skipped.
            System.out.println("GrPtn_G()\u30a8\u30e9\u30fc:" + imageIndex);
        }
    }

    public static final void drawCenteredText(Graphics g, int x, int y, String text) {
        drawOutlinedText(g, (x + (240 - font.stringWidth(text)) / 2) * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y, text);
    }

    /**
     * Centres text in the 240 logical width: a 100-wide string at x 0 starts at 70, then scaled by
     * deviceWidth/logicalWidth.
     */
    private static void drawCenteredText(ScaledGraphics g, int x, int y, String text) {
        drawOutlinedText(g, (x + (240 - font.stringWidth(text)) / 2) * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y, text);
    }

    /**
     * White is drawn at four one-pixel offsets before the black text, so the black stays on top as
     * an outline.
     */
    private static void drawOutlinedText(ScaledGraphics g, int x, int y, String text) {
        g.setColor(16777215);
        g.drawString(text, x, y + 1, 20);
        g.drawString(text, x, y - 1, 20);
        g.drawString(text, x + 1, y, 20);
        g.drawString(text, x - 1, y, 20);
        g.setColor(0);
        g.drawString(text, x, y, 20);
    }

    /**
     * Scales logical coordinates before adding the offsets, so the outline is one device pixel
     * wide.
     */
    private static void drawOutlinedText(Graphics g, int x, int y, String text) {
        g.setColor(16777215);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight + 1, 20);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight - 1, 20);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth + 1, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, 20);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth - 1, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, 20);
        g.setColor(0);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, 20);
    }

    private static void drawShadowedText(ScaledGraphics g, int x, int y, String text) {
        g.setColor(16777215);
        g.drawString(text, x, y + 1, 20);
        g.drawString(text, x + 1, y, 20);
        g.drawString(text, x, y - 1, 20);
        g.drawString(text, x - 1, y, 20);
        g.setColor(0);
        g.drawString(text, x, y, 20);
    }

    /**
     * Black copies down and to the right, then light grey on top, give a drop shadow.
     */
    private static void drawShadowedText(Graphics g, int x, int y, String text) {
        g.setColor(0);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth + 1, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight + 1, 20);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight + 1, 20);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth + 1, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, 20);
        g.setColor(15132390);
        g.drawString(text, x * ScaledGraphics.deviceWidth / ScaledGraphics.logicalWidth, y * ScaledGraphics.deviceHeight / ScaledGraphics.logicalHeight, 20);
    }

    /**
     * Queues a track only for the pairs state[16] 1 with track 2, and state[16] 2 with track 1.
     */
    private static void handleKeyPress(int track, int flags) {
        if (state[16] == 1) {
            if (track == 2) {
                currentScene.queueTrack(flags, false);
                return;
            }
        } else if (state[16] == 2 && track == 1) {
            currentScene.queueTrack(flags, true);
        }
    }

    private static void handleKeyPress(int key) {
        if (state[16] == 1) {
            if (key == 2) {
                MidiPlayer.stopMusic();
                return;
            }
        } else if (state[16] == 2 && key == 1) {
            MidiPlayer.stopMusic();
        }
    }

    /**
     * Stores the value as decimal text. The caller opens and closes the store, and failures are
     * ignored.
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
     * The store must already exist because it is opened without creating it. Any failure leaves
     * the record unchanged.
     */
    private static void writeRecordInt(int recordIndex, int value) {
        RecordStore records;
        byte[] encoded;
        try {
            records = RecordStore.openRecordStore("samurai", false);
            String number = Integer.toString(value);
            encoded = number.getBytes();
            records.setRecord(recordIndex, encoded, 0, encoded.length);
            records.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    /**
     * Returns 0 on any failure, so a missing record reads the same as a stored 0.
     */
    private static int readRecordInt(int recordIndex) {
        try {
            RecordStore records = RecordStore.openRecordStore("samurai", false);
            byte[] raw = records.getRecord(recordIndex);
            String number = new String(raw);
            int value = Integer.parseInt(number);
            System.out.println("data = " + value);
            records.closeRecordStore();
            return value;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Runs each time the canvas becomes visible, resetting state[45] and timers[2].
     */
    public final void showNotify() {
        state[45] = 1;
        timers[2] = 0L;

        if (state[9] == 7) {
            state[45] = 1;
            timers[2] = 0L;
            setPlayerNames("\u786e\u5b9a", "");
        }
    }

    public final void hideNotify() {
    }
}
