import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 extends Canvas implements Runnable, CommandListener {
    public int lastKey;
    public int stateTimer;
    public String title;
    public static short[] state = new short[61];
    public static long[] timers = new long[5];
    public static int[] keyCodes = new int[18];
    public static int[] altKeyCodes = new int[18];
    /**
     * 50 rows of 10 tiles, indexed row*10+col.
     */
    public static short[] tileData = new short[500];
    public static short[][] mapCells;
    /**
     * Slot 0 is the player, kept in screen coordinates. Slots 1 to 29 are drawn unsorted on top;
     * slots 30 to 99 are depth-sorted, and their positions are in world coordinates.
     */
    public static short[][] actors = new short[100][16];
    public static short[][] drawOrder = new short[72][3];
    public static byte[] byteBuffer;
    public static String[] textLines = null;
    public static Image[] frameImages;
    public static byte[][] actionFrames = {{0, 1, 2, 3, 4}, {0, 1, 2, 5, 6}};
    /**
     * Step numerator per state[25], divided by 10 when state[31] is set.
     */
    public static byte[] frameCounts = {5, 7, 5, 5, 5};
    /**
     * Rows per facing: width, height, dx, dy, frame of the extra hit graphic.
     */
    public static byte[][] attackOffsets = {{12, 36, 21, -36, 3}, {36, 12, 48, 16, 5}, {12, 12, 48, -10, 1}, {36, 12, -36, 16, 10}, {12, 12, -12, -10, 0}};
    public static byte[][] animFrames = {{8, 0, 21, 1, -11, -28, 55, 0, 8, 0, 21, 1}, {0, 0, 0, -1, -8, 0, 50, 1, -5, -28, 26, 0}};
    /**
     * Per-facing dx, dy of the step taken with a hit and undone when standing.
     */
    public static byte[][] moveOffsets = {{0, -6}, {12, 0}, {8, -4}, {-12, 0}, {-8, -4}};

    /**
     * Draws one frame and advances the game by one tick, driven by state[10] (load phase) and
     * state[11] (mode). Any exception ends the frame silently in the catch at the bottom, leaving
     * whatever state was already changed.
     */
    private void renderFrame(ScaledGraphics scaled, Graphics graphics) {
        // In modes 0 to 2 the six remappable entries are copied back from altKeyCodes each frame.
        // This undoes the fixed keypad codes that the confirm dialog and the dialogue install.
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
            // Loading spans three calls. This one paints the waiting screen and returns, so it is
            // on screen before the next call runs loadResources and loadStage. The third call sets
            // up the stage and falls through to draw the first playing frame.
            if (state[10] == 0) {
                state[45] = 0;
                state[10] = 1;
                scaled.setClip(0, 0, state[14], state[15]);
                scaled.setColor(0);
                scaled.fillRect(state[12], state[13], 240, 240);
                drawCenteredText(scaled, state[12], state[13] + 120 - 20, "  准备中......");
                drawPatternRows(scaled, 1, 20, 10, state[12] + 40, state[13] + 120 - 15, 80, 80);
                drawPatternRows(scaled, 1, 20, 10, state[12] + 180, state[13] + 120 - 15, 100, 80);
                setPlayerNames("", "");
                return;
            } else if (state[10] == 1) {
                state[10] = 2;
                loadResources();
                loadStage();
                System.out.println("sene_start=1");
                return;
            } else if (state[10] == 2) {
                state[10] = 3;
                state[11] = 0;
                state[39] = 0;
                state[20] = 0;
                state[45] = 0;
                state[31] = 0;
                // byteBuffer is read as rows of state[5] bytes; row 0 gives the player's full
                // value (column 0) and step size (column 1). Bytes are signed, so stored values
                // above 127 come back negative. state[34] must not be zero because it divides the
                // player bar width.
                state[34] = (short) byteBuffer[0 * state[5] + 0];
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
                // One byte sets both the horizontal and the vertical step. The 48x48 size set next
                // is what the bottom clamp assumes (168 = 216 - 48).
                mapCells[0][0] = (short) byteBuffer[0 * state[5] + 1];
                mapCells[0][1] = (short) byteBuffer[0 * state[5] + 1];
                mapCells[0][2] = 48;
                mapCells[0][3] = 48;
                mapCells[0][6] = 11;
                mapCells[0][7] = 1;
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
                if (state[25] == 4) {
                    state[39] = 1;
                    // Scans slots 99 down to 30 for the first active actor whose type row
                    // (mapCells[t][8]) has 1 in column 8. That actor becomes state[41], and its
                    // value goes to state[50] as the divisor of its bar.
                    for (int idx = 99; idx >= 30; idx--) {
                        if (actors[idx][4] == 1) {
                            int stageChar = byteBuffer[mapCells[actors[idx][0]][8] * state[5] + 8];
                            if (stageChar == 1) {
                                state[41] = (short) idx;
                                state[50] = actors[idx][3];
                                break;
                            }
                        }
                    }
                } else if (state[16] == 1 || state[16] == 2) {
                    // handleKeyPress is called only when state[16] is 1 or 2; any other value
                    // calls SoundPlayer.stopMusic instead. The same pattern repeats throughout.
                    handleKeyPress(1, 1);
                } else {
                    SoundPlayer.stopMusic();
                }
                setPlayerNames("返回", "必杀");
            }
            // state[20] is 0 only after a reset and otherwise cycles 1 to 8. The score is
            // repainted every fourth frame, and the whole status strip with the gauge only when
            // state[20] is 0, so writing 0 forces a full repaint.
            if (state[20] % 4 == 0) {
                if (state[20] == 0) {
                    scaled.setClip(0, 0, state[14], state[15]);
                    scaled.setColor(13421772);
                    scaled.fillRect(state[12], state[13] + 216, 240, 24);
                    drawPatternRows(scaled, 1, 24, 24, state[12] + 4, state[13] + 216, 143, 104);
                    // Gauge of 20 cells drawn right to left, 4 px apart. While actors[0][7] is
                    // positive every cell uses frame 4. Otherwise the first actors[0][6] cells use
                    // idx/5+1 and the rest frame 0. For example, 7 gives frame 1 for cells 0 to 4,
                    // frame 2 for 5 and 6, and frame 0 for 7 to 19.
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
                // keyCodes[0] holds the score, printed as eight fixed digits, each picking a 12 px
                // glyph at source x digit*12. 12345 shows as 00012345. A score of 100,000,000 or
                // more gives a leading index of 10 or higher.
                int score = keyCodes[0];
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115, state[13] + 216 + 6, score / 10000000 * 12, 110);
                int rest1 = score % 10000000;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 12, state[13] + 216 + 6, rest1 / 1000000 * 12, 110);
                int rest2 = rest1 % 1000000;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 24, state[13] + 216 + 6, rest2 / 100000 * 12, 110);
                int rest3 = rest2 % 100000;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 36, state[13] + 216 + 6, rest3 / 10000 * 12, 110);
                int rest4 = rest3 % 10000;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 48, state[13] + 216 + 6, rest4 / 1000 * 12, 110);
                int rest5 = rest4 % 1000;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 60, state[13] + 216 + 6, rest5 / 100 * 12, 110);
                int rest6 = rest5 % 100;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 72, state[13] + 216 + 6, rest6 / 10 * 12, 110);
                int rest7 = rest6 % 10;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 84, state[13] + 216 + 6, rest7 * 12, 110);
            }
            if (++state[20] > 8) {
                state[20] = 1;
            }
            // Tiles are 24 px and the map is 10 columns by 50 rows (tileData[row*10+col]), so
            // columns cap at 10 and rows at 50. Ten rows cover the 216 px area plus one partly
            // scrolled row. state[27] and state[28] are the scroll offsets in pixels.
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
                    scaled.drawImage(frameImages[tileData[row * 10 + col]], state[12] + col * 24 - state[27], state[13] + row * 24 - state[28], 0);
                }
            }
            // Return-to-title confirmation. It repaints the whole status strip itself. state[19]
            // selects the option: 0 puts the cursor on the first line, 1 on the second.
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
                drawPatternRows(scaled, 1, 24, 24, state[12] + 4, state[13] + 216, 143, 104);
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
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115, state[13] + 216 + 6, rest1 * 12, 110);
                int rest2 = score % 10000000;
                rest1 = rest2 / 1000000;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 12, state[13] + 216 + 6, rest1 * 12, 110);
                int rest3 = rest2 % 1000000;
                rest1 = rest3 / 100000;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 24, state[13] + 216 + 6, rest1 * 12, 110);
                int rest4 = rest3 % 100000;
                rest1 = rest4 / 10000;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 36, state[13] + 216 + 6, rest1 * 12, 110);
                int rest5 = rest4 % 10000;
                rest1 = rest5 / 1000;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 48, state[13] + 216 + 6, rest1 * 12, 110);
                int rest6 = rest5 % 1000;
                rest1 = rest6 / 100;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 60, state[13] + 216 + 6, rest1 * 12, 110);
                int rest7 = rest6 % 100;
                rest1 = rest7 / 10;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 72, state[13] + 216 + 6, rest1 * 12, 110);
                rest1 = rest7 % 10;
                drawPatternRows(scaled, 1, 12, 12, state[12] + 115 + 84, state[13] + 216 + 6, rest1 * 12, 110);
                if (++state[20] > 8) {
                    state[20] = 1;
                }
                scaled.setClip(0, 240, 240, 75);
                scaled.setColor(0);
                scaled.fillRect(0, 240, 240, 75);
                if (state[19] == 0) {
                    drawPatternRows(scaled, 1, 20, 10, state[12] + 65, state[13] + 122, 100, 80);
                } else {
                    drawPatternRows(scaled, 1, 20, 10, state[12] + 65, state[13] + 142, 100, 80);
                }
                // While the dialog is open the six entries are forced to the MIDP keypad codes for
                // digits 2, 8, 6, 4, 0 and 5, so navigation works whatever the user mapping is.
                keyCodes[8] = 50;
                keyCodes[10] = 56;
                keyCodes[6] = 54;
                keyCodes[4] = 52;
                keyCodes[11] = 48;
                keyCodes[12] = 53;
                // With two options, moving either way just flips state[19].
                if (isKeyHeld(1) == 1 || isKeyHeld(6) == 1 || isKeyHeld(keyCodes[8]) == 1 || isKeyHeld(keyCodes[10]) == 1) {
                    timers[2] = 0L;
                    if (++state[19] > 1) {
                        state[19] = 0;
                    }
                    if (state[16] == 1 || state[16] == 2) {
                        handleKeyPress(2, 9);
                    } else {
                        SoundPlayer.stopMusic();
                    }
                } else if (isKeyHeld(8) == 1 || state[6] == 1 || isKeyHeld(keyCodes[12]) == 1) {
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
                                    handleKeyPress(1, 1);
                                } else {
                                    SoundPlayer.stopMusic();
                                }
                            } else if (state[39] == 2 && state[11] == 1) {
                                if (state[25] == 3) {
                                    if (state[16] == 1 || state[16] == 2) {
                                        handleKeyPress(1, 3);
                                    } else {
                                        SoundPlayer.stopMusic();
                                    }
                                } else if (state[16] == 1 || state[16] == 2) {
                                    handleKeyPress(1, 16);
                                } else {
                                    SoundPlayer.stopMusic();
                                }
                            }
                        }
                        if (state[11] == 6) {
                            setPlayerNames("返回", "跳过");
                        } else {
                            setPlayerNames("返回", "必杀");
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
                setPlayerNames("确定", "");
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
                    // Entry slide: the player rises from y 216 at 2 px per frame and stops at 168,
                    // reached when state[35] is 24. The frame alternates every two counts; 10
                    // gives y 196 and frame 2.
                    int slideY = 216 - state[35] * 2;
                    int blinkFrame = (state[35] / 2) % 2;
                    if (slideY < 168) {
                        slideY = 168;
                    }
                    drawTile(scaled, mapCells[0][6], mapCells[0][2], mapCells[0][3], 96, slideY, 1 + blinkFrame);
                    if (slideY == 168) {
                        state[11] = 1;
                    }
                }
                state[35]++;
                return;
            } else {
                // drawOrder[0] is not an entry: the sort below uses it as its swap slot, so
                // entries start at index 1 and the draw pass stops before 0. With 72 rows this
                // leaves exactly 71 entries, one for the player and one for each of slots 30 to
                // 99.
                state[51] = 1;
                // slot 0 is the player's own sprite; it is queued for depth-sorted drawing
                if (actors[0][11] % 2 == 0) {
                    // actors[0][8] runs 0 to 7, so halving and folding 3 or more back to 1 gives
                    // walk frame offsets 0,0,1,1,2,2,1,1.
                    int playerAttackFrame = actors[0][8] / 2;
                    if (playerAttackFrame >= 3) {
                        playerAttackFrame = 1;
                    }
                    drawOrder[state[51]][0] = 0;
                    // The player's position is kept in screen space (it is drawn without
                    // subtracting the scroll) while other actors are in world space. Adding
                    // state[28] makes the sort keys comparable; the key is the sprite's bottom
                    // edge.
                    drawOrder[state[51]][1] = (short) (actors[0][2] + mapCells[0][3] + state[28]);
                    drawOrder[state[51]][2] = (short) playerAttackFrame;
                    state[51]++;
                }
                for (int idx = 99; idx >= 30; idx--) {
                    if (actors[idx][4] == 1) {
                        short spriteIdx = actors[idx][0];
                        // Overlap test of the sprite rectangle (type width mapCells[t][2], height
                        // [3]) with the 240x216 play area in screen space. Actors outside are
                        // neither updated nor drawn; those wholly below the area are released,
                        // those off other edges stay allocated.
                        if (actors[idx][1] - state[27] < 240 && actors[idx][1] - state[27] + mapCells[spriteIdx][2] >= 0 && actors[idx][2] - state[28] < 216 && actors[idx][2] - state[28] + mapCells[spriteIdx][3] >= 0) {
                            if (state[11] == 1) {
                                updateSprite(idx);
                            }
                            // updateSprite may deactivate the actor, so the active flag is tested
                            // again before queuing.
                            if (actors[idx][4] == 1 && (actors[idx][15] != 7 || actors[idx][11] % 2 == 0)) {
                                short spriteType = actors[idx][0];
                                int actAttackFrames = 0;
                                // Type flag 1024 switches to the next frame once actors[idx][8]
                                // reaches 1, flag 2048 once it reaches 4; 1024 wins if both are
                                // set.
                                if ((mapCells[spriteType][22] & 1024) != 0) {
                                    if (actors[idx][8] >= 1) {
                                        actAttackFrames = 1;
                                    }
                                } else if ((mapCells[spriteType][22] & 2048) != 0) {
                                    if (actors[idx][8] >= 4) {
                                        actAttackFrames = 1;
                                    }
                                }
                                drawOrder[state[51]][0] = (short) idx;
                                drawOrder[state[51]][1] = (short) (actors[idx][2] + mapCells[spriteType][3]);
                                drawOrder[state[51]][2] = (short) actAttackFrames;
                                state[51]++;
                            }
                        } else if (actors[idx][2] - state[28] >= 216) {
                            releaseActor(idx);
                        }
                    }
                }
                // Exchange sort into descending bottom edge; index 0 only ever ends up holding a
                // borrowed row reference. Drawing walks from the highest index down, so sprites
                // with a higher bottom edge are painted first and lower ones overlap them.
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
                        // Ids 46 and up are the +29 variants used for facings 3 and 4; subtracting
                        // 29 maps them onto base ids (48 becomes 19), so one range test covers
                        // both.
                        short graphicIdx = mapCells[0][6];
                        if (graphicIdx >= 46) {
                            graphicIdx -= 29;
                        }
                        // Hit poses are ids 19 to 24 or, for facing 0, frames 5, 9 and 13. They
                        // show one frame later once more than two frames have passed since the hit
                        // (state[32] restarts at 0 on each hit). Ids 20, 23 and frame 9 also draw
                        // graphic 11 from the attackOffsets row of the current facing.
                        if ((graphicIdx >= 19 && graphicIdx <= 24 || mapCells[0][7] == 5 || mapCells[0][7] == 9 || mapCells[0][7] == 13) && state[32] > 2) {
                            attackFlag = 1;
                            if (graphicIdx == 20 || graphicIdx == 23 || mapCells[0][7] == 9) {
                                drawTile(scaled, 11, attackOffsets[state[46]][0], attackOffsets[state[46]][1], actors[0][1] + attackOffsets[state[46]][2], actors[0][2] + attackOffsets[state[46]][3], attackOffsets[state[46]][4]);
                            }
                        }
                        drawTile(scaled, mapCells[0][6], mapCells[0][2], mapCells[0][3], actors[0][1], actors[0][2], mapCells[0][7] + drawOrder[drawIndex][2] + attackFlag);
                    } else if (actors[drawOrder[drawIndex][0]][4] == 1) {
                        short actorIdx = actors[drawOrder[drawIndex][0]][0];
                        temp1 = mapCells[actorIdx][6];
                        temp2 = mapCells[actorIdx][7];
                        // A negative frame in the type table means graphic and frame come from the
                        // actor's own fields 13 and 14.
                        if (temp2 < 0) {
                            temp1 = actors[drawOrder[drawIndex][0]][13];
                            temp2 = actors[drawOrder[drawIndex][0]][14];
                        }
                        drawTile(scaled, temp1, mapCells[actorIdx][2], mapCells[actorIdx][3], actors[drawOrder[drawIndex][0]][1] - state[27], actors[drawOrder[drawIndex][0]][2] - state[28], temp2 + drawOrder[drawIndex][2]);
                    }
                }
                // slots 29 down to 1 are drawn without depth sorting
                for (int idx = 29; idx > 0; idx--) {
                    // Slots 29 down to 1 are drawn after the sorted pass, so they always appear
                    // over it.
                    if (actors[idx][4] == 1) {
                        short actorIdx = actors[idx][0];
                        if (actors[idx][1] - state[27] < 240 && actors[idx][1] - state[27] + mapCells[actorIdx][2] >= 0 && actors[idx][2] - state[28] < 216 && actors[idx][2] - state[28] + mapCells[actorIdx][3] >= 0) {
                            // In mode 2 only types 21 to 25 keep updating; other actors here stay
                            // frozen.
                            if (state[11] == 1 || state[11] == 2 && actorIdx >= 21 && actorIdx <= 25) {
                                updateSprite(idx);
                            }
                            if (actors[idx][4] == 1 && (actors[idx][15] != 7 || actors[idx][11] % 2 == 0)) {
                                short spriteType = actors[idx][0];
                                int actAttackFrames = 0;
                                if ((mapCells[spriteType][22] & 1024) != 0) {
                                    if (actors[idx][8] >= 1) {
                                        actAttackFrames = 1;
                                    }
                                } else if ((mapCells[spriteType][22] & 2048) != 0) {
                                    if (actors[idx][8] >= 4) {
                                        actAttackFrames = 1;
                                    }
                                }
                                temp1 = mapCells[spriteType][6];
                                temp2 = mapCells[spriteType][7];
                                if (temp2 < 0) {
                                    temp1 = actors[idx][13];
                                    temp2 = actors[idx][14];
                                }
                                drawTile(scaled, temp1, mapCells[spriteType][2], mapCells[spriteType][3], actors[idx][1] - state[27], actors[idx][2] - state[28], temp2 + actAttackFrames);
                            }
                        } else if (mapCells[actorIdx][11] != 0) {
                            if (state[11] == 1) {
                                updateSprite(idx);
                            }
                        } else {
                            releaseActor(idx);
                        }
                    }
                }
                if (state[11] == 6) {
                    // Same fixed keypad codes as in the confirm dialog while dialogue text is
                    // shown.
                    keyCodes[8] = 50;
                    keyCodes[10] = 56;
                    keyCodes[6] = 54;
                    keyCodes[4] = 52;
                    keyCodes[11] = 48;
                    keyCodes[12] = 53;
                    if (state[7] == 1) {
                        state[6] = 0;
                        while (true) {
                            // Dialogue format: a header line, up to two text lines, then a marker
                            // line starting with '0' (another page follows) or '1' (the
                            // conversation ends). state[42] indexes the header and state[43] the
                            // marker. Skipping scans forward to the next '1', so textLines must
                            // contain one and no line may be empty, or charAt throws and the frame
                            // ends in the catch.
                            if (textLines[state[43]].charAt(0) == '1') {
                                state[43]++;
                                state[42] = state[43];
                                // After the conversation, play resumes directly when state[38] is
                                // running; otherwise the mode 7 banner runs from state[35] = 0.
                                if (state[38] > 0) {
                                    state[11] = 1;
                                    setPlayerNames("返回", "必杀");
                                } else {
                                    state[11] = 7;
                                    setPlayerNames("返回", "必杀");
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
                    // A header starting with 'b' puts portrait sheet 3+state[25], column
                    // state[26]*50, on the left with text at x 72. Any other header puts sheet 2
                    // on the right with text at x 17.
                    if (textLines[state[42]].charAt(0) == 'b') {
                        scaled.fillRect(state[12] + 12 + 55, state[13] + 216 - 60, 170, 50);
                        drawPatternRows(scaled, 3 + state[25], 50, 50, state[12] + 12, state[13] + 216 - 60, state[26] * 50, 0);
                        drawPatternRows(scaled, 1, 10, 20, state[12] + 12 + 46, state[13] + 216 - 60 + 15, 150, 40);
                        textX = 72;
                    } else {
                        scaled.fillRect(state[12] + 12, state[13] + 216 - 60, 170, 50);
                        drawPatternRows(scaled, 2, 50, 50, state[12] + 12 + 175, state[13] + 216 - 60, 0, 0);
                        drawPatternRows(scaled, 1, 10, 20, state[12] + 12 + 170, state[13] + 216 - 60 + 15, 150, 60);
                        textX = 17;
                    }
                    scaled.setClip(0, 0, state[14], state[15]);
                    int lineIndex;
                    int lineNo = 0;
                    while (lineNo < 2) {
                        lineIndex = state[42] + 1 + lineNo;
                        // Only lines between the header and the marker are drawn, at most two.
                        if (lineIndex >= state[43]) break;
                        drawShadowedText(graphics, state[12] + textX, state[13] + 156 + 1 + lineNo * 24, textLines[lineIndex]);
                        lineNo++;
                    }
                    if (isKeyHeld(8) == 1 || isKeyHeld(keyCodes[12]) == 1) {
                        timers[2] = 0L;
                        if (textLines[state[43]].charAt(0) == '1') {
                            state[43]++;
                            state[42] = state[43];
                            if (state[38] > 0) {
                                state[11] = 1;
                                setPlayerNames("返回", "必杀");
                            } else {
                                state[11] = 7;
                                setPlayerNames("返回", "必杀");
                                state[35] = 0;
                            }
                        } else {
                            // The line after a '0' marker becomes the next header, then state[43]
                            // moves to that page's marker.
                            state[43]++;
                            state[42] = state[43];
                            while (textLines[state[43]].charAt(0) != '0' && textLines[state[43]].charAt(0) != '1') {
                                state[43]++;
                            }
                        }
                    }
                } else if (state[11] == 8) {
                    // Column col starts on count col+1 and widens 4 px per frame. Once state[35]
                    // passes 16 the load sequence restarts.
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
                    // Fills the play area on odd counts for 15 frames, then restarts loading; the
                    // next mode depends on state[25] and state[26].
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
                    // state[52] counts down from the value set on entry (10 from the trigger).
                    // Incrementing actors[0][11] each frame makes the player blink through its
                    // parity.
                    actors[0][11]++;
                    if (--state[52] == 0) {
                        state[11] = 4;
                        state[52] = 0;
                    }
                } else if (state[11] == 4) {
                    scaled.setClip(0, 0, state[14], state[15]);
                    // The graphic shows two frames of every three, for 20 frames.
                    if (state[52] % 3 < 2) {
                        drawPatternRows(scaled, 2, 40, 80, state[12] + 100, state[13] + 68, 50, 0);
                    }
                    if (++state[52] >= 20) {
                        state[11] = 5;
                        state[52] = 0;
                        actors[0][11] = 1;
                    }
                } else if (state[11] == 5) {
                    // animFrames rows are groups of four: dx, dy, graphic id, frame, relative to
                    // the player; a negative frame skips that layer. Graphics 55 and 26 are 64 px
                    // square, the rest 48. A 12-byte row holds three steps, so the sequence ends
                    // after step 2.
                    short step = state[52];
                    byte frameA = animFrames[0][step * 4 + 3];
                    byte frameB = animFrames[1][step * 4 + 3];
                    if (frameA >= 0) {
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
                        // Pose and spawned type follow the facing. Spawn coordinates add the
                        // scroll to convert from screen to world space. state[33] = 3 blocks hits
                        // until state[32] reaches 7 and clears it, and actors[0][7] = -1 starts
                        // draining the gauge.
                        if (state[46] == 0) {
                            mapCells[0][6] = 11;
                            mapCells[0][7] = 13;
                            frameB = 17;
                            temp1 = -8;
                            temp2 = -56;
                        } else if (state[46] == 1 || state[46] == 3) {
                            mapCells[0][6] = 21;
                            mapCells[0][7] = 0;
                            frameB = 16;
                            temp1 = 40;
                            temp2 = -16;
                            if (state[46] == 3) {
                                mapCells[0][6] += 29;
                                frameB = 17;
                                temp1 = -56;
                                temp2 = -16;
                            }
                        } else if (state[46] == 2 || state[46] == 4) {
                            mapCells[0][6] = 24;
                            mapCells[0][7] = 0;
                            frameB = 16;
                            temp1 = 24;
                            temp2 = -40;
                            if (state[46] == 4) {
                                mapCells[0][6] += 29;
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
                            handleKeyPress(2, 10);
                        } else {
                            SoundPlayer.stopMusic();
                        }
                    }
                }
            }
            // Banner timing: outlined text (four copies at 1 px offsets) for counts 10 to 29, a
            // graphic for 40 to 49, handleKeyPress at 40, and mode 1 from 50.
            if (state[11] == 7) {
                if (state[35] >= 10 && state[35] < 30) {
                    scaled.setColor(1);
                    scaled.setClip(0, 0, 240, 240);
                    scaled.drawText("     开 始 战 斗", 60, 100 + 1, 20);
                    scaled.drawText("     开 始 战 斗", 60, 100 - 1, 20);
                    scaled.drawText("     开 始 战 斗", 60 + 1, 100, 20);
                    scaled.drawText("     开 始 战 斗", 60 - 1, 100, 20);
                } else if (state[35] >= 40 && state[35] < 50) {
                    drawPatternRows(scaled, 1, 124, 64, state[12] + 58, state[13] + 76, 0, 122);
                }
                state[35]++;
                if (state[35] == 40) {
                    if (state[16] == 1 || state[16] == 2) {
                        handleKeyPress(2, 5);
                    } else {
                        SoundPlayer.stopMusic();
                    }
                }
                if (state[35] >= 50) {
                    state[11] = 1;
                    if (state[25] == 3) {
                        if (state[16] == 1 || state[16] == 2) {
                            handleKeyPress(1, 3);
                        } else {
                            SoundPlayer.stopMusic();
                        }
                    } else if (state[16] == 1 || state[16] == 2) {
                        handleKeyPress(1, 16);
                    } else {
                        SoundPlayer.stopMusic();
                    }
                }
            }
            // While actors[0][7] is positive the status icon blinks: drawn on even values, erased
            // on odd ones.
            if (actors[0][7] > 0) {
                if (actors[0][7] % 2 == 0) {
                    drawPatternRows(scaled, 1, 26, 26, state[12] + 3, state[13] + 216 - 2, 141, 152);
                } else {
                    scaled.setClip(0, 0, state[14], state[15]);
                    scaled.setColor(13421772);
                    scaled.fillRect(state[12], state[13] + 216, 29, 24);
                }
            }
            drawPatternRows(scaled, 1, 24, 24, state[12] + 108, state[13] + 4, 143, 80);
            drawPatternRows(scaled, 1, 100, 10, state[12] + 4, state[13] + 2, 0, 90);
            drawPatternRows(scaled, 1, 100, 10, state[12] + 136, state[13] + 2, 0, 90);
            // Width scales actors[0][3] to 98 px against state[34] and is right-aligned. For
            // example, 30 of 60 gives 49 px starting 54 px in. A zero or negative width draws
            // nothing.
            if ((temp1 = actors[0][3] * 98 / state[34]) > 0) {
                drawPatternRows(scaled, 1, temp1, 6, state[12] + 5 + (98 - temp1), state[13] + 4, 1, 101);
            }
            scaled.setClip(0, 0, state[14], state[15]);
            drawOutlinedText(scaled, state[12] + 9, state[13] + 12, characterNames[0]);
            if (state[41] != 0) {
                if (state[25] != 4) {
                    // Name index 2 + 2*state[25] + state[26]. x moves left 12 px per character
                    // beyond three, so a five-character name starts at 136. With state[25] at 4
                    // the index is 2 + state[60].
                    drawOutlinedText(scaled, state[12] + 160 - (characterNames[state[25] * 2 + state[26] + 2].length() - 3) * 12, state[13] + 12, characterNames[state[25] * 2 + state[26] + 2]);
                } else {
                    drawOutlinedText(scaled, state[12] + 160 - (characterNames[state[60] + 2].length() - 3) * 12, state[13] + 12, characterNames[state[60] + 2]);
                }
                // The opponent bar is left-aligned and uses state[50], remembered when state[41]
                // was picked, as its full value.
                if ((temp1 = actors[state[41]][3] * 98 / state[50]) > 0) {
                    drawPatternRows(scaled, 1, temp1, 6, state[12] + 137, state[13] + 4, 1, 102);
                }
            }
            if (state[11] == 1) {
                // Control runs only while the player's value is positive, state[38] is 0 and no
                // section scroll is running (state[39] is not 1).
                if (actors[0][3] > 0 && state[38] == 0 && state[39] != 1) {
                    int moveResult = 0;  // 0=none, 1=up, 2=down, 3=right, 4=left
                    // Input waits state[33]+2 frames after a hit. For example, after the first hit
                    // (state[33] is 1) state[32] must reach 3.
                    if (state[32] >= 3 + state[33] - 1) {
                        // The held pose starts only from state[55] 0. With state[57] 0 it needs
                        // one of entries 11 to 13 together with one of 9, 10, 16 or 17; with
                        // state[57] 1 it needs state[56] set.
                        if (state[55] == 0 && (state[57] == 0 && (isKeyHeld(keyCodes[11]) == 1 || isKeyHeld(keyCodes[12]) == 1 || isKeyHeld(keyCodes[13]) == 1) && (isKeyHeld(keyCodes[9]) == 1 || isKeyHeld(keyCodes[10]) == 1 || isKeyHeld(keyCodes[16]) == 1 || isKeyHeld(keyCodes[17]) == 1) || state[57] == 1 && state[56] == 1)) {
                            state[55] = 1;
                            actors[0][8] = 0;
                            if (state[46] == 1 || state[46] == 3) {
                                mapCells[0][6] = 18;
                                mapCells[0][7] = 0;
                                if (state[46] == 3) {
                                    mapCells[0][6] += 29;
                                }
                            } else if (state[46] == 0) {
                                mapCells[0][6] = 11;
                                mapCells[0][7] = 7;
                            } else if (state[46] == 2 || state[46] == 4) {
                                mapCells[0][6] = 18;
                                mapCells[0][7] = 1;
                                if (state[46] == 4) {
                                    mapCells[0][6] += 29;
                                }
                            }
                            if (state[16] == 1 || state[16] == 2) {
                                handleKeyPress(2, 9);
                            } else {
                                SoundPlayer.stopMusic();
                            }
                        }
                        // Movement is allowed while state[55] is 0 or negative. Entries 14 to 17
                        // appear in both the horizontal and vertical tests, so each moves on two
                        // axes: 14 left and up, 15 right and up, 16 left and down, 17 right and
                        // down.
                        if (state[55] <= 0) {
                            if (isKeyHeld(keyCodes[3]) == 1 || isKeyHeld(keyCodes[4]) == 1 || isKeyHeld(keyCodes[14]) == 1 || isKeyHeld(keyCodes[16]) == 1) {
                                // Pressing against the opposite side facing only turns on that
                                // frame. With state[31] set the step is scaled by
                                // frameCounts[state[25]]/10, so a step of 8 and a count of 7 give
                                // 5.
                                if (state[46] != 1) {
                                    if (state[31] == 0) {
                                        actors[0][1] -= mapCells[0][0];
                                    } else {
                                        actors[0][1] -= mapCells[0][0] * frameCounts[state[25]] / 10;
                                    }
                                }
                                state[46] = 3;
                                mapCells[0][6] = 45;
                                mapCells[0][7] = 0;
                                actors[0][8]++;
                                resolveCollision(3);
                                moveResult = 4;
                            } else if (isKeyHeld(keyCodes[5]) == 1 || isKeyHeld(keyCodes[6]) == 1 || isKeyHeld(keyCodes[15]) == 1 || isKeyHeld(keyCodes[17]) == 1) {
                                if (state[46] != 3) {
                                    if (state[31] == 0) {
                                        actors[0][1] += mapCells[0][0];
                                    } else {
                                        actors[0][1] += mapCells[0][0] * frameCounts[state[25]] / 10;
                                    }
                                }
                                state[46] = 1;
                                mapCells[0][6] = 16;
                                mapCells[0][7] = 0;
                                actors[0][8]++;
                                resolveCollision(1);
                                moveResult = 3;
                            }
                            if (isKeyHeld(keyCodes[7]) == 1 || isKeyHeld(keyCodes[8]) == 1 || isKeyHeld(keyCodes[14]) == 1 || isKeyHeld(keyCodes[15]) == 1) {
                                if (state[31] == 0) {
                                    actors[0][2] -= mapCells[0][1];
                                } else {
                                    actors[0][2] -= mapCells[0][1] * frameCounts[state[25]] / 10;
                                }
                                // Facing after a vertical key depends on this frame's horizontal
                                // result. Alone it gives 0; with right it gives 2 going up and 4
                                // going down; with left it is the reverse.
                                if (moveResult == 0) {
                                    state[46] = 0;
                                    mapCells[0][6] = 11;
                                    mapCells[0][7] = 1;
                                    actors[0][8]++;
                                } else if (moveResult == 3) {
                                    state[46] = 2;
                                    mapCells[0][6] = 17;
                                    mapCells[0][7] = 0;
                                } else {
                                    state[46] = 4;
                                    mapCells[0][6] = 46;
                                    mapCells[0][7] = 0;
                                }
                                resolveCollision(0);
                                moveResult = 1;
                            } else if (isKeyHeld(keyCodes[9]) == 1 || isKeyHeld(keyCodes[10]) == 1 || isKeyHeld(keyCodes[16]) == 1 || isKeyHeld(keyCodes[17]) == 1) {
                                if (state[31] == 0) {
                                    actors[0][2] += mapCells[0][1];
                                } else {
                                    actors[0][2] += mapCells[0][1] * frameCounts[state[25]] / 10;
                                }
                                if (moveResult == 0) {
                                    state[46] = 0;
                                    mapCells[0][6] = 11;
                                    mapCells[0][7] = 1;
                                    actors[0][8]++;
                                } else if (moveResult == 3) {
                                    state[46] = 4;
                                    mapCells[0][6] = 46;
                                    mapCells[0][7] = 0;
                                } else {
                                    state[46] = 2;
                                    mapCells[0][6] = 17;
                                    mapCells[0][7] = 0;
                                }
                                // Keeps the player's bottom edge at or above 216.
                                if (actors[0][2] + 48 >= 216) {
                                    actors[0][2] = 168;
                                }
                                resolveCollision(99);
                                moveResult = 2;
                            } else if (moveResult == 0) {
                                // standing still: idle pose for the current facing
                                if (state[46] == 0) {
                                    mapCells[0][6] = 11;
                                    mapCells[0][7] = 1;
                                } else if (state[46] == 1) {
                                    mapCells[0][6] = 16;
                                    mapCells[0][7] = 0;
                                } else if (state[46] == 2) {
                                    mapCells[0][6] = 17;
                                    mapCells[0][7] = 0;
                                } else if (state[46] == 3) {
                                    mapCells[0][6] = 45;
                                    mapCells[0][7] = 0;
                                } else {
                                    mapCells[0][6] = 46;
                                    mapCells[0][7] = 0;
                                }
                                actors[0][8] = 2;
                                // state[58] 1 means the last hit's moveOffsets step was taken and
                                // resolveCollision returned 1 for it. Standing still undoes that
                                // step once.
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
                    // Any movement discards the pending undo.
                    if (moveResult != 0) {
                        state[58] = 0;
                    }
                    // With state[57] 0, releasing all of entries 9, 10, 16 and 17 ends the held
                    // pose.
                    if (state[55] == 1 && state[57] == 0 && isKeyHeld(keyCodes[9]) == 0 && isKeyHeld(keyCodes[10]) == 0 && isKeyHeld(keyCodes[16]) == 0 && isKeyHeld(keyCodes[17]) == 0) {
                        state[55] = 0;
                    }
                    // state[33] counts hits in the current chain (0 to 2) and state[32] counts
                    // frames since the last one. spriteIndex = 1 + 5*hit + facing, giving 1 to 15;
                    // the second hit facing 3 gives 9. Ranges 1-5, 6-10 and 11-15 select the
                    // handleKeyPress argument.
                    if (state[33] <= 2 && state[32] > 2) {
                        if (state[57] == 0 && state[55] == 0 && state[56] == 1 || state[57] == 1 && state[55] == 1 && state[56] == 0) {
                            state[55] = 0;
                            state[56] = 0;
                            int spriteIndex = 1 + state[33] * 5 + state[46];
                            actors[0][8] = 0;
                            if (state[46] == 1 || state[46] == 3) {
                                mapCells[0][6] = (short) (19 + state[33]);
                                if (state[33] == 0 || state[33] == 1) {
                                }
                                mapCells[0][7] = 0;
                                if (state[46] == 3) {
                                    mapCells[0][6] += 29;
                                }
                            } else if (state[46] == 0) {
                                mapCells[0][6] = 11;
                                if (state[33] == 0) {
                                    mapCells[0][7] = 5;
                                } else if (state[33] == 1) {
                                    mapCells[0][7] = 9;
                                } else {
                                    mapCells[0][7] = 13;
                                }
                            } else if (state[46] == 2 || state[46] == 4) {
                                mapCells[0][6] = (short) (22 + state[33]);
                                if (state[33] == 0 || state[33] == 1) {
                                }
                                mapCells[0][7] = 0;
                                if (state[46] == 4) {
                                    mapCells[0][6] += 29;
                                }
                            }
                            // The hit step is taken only when standing and no earlier step is
                            // pending.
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
                            spawnActor(actors[0][1] + mapCells[spriteIndex][4] + state[27], actors[0][2] + mapCells[spriteIndex][5] + state[28], spriteIndex);
                            if (spriteIndex >= 11) {
                                if (state[16] == 1 || state[16] == 2) {
                                    handleKeyPress(2, 9);
                                } else {
                                    SoundPlayer.stopMusic();
                                }
                            } else if (spriteIndex >= 6) {
                                if (state[16] == 1 || state[16] == 2) {
                                    handleKeyPress(2, 17);
                                } else {
                                    SoundPlayer.stopMusic();
                                }
                            } else if (spriteIndex >= 1) {
                                if (state[16] == 1 || state[16] == 2) {
                                    handleKeyPress(2, 18);
                                } else {
                                    SoundPlayer.stopMusic();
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
                                    handleKeyPress(2, 12);
                                } else {
                                    SoundPlayer.stopMusic();
                                }
                            }
                        }
                    }
                }
                // Walk counter wraps at 8.
                if (actors[0][8] >= 8) {
                    actors[0][8] = 0;
                }
                if (actors[0][11] > 0) {
                    actors[0][11]--;
                }
                // Values above 1 count down, and reaching 1 jumps to -3. The negative values then
                // count back to 0: a 3-frame gap before the pose can start again.
                if (state[55] > 1) {
                    if (--state[55] == 1) {
                        state[55] = -3;
                    }
                } else if (state[55] < 0) {
                    state[55]++;
                }
                // state[32] stops at 7, and reaching it ends the chain by clearing state[33].
                if (state[32] < 7 && ++state[32] == 7) {
                    state[33] = 0;
                    state[32] = 7;
                }
                if (state[39] != 1) {
                    // Positive values count down and become -1 at 0. While -1, actors[0][6] drains
                    // by 2 per frame to 0 and the status strip is fully repainted each frame.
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
                    if (state[39] == 1) {
                        // Section scroll: the view moves up 6 px per frame to state[47]-240, the
                        // player eases 4 px per frame to y 168, and the opponent's value refills
                        // by 5 per frame. When both views are in place the bounds move up 240
                        // (state[47] top, state[48] = top + 216) and mode 6, or mode 7 when
                        // state[25] is 4, begins.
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
                            state[47] -= 240;
                            state[48] = (short) (state[47] + 216);
                            actors[state[41]][3] = state[50];
                            if (state[25] == 4) {
                                state[11] = 7;
                                state[35] = 0;
                            } else {
                                state[11] = 6;
                                setPlayerNames("返回", "跳过");
                                timers[2] = 0L;
                                while (textLines[state[43]].charAt(0) != '0' && textLines[state[43]].charAt(0) != '1') {
                                    state[43]++;
                                }
                            }
                        }
                    } else if (state[39] == 0) {
                        int scrollDelta = 0;
                        // Below the section top, a player y+20 above 144 scrolls the view by the
                        // gap and pins the player at 124; y 100 scrolls up 24. At the top, y+20
                        // below 48 starts the section scroll and zeroes the opponent's value, kept
                        // in state[50] until it refills.
                        if (state[28] > state[47] && actors[0][2] + 20 < 144) {
                            scrollDelta = -(144 - (actors[0][2] + 20));
                            actors[0][2] = 124;
                        } else if (actors[0][2] + 20 < 48) {
                            for (int idx2 = 99; idx2 >= 30; idx2--) {
                                if (actors[idx2][4] == 1 && actors[idx2][3] > 0) {
                                    int stageVal = byteBuffer[mapCells[actors[idx2][0]][8] * state[5] + 8];
                                    if (stageVal == 1) {
                                        state[41] = (short) idx2;
                                        state[50] = actors[idx2][3];
                                        actors[idx2][3] = 0;
                                        break;
                                    }
                                }
                            }
                            state[39] = 1;
                            mapCells[0][6] = 11;
                            mapCells[0][7] = 1;
                            stopSound(-1);
                        }
                        // Keeps the scroll within state[47] to state[48]-216.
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
                // Once started, state[37] counts up. After 50 frames, or 20 with state[56] set,
                // the load sequence restarts.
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
                    // Counts 25 to 29 paint the play area white. At 25 the player is centred at
                    // the bottom (width 48 gives x 96, y = 156 - height) and the opponent is
                    // centred 40 px into the view.
                    if (state[38] >= 25 && state[38] < 30) {
                        if (state[38] == 25) {
                            actors[0][1] = (short) ((240 - mapCells[0][2]) / 2);
                            actors[0][2] = (short) (156 - mapCells[0][3]);
                            actors[0][11] = 0;
                            mapCells[0][6] = 11;
                            mapCells[0][7] = 1;
                            actors[0][8] = 0;
                            actors[state[41]][1] = (short) (state[27] + (240 - mapCells[actors[state[41]][0]][2]) / 2);
                            actors[state[41]][2] = (short) (state[28] + 40);
                            actors[state[41]][11] = 0;
                        }
                        scaled.setClip(0, 0, state[14], state[15]);
                        scaled.setColor(16777215);
                        scaled.fillRect(state[12], state[13], 240, 216);
                    } else {
                        // At 30 the dialogue starts unless state[25] is 4. At 35 advanceActor runs
                        // for types with field 16 set. After 40 it waits until 60 or until
                        // state[56] is set.
                        if (state[38] == 30) {
                            if (state[25] != 4) {
                                state[11] = 6;
                                setPlayerNames("返回", "跳过");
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
                            if (state[25] != 4 && mapCells[actors[state[41]][0]][16] != 0) {
                                advanceActor(state[41], 16);
                            }
                            return;
                        } else if (state[38] > 40 && (state[38] > 60 || state[56] == 1)) {
                            // With state[25] at 4, state[59] counts up to 999 and state[60] cycles
                            // 0 to 6. Otherwise, once state[26] reaches 2, state[44] moves on and
                            // state[25] is read from actionFrames[0], which has five entries; the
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
                                state[25] = (short) actionFrames[0][state[44]];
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
                            // keyCodes[1] holds the high score. It is raised and written to record
                            // 1 whenever the current score beats it.
                            if (keyCodes[0] > keyCodes[1]) {
                                System.out.println(new StringBuffer().append("ハイスコアの更新2:").append(keyCodes[0]).toString());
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

}
