import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Canvas whose game state lives in static arrays shared by the static helpers below. Actors are
 * indexed by slot: slot 0 is the player, 1..29 and 30..99 are the two spawn pools.
 */
public final class GameCanvas2 extends Canvas implements Runnable, CommandListener {
    public int lastKey;
    public int stateTimer;
    public String title;
    public String errorText;
    public static short[] state = new short[61];
    public static long[] timers = new long[5];
    public static short[] tileData = new short[500];
    public static short[][] mapCells;
    /**
     * Actor row: [0] type (a mapCells row), [1] x, [2] y, [3] health, [4] 1 while the slot is in
     * use, [9]/[10] linked partner slots where 0 means no link. The player's x/y are screen
     * coordinates; everyone else's are map coordinates.
     */
    public static short[][] actors = new short[100][16];
    public static byte[] byteData = new byte[256];
    public static byte[] byteBuffer;
    public static Image[] frameImages;
    public static Command[] commands = new Command[2];

    public final void commandAction(Command command, Displayable displayable) {
        // Presses are ignored once state[8] is cleared or the label is empty.
        if (state[8] == 0 || command.getLabel().equals("")) {
            return;
        }

        if (command == commands[0]) {
            state[6] = 1;
        }
        else if (command == commands[1]) {
            state[7] = 1;
        }

        // The 必杀 label leaves both commands installed so it can be pressed again. Any other press
        // uninstalls both and clears state[8], so only one such press is ever taken.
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

    private void loadResources() {
        byte[] mapData = null;
        try {
            int mapIndex;
            if (state[25] == 4) {
                mapIndex = 7;
            }
            else {
                // Picks the pack entry: state[25]=2 with state[26] set gives entry 5, and
                // state[25]=4 starts from entry 7.
                mapIndex = state[25] * 2;
            }

            if (state[26] != 0) {
                ++mapIndex;
            }

            // Each entry in the pack is prefixed with a big-endian 16-bit length
            InputStream stream = this.getClass().getResourceAsStream("map.pac");
            for (int entry = 0; entry < 8; ++entry) {
                // Earlier entries are read in full only to skip them; mapData keeps just the
                // chosen one.
                mapData = new byte[(stream.read() << 8) + stream.read()];
                stream.read(mapData, 0, mapData.length);
                if (entry == mapIndex) {
                    break;
                }

                mapData = null;
            }

            stream.close();
            tileData = new short[500];
            short maxTile = 0;
            // Tile numbers start at byte 2 of the entry, one per cell, 500 cells.
            for (int cell = 0; cell < 500; ++cell) {
                int tile;
                // Bytes are signed, so this lifts them to 0..255 before they index byteData and
                // frameImages.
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
                stream.read(moveData, 0, moveData.length);
                if (entry == moveIndex) {
                    break;
                }

                moveData = null;
            }

            stream.close();
            // byteData holds one value per possible tile number (0..255), taken from the
            // state[25]th entry of idou.pac.
            for (int index = 0; index < 256; ++index) {
                byteData[index] = moveData[index];
            }

            int pattern;
            if (state[25] == 4) {
                pattern = 10;
            }
            else {
                pattern = state[25] + 7;
            }

            // One 24x24 image per tile number up to the highest seen, so every tileData value
            // indexes an image.
            frameImages = new Image[maxTile + 1];
            ScaledGraphics graphics = new ScaledGraphics();
            for (int tile = 0; tile <= maxTile; ++tile) {
                frameImages[tile] = Image.createImage(24, 24);
                graphics.graphics = frameImages[tile].getGraphics();
                drawPatternColumns(graphics, pattern, 24, 24, 0, 0, tile);
            }
        }
        catch (Exception e) {
            // Failures are only printed. tileData may already hold the new map when a later step
            // fails.
            System.out.println(new StringBuffer().append("e = ").append(e.toString()).toString());
        }
    }

    private static int tileAtScrolled(int y, int x) {
        // Adds the scroll offsets so screen coordinates become map coordinates.
        x += state[27];
        y += state[28];
        // Anything outside [0, state[29]) horizontally or [state[47], state[48]) vertically counts
        // as 1. Otherwise the row is turned into a cell index: with state[29]=240 (10 columns),
        // x=50, y=30 gives 1*240/24 + 2 = cell 12.
        int value = x < 0 || x >= state[29] || y < state[47] || y >= state[48] ? 1 : byteData[tileData[y / 24 * state[29] / 24 + x / 24]];

        return value;
    }

    private static int tileAt(int y, int x) {
        int value = x < 0 || x >= state[29] || y < state[47] || y >= state[48] ? 1 : byteData[tileData[y / 24 * state[29] / 24 + x / 24]];

        return value;
    }

    private static int findSlotDown() {
        // Scans 29 down to 1 and never returns the player's slot 0. Returns -1 when all are busy.
        int slot = 29;
        while (actors[slot][4] == 1) {
            if (--slot < 1) {
                slot = -1;
                break;
            }
        }

        return slot;
    }

    private static int findSlotUp() {
        // Scans 30 up to 99 and returns -1 when all are busy.
        int slot = 30;
        while (actors[slot][4] == 1) {
            if (++slot == 100) {
                slot = -1;
                break;
            }
        }

        return slot;
    }

    private static void advanceActor(int actor, int action) {
        // Column `action` of the current type gives the next type. 0 means no transition and
        // leaves the actor untouched.
        int next = mapCells[actors[actor][0]][action];
        if (next == 0) {
            return;
        }

        // Directional variant chosen from the player's position relative to this actor
        if ((mapCells[next][23] & 2048) != 0) {
            int playerX = actors[0][1] + state[27];
            int playerY;
            int direction;
            if ((playerY = actors[0][2] + state[28]) + mapCells[0][3] / 2 < actors[actor][2]) {
                direction = 1;
            }
            else if (playerY + mapCells[0][3] / 2 > actors[actor][2] + mapCells[actors[actor][0]][3]) {
                direction = 6;
            }
            else {
                direction = 4;
            }

            if (playerX + mapCells[0][2] / 2 >= actors[actor][1]) {
                if (playerX + mapCells[0][2] / 2 > actors[actor][1] + mapCells[actors[actor][0]][2]) {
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

        // Counters [6] and [7] restart only when the matching type field changes; action 12 always
        // restarts [7].
        if (mapCells[actors[actor][0]][9] != mapCells[next][9]) {
            actors[actor][6] = 0;
        }

        if (mapCells[actors[actor][0]][10] != mapCells[next][10] || action == 12) {
            actors[actor][7] = 0;
        }

        actors[actor][0] = ((short)next);
        actors[actor][1] = ((short)(actors[actor][1] + mapCells[next][4]));
        actors[actor][2] = ((short)(actors[actor][2] + mapCells[next][5]));
        actors[actor][8] = 0;
        actors[actor][5] = 0;
        // [13]/[14] keep their old values when the new type's [7] is negative.
        if (mapCells[next][7] >= 0) {
            actors[actor][13] = mapCells[next][6];
            actors[actor][14] = mapCells[next][7];
        }

        actors[actor][11] = 0;
        actors[actor][15] = 0;
        // Health is reloaded from the type's byteBuffer record (records are state[5] bytes long;
        // byte 0 is unsigned health, byte 8 the kind). With state[54] set it is doubled, except
        // for kind 4.
        if ((mapCells[next][22] & 4096) != 0) {
            int health;
            if ((health = (short)byteBuffer[mapCells[next][8] * state[5] + 0]) < 0) {
                health += 256;
            }

            actors[actor][3] = ((short)health);
            if (state[54] != 0 && byteBuffer[mapCells[actors[actor][0]][8] * state[5] + 8] != 4) {
                actors[actor][3] = ((short)(actors[actor][3] * 2));
            }
        }

        if ((mapCells[next][23] & 8) != 0) {
            if (state[16] == 1 || state[16] == 2) {
                handleKeyPress(2, 9);
            }
            else {
                MidiPlayer.stopMusic();
            }
        }

        // Only type 29 triggers the second handler.
        if (next != 29) {
            return;
        }

        if (state[16] == 1 || state[16] == 2) {
            handleKeyPress(2, 13);
            return;
        }

        MidiPlayer.stopMusic();
    }

    private static void releaseActor(int actor) {
        // Unlinks both partners. A partner whose type carries flag 16384 or 8192 then takes action
        // 13, and that can move it.
        if (actors[actors[actor][9]][10] == actor) {
            actors[actors[actor][9]][10] = 0;
            if ((mapCells[actors[actors[actor][9]][0]][23] & 16384) != 0) {
                advanceActor(actors[actor][9], 13);
            }
        }

        if (actors[actors[actor][10]][9] == actor) {
            actors[actors[actor][10]][10] = 0;
            if ((mapCells[actors[actors[actor][10]][0]][23] & 8192) != 0) {
                advanceActor(actors[actor][10], 13);
            }
        }

        // Frees the slot for findSlotDown/findSlotUp.
        actors[actor][4] = 0;
        actors[actor][10] = 0;
    }

    private static void spawnChild(int parent) {
        short parentType = actors[parent][0];
        short childType;
        if ((childType = mapCells[parentType][21]) == 0) {
            return;
        }

        int slot;
        // Kinds below 2 and kind 4 go to slots 30..99; other kinds go to 1..29. spawnActor uses
        // the same rule.
        if (byteBuffer[mapCells[childType][8] * state[5] + 8] < 2 || byteBuffer[mapCells[childType][8] * state[5] + 8] == 4) {
            slot = findSlotUp();
        }
        else {
            slot = findSlotDown();
        }

        // With no free slot the child is silently not created.
        if (slot == -1) {
            return;
        }

        actors[slot][0] = childType;
        actors[slot][4] = 1;
        actors[slot][1] = ((short)(actors[parent][1] + mapCells[childType][4]));
        actors[slot][2] = ((short)(actors[parent][2] + mapCells[childType][5]));
        int health;
        if ((health = byteBuffer[mapCells[childType][8] * state[5] + 0]) < 0) {
            health += 256;
        }

        actors[slot][3] = ((short)health);
        if (state[54] != 0 && byteBuffer[mapCells[actors[slot][0]][8] * state[5] + 8] != 4) {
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
        actors[slot][13] = mapCells[childType][6];
        actors[slot][14] = mapCells[childType][7];
        actors[slot][15] = 0;
        // Flag 32768 on the parent links both ways. Flag 8192 on the child links only child to
        // parent and copies the parent's [8] into [6].
        if ((mapCells[parentType][23] & 32768) != 0) {
            actors[slot][9] = ((short)parent);
            actors[parent][10] = ((short)slot);
        }

        if ((mapCells[childType][22] & 8192) != 0) {
            actors[slot][9] = ((short)parent);
            actors[slot][6] = mapCells[parentType][8];
        }

        if ((mapCells[parentType][23] & 16) != 0) {
            if (state[16] == 1 || state[16] == 2) {
                handleKeyPress(2, 6);
            }
            else {
                MidiPlayer.stopMusic();
            }
        }

        if (mapCells[childType][21] == 0) {
            return;
        }

        // Recurses down the chain of [21] child types until a type has none.
        spawnChild(slot);
        if (mapCells[childType][11] != 0 || mapCells[childType][15] == 0) {
            return;
        }

        advanceActor(slot, 15);
    }

    private static int spawnActor(int x, int y, int type) {
        // Returns the slot used, or -1 when the pool for this kind is full.
        int slot = (byteBuffer[mapCells[type][8] * state[5] + 8] >= 2) && (byteBuffer[mapCells[type][8] * state[5] + 8] != 4) ? findSlotDown() : findSlotUp();

        if (slot == -1) {
            return -1;
        }

        actors[slot][0] = ((short)type);
        actors[slot][4] = 1;
        actors[slot][1] = ((short)x);
        actors[slot][2] = ((short)y);
        int health;
        if ((health = byteBuffer[mapCells[type][8] * state[5] + 0]) < 0) {
            health += 256;
        }

        actors[slot][3] = ((short)health);
        if (state[54] != 0 && byteBuffer[mapCells[actors[slot][0]][8] * state[5] + 8] != 4) {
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
        actors[slot][13] = mapCells[type][6];
        actors[slot][14] = mapCells[type][7];
        actors[slot][15] = 0;
        if (mapCells[type][21] == 0) {
            return slot;
        }

        spawnChild(slot);
        if (mapCells[type][11] != 0 || mapCells[type][15] == 0) {
            return slot;
        }

        advanceActor(slot, 15);
        return slot;
    }

    private static int collidesWith(int first, int second) {
        short firstType = actors[first][0];
        short secondType = actors[second][0];
        byte firstKind = byteBuffer[mapCells[firstType][8] * state[5] + 8];
        byte secondKind = byteBuffer[mapCells[secondType][8] * state[5] + 8];
        int width1;
        int height1;
        int x1;
        int y1;
        // Hitboxes differ by role. With sprites 40 wide, kind below 2 gets x+5 and width 30. At
        // width 30 or less it is widened instead: width 20 gives x-5 and width 30.
        if (first == 0) {
            // The player is stored in screen coordinates
            x1 = actors[first][1] + 5 + state[27];
            y1 = actors[first][2] + 10 + state[28];
            width1 = mapCells[firstType][2] - 10;
            height1 = mapCells[firstType][3] - 10;
        }
        else if (firstType != 16 && firstType != 17) {
            if (firstKind >= 2) {
                x1 = actors[first][1] - 4;
                y1 = actors[first][2] - 4;
                width1 = mapCells[firstType][2] + 8;
                height1 = mapCells[firstType][3] + 8;
                if (mapCells[firstType][2] <= 10) {
                    x1 = actors[first][1];
                    width1 = mapCells[firstType][2];
                }

                if (mapCells[firstType][3] <= 10) {
                    y1 = actors[first][2];
                    height1 = mapCells[firstType][3];
                }
            }
            else {
                x1 = actors[first][1] + 5;
                y1 = actors[first][2] + 10;
                width1 = mapCells[firstType][2] - 10;
                height1 = mapCells[firstType][3] - 10;
                if (mapCells[firstType][2] <= 30) {
                    x1 = actors[first][1] - 5;
                    width1 = mapCells[firstType][2] + 10;
                }

                if (mapCells[firstType][3] <= 30) {
                    y1 = actors[first][2] - 5;
                    height1 = mapCells[firstType][3] + 5;
                }
            }
        }
        else {
            x1 = actors[first][1] - 24;
            y1 = actors[first][2] - 24;
            width1 = mapCells[firstType][2] + 48;
            height1 = mapCells[firstType][3] + 48;
        }

        int x2;
        int y2;
        int width2;
        int height2;
        // The second box for kind 2 and above shrinks by 4 and 8, while as first box it grows by 4
        // per side.
        if (secondKind >= 2) {
            x2 = actors[second][1] + 4;
            y2 = actors[second][2] + 8;
            width2 = mapCells[secondType][2] - 8;
            height2 = mapCells[secondType][3] - 8;
            if (mapCells[secondType][2] <= 10) {
                x2 = actors[second][1];
                width2 = mapCells[secondType][2];
            }

            if (mapCells[secondType][3] <= 10) {
                y2 = actors[second][2];
                height2 = mapCells[secondType][3];
            }
        }
        else {
            x2 = actors[second][1] + 5;
            y2 = actors[second][2] + 10;
            width2 = mapCells[secondType][2] - 10;
            height2 = mapCells[secondType][3] - 10;
            if (mapCells[secondType][2] <= 30) {
                x2 = actors[second][1] - 5;
                width2 = mapCells[secondType][2] + 10;
            }

            if (mapCells[secondType][3] <= 30) {
                y2 = actors[second][2] - 5;
                height2 = mapCells[secondType][3] + 5;
            }
        }

        // The last test also requires the second box's bottom to be at or below the top of the
        // screen.
        if (x1 + width1 > x2 && x1 < x2 + width2 && y1 + height1 > y2 && y1 < y2 + height2 && y2 - state[28] + height2 >= 0) {
            return 1;
        }

        return 0;
    }

    /**
     * Same test as collidesWith with tighter insets (10 and 20), ignoring kinds.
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
            width1 = mapCells[firstType][2] - 20;
            height1 = mapCells[firstType][3] - 20;
        }
        else {
            x1 = actors[first][1] + 10;
            y1 = actors[first][2] + 20;
            width1 = mapCells[firstType][2] - 20;
            height1 = mapCells[firstType][3] - 20;
            if (mapCells[firstType][2] <= 30) {
                x1 = actors[first][1];
                width1 = mapCells[firstType][2];
            }

            if (mapCells[firstType][3] <= 30) {
                y1 = actors[first][2];
                height1 = mapCells[firstType][3];
            }
        }

        int x2 = actors[second][1] + 10;
        int y2 = actors[second][2] + 20;
        int width2 = mapCells[secondType][2] - 20;
        int height2 = mapCells[secondType][3] - 20;
        if (mapCells[secondType][2] <= 30) {
            x2 = actors[second][1];
            width2 = mapCells[secondType][2];
        }

        if (mapCells[secondType][3] <= 30) {
            y2 = actors[second][2];
            height2 = mapCells[secondType][3];
        }

        if (x1 + width1 > x2 && x1 < x2 + width2 && y1 + height1 > y2 && y1 < y2 + height2 && y2 - state[28] + height2 >= 0) {
            return 1;
        }

        return 0;
    }

    private static int findTarget(int actor) {
        // A non-player needs flag 16 on its own type and checks the player first. The player only
        // scans the pool.
        if (actor != 0) {
            if ((mapCells[actors[actor][0]][22] & 16) == 0) {
                return -1;
            }

            if (collidesNear(0, actor) == 1) {
                return 0;
            }
        }

        // Scans from 99 down, so the highest matching slot wins.
        for (int slot = 99; slot >= 30; --slot) {
            if (slot != actor && actors[slot][4] == 1) {
                if ((mapCells[actors[slot][0]][22] & 16) != 0 && collidesNear(actor, slot) == 1) {
                    return slot;
                }
            }
        }

        return -1;
    }

    private static void showEffectBetween(int first, int second) {
        int left;
        int right;
        int top;
        int bottom;
        if (first == 0) {
            left = actors[first][1] + state[27];
            // The player's rectangle is a fixed 48x48 regardless of type.
            right = left + 48;
            top = actors[first][2] + state[28];
            bottom = top + 48;
        }
        else {
            left = actors[first][1];
            right = left + mapCells[actors[first][0]][2];
            top = actors[first][2];
            bottom = top + mapCells[actors[first][0]][3];
        }

        short otherLeft = actors[second][1];
        int otherRight = otherLeft + mapCells[actors[second][0]][2];
        short otherTop = actors[second][2];
        int otherBottom = otherTop + mapCells[actors[second][0]][3];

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

        // Centres a 20x20 type-28 effect: overlap left 100 and width 40 gives x = 100 + 10 = 110.
        spawnActor(overlapLeft + (overlapWidth - 20) / 2, overlapTop + (overlapHeight - 20) / 2, 28);
    }
}
