import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;

public final class GameCanvas2 extends Canvas
      implements Runnable,CommandListener {

public static short state[] = new short[61];
public static long timers[] = new long[5];
public static byte byteBuffer[] = null;
public static int keyCodes[] = new int[18];
public static int difficulty = 0;
public static short actors[][] = new short[100][16];
public int lastKey;
public int stateTimer;
public String title;
public String errorText;
public static short temp2[][];
public static short anchors[][];

/*
更新一个角色: 状态计时、移动与地形碰撞、攻击判定、边界限制和AI触发.
参数 actor: 角色编号
*/
private static void updateSprite(int actor) {
    short x = actors[actor][1];
    short y = actors[actor][2];
    short type = actors[actor][0];
    short playerX = (short) (actors[0][1] + state[27]);
    short playerY = (short) (actors[0][2] + state[28]);
    short dx = temp2[type][0];
    short dy = temp2[type][1];
    short width = temp2[type][2];
    short height = temp2[type][3];
    short flags = temp2[type][22];
    short aiFlags = temp2[type][23];
    // kind comes from column 8 of this type's byteBuffer row, rows being state[5] bytes long. Kind
    // 1 or less pushes other actors apart, 3 attacks, 4 is picked up by the player, and any other
    // kind damages the player on contact. Any kind above 1 is stopped only by tile value 1.
    short kind = byteBuffer[temp2[actors[actor][0]][8] * state[5] + 8];
    if (actors[actor][15] == 0) {
        // 普通状态
        int frameStep = 0;
        if ((flags & 0x400) != 0) {
            frameStep = 1;
        } else if ((flags & 0x800) != 0) {
            frameStep = 4;
        }
        // Flag 0x400 wraps the frame counter after 2 ticks and 0x800 after 8. Without either, it
        // resets every tick.
        if (++actors[actor][8] >= frameStep * 2) {
            actors[actor][8] = 0;
        }
        // actors[actor][5] counts ticks up to temp2[type][11]. Reaching it runs the expiry block
        // after the interactions, and a limit of zero means no expiry.
        if (temp2[type][11] != 0 && actors[actor][5] < temp2[type][11]) {
            actors[actor][5]++;
        }
    } else {
        // 受击状态: 按方向击退
        dx = 0;
        dy = 0;
        short hitState;
        // Knockback replaces normal motion at 16 px per tick: state 1 goes up, 2 right, 3
        // up-right, 4 left, 5 up-left. States 6 and 7 stay in place.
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
        if (actors[actor][11] > 0 && --actors[actor][11] == 0) {
            if (actors[actor][3] <= 0) {
                // Because && binds tighter than ||, the actor whose index equals state[41] always
                // goes to advanceActor with column 16 when its countdown ends at or below zero,
                // even in state 7 or with column 16 at zero. Any other actor is released unless it
                // has column 16 and is not in state 7.
                if (hitState != 7 && temp2[actors[actor][0]][16] != 0 || actor == state[41]) {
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
        if (temp2[actors[actors[actor][9]][0]][8] != actors[actor][6]
                || actors[actors[actor][9]][4] <= 0) {
            // 宿主动画改变
            if (temp2[type][16] != 0) {
                advanceActor(actor, 16);
                return;
            }
            releaseActor(actor);
            return;
        }
        // Position is copied only when both offsets are nonzero.
        if (temp2[type][4] != 0 && temp2[type][5] != 0) {
            actors[actor][1] = (short) (actors[actors[actor][9]][1] + temp2[type][4]);
            actors[actor][2] = (short) (actors[actors[actor][9]][2] + temp2[type][5]);
        }
    } else {
        if (dx != 0 || temp2[type][9] != 0) {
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
                        if (actors[actor][1] + width / 2 > actors[host][1] + temp2[actors[host][0]][2]) {
                            dx = (short) -dx;
                        } else if (actors[actor][1] + width / 2 >= actors[host][1]) {
                            dx = 0;
                        }
                    }
                }
                if (temp2[type][9] != 0) {
                    // X轴动画循环
                    short step = actors[actor][6];
                    // At the last table entry the step stays put, so that offset repeats each tick
                    // unless flag 0x200 restarts it.
                    dx += xOffsets[temp2[type][9]][step];
                    if (step < xOffsets[temp2[type][9]].length - 1) {
                        actors[actor][6]++;
                    } else if (temp2[type][10] == 0) {
                        if ((flags & 0x200) != 0) {
                            actors[actor][6] = 0;
                        }
                        if (temp2[type][12] != 0) {
                            advanceActor(actor, 12);
                            return;
                        }
                    }
                }
            }
            // x is only a candidate; actors[actor][1] is written after the terrain test.
            x += dx;
            int blocked = 0;
            if ((flags & 0x10) != 0) {
                // X轴地形判断
                int tile3 = 0;
                int tile4 = 0;
                if (dx < 0) {
                    // Tiles are 24 px, so the leading edge is probed at the top and bottom rows,
                    // plus y + 24 and y + 48 for taller actors. That way no tile row is skipped
                    // for heights up to 72.
                    int tile1 = getTile(y, x);
                    int tile2 = getTile(y + height - 1, x);
                    if (height > 24) {
                        tile3 = getTile(y + 24, x);
                    }
                    if (height > 48) {
                        tile4 = getTile(y + 48, x);
                    }
                    // Odd tile values are solid. For kind above 1 the block is undone unless one
                    // probe is exactly tile 1, so such actors pass through other odd tiles.
                    if (tile1 % 2 == 1 || tile2 % 2 == 1 || tile3 % 2 == 1 || tile4 % 2 == 1) {
                        blocked = 1;
                    }
                    if (blocked == 1) {
                        if (kind > 1 && tile1 != 1 && tile2 != 1 && tile3 != 1 && tile4 != 1) {
                            blocked = 0;
                        } else if (x > 0) {
                            // Snaps the left edge to the right side of the tile entered, e.g. x =
                            // 50 gives (2 + 1) * 24 = 72. At x of 0 or less it pins to 0, because
                            // integer division truncates toward zero for negative x.
                            actors[actor][1] = (short) ((x / 24 + 1) * 24);
                        } else {
                            actors[actor][1] = 0;
                        }
                    }
                } else {
                    int tile1 = getTile(y, x + width);
                    int tile2 = getTile(y + height - 1, x + width);
                    if (height > 24) {
                        tile3 = getTile(y + 24, x + width);
                    }
                    if (height > 48) {
                        tile4 = getTile(y + 48, x + width);
                    }
                    if (tile1 % 2 == 1 || tile2 % 2 == 1 || tile3 % 2 == 1 || tile4 % 2 == 1) {
                        blocked = 1;
                    }
                    if (blocked == 1) {
                        if (kind > 1 && tile1 != 1 && tile2 != 1 && tile3 != 1 && tile4 != 1) {
                            blocked = 0;
                        } else {
                            // Snaps so the right edge meets the tile boundary, e.g. x = 60, width
                            // 20: 80 / 24 * 24 = 72, minus 20 gives 52.
                            actors[actor][1] = (short) ((x + width) / 24 * 24 - width);
                        }
                    }
                }
            }
            if (blocked == 0) {
                actors[actor][1] = x;
                int blocker;
                if (kind <= 1 && (blocker = findTarget(actor)) >= 0) {
                    // 与其他角色重叠时推开
                    int ownInset;
                    // Widths over 30 get a 10 px inset so large actors may overlap.
                    if (temp2[actors[actor][0]][2] <= 30) {
                        ownInset = 0;
                    } else {
                        ownInset = 10;
                    }
                    int otherInset;
                    if (temp2[actors[blocker][0]][2] <= 30) {
                        otherInset = 0;
                    } else {
                        otherInset = 10;
                    }
                    if (dx < 0) {
                        if (blocker == 0) {
                            // The player is treated as 48 px wide, e.g. playerX 100 with no inset
                            // gives 138.
                            actors[actor][1] = (short) (playerX + 48 - 10 - ownInset);
                        } else {
                            actors[actor][1] = (short) (actors[blocker][1] + temp2[actors[blocker][0]][2] - otherInset - ownInset);
                        }
                        // The push moves the actor to the right, so its right edge is probed
                        // again. If that lands in a solid tile, the snap uses the original
                        // candidate x, not the pushed position.
                        if (getTile(y, actors[actor][1] + width) % 2 == 1) {
                            blocked = 1;
                        }
                        if (getTile(y + height - 1, actors[actor][1] + width) % 2 == 1) {
                            blocked = 1;
                        }
                        if (height > 24 && getTile(y + 24, actors[actor][1] + width) % 2 == 1) {
                            blocked = 1;
                        }
                        if (height > 48 && getTile(y + 48, actors[actor][1] + width) % 2 == 1) {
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
                        if (getTile(y, actors[actor][1]) % 2 == 1) {
                            blocked = 1;
                        }
                        if (getTile(y + height - 1, actors[actor][1]) % 2 == 1) {
                            blocked = 1;
                        }
                        if (height > 24 && getTile(y + 24, actors[actor][1]) % 2 == 1) {
                            blocked = 1;
                        }
                        if (height > 48 && getTile(y + 48, actors[actor][1]) % 2 == 1) {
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
                    // blocked = 2 marks a position set by push-apart. It copies the adjusted
                    // coordinate back into x but never triggers the terrain reactions, which need
                    // blocked == 1.
                    blocked = 2;
                }
            }
            if (blocked != 0) {
                x = actors[actor][1];
                // During knockback, any block shortens the countdown to 1, so the decrement at the
                // top of the next update ends the hit state.
                if (actors[actor][15] != 0) {
                    actors[actor][11] = 1;
                } else if (blocked == 1) {
                    // Without an X table a block calls column 14. With one, only flag 0x100
                    // reacts, preferring 14 over 12.
                    if (temp2[type][9] == 0) {
                        if (temp2[type][14] != 0) {
                            advanceActor(actor, 14);
                            return;
                        }
                    } else if ((flags & 0x100) != 0) {
                        if (temp2[type][14] != 0) {
                            advanceActor(actor, 14);
                            return;
                        }
                        if (temp2[type][12] != 0) {
                            advanceActor(actor, 12);
                            return;
                        }
                    }
                }
            }
        }
        if (dy != 0 || temp2[type][10] != 0) {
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
                            // Once the anchor is reached and X movement has stopped, the actor
                            // snaps exactly onto the anchor point.
                            if (temp2[type][0] != 0 && dx == 0) {
                                actors[actor][1] = anchors[anchor][2];
                                actors[actor][2] = anchors[anchor][3];
                            }
                        }
                    } else if (actors[actors[actor][9]][10] == actor) {
                        short host = actors[actor][9];
                        if (actors[actor][2] + height / 2 > actors[host][2] + temp2[actors[host][0]][3]) {
                            dy = (short) -dy;
                        } else if (actors[actor][2] + height / 2 >= actors[host][2]) {
                            dy = 0;
                        }
                    }
                    // dx here is the final X result, so this fires only when both axes came to
                    // rest.
                    if (dx == 0 && dy == 0) {
                        advanceActor(actor, 12);
                        return;
                    }
                }
                // With flag 0x8000 the Y table is skipped, and temp2[type][10] is used as a tick
                // count instead: actors[actor][7] counts up at the check further down, and column
                // 12 fires once it reaches that count.
                if (temp2[type][10] != 0 && (flags & 0x8000) == 0) {
                    // Y轴动画循环
                    short step = actors[actor][7];
                    dy += yOffsets[temp2[type][10]][step];
                    if (step < yOffsets[temp2[type][10]].length - 1) {
                        actors[actor][7]++;
                    } else {
                        // Restarting both steps keeps the X and Y tables in step.
                        if ((flags & 0x200) != 0) {
                            actors[actor][7] = 0;
                            if (temp2[type][9] != 0) {
                                actors[actor][6] = 0;
                            }
                        }
                        if (temp2[type][12] != 0) {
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
                    int tile1 = getTile(y, x);
                    int tile2 = getTile(y, x + width - 1);
                    if (width > 24) {
                        tile3 = getTile(y, x + 24);
                    }
                    if (width > 48) {
                        tile4 = getTile(y, x + 48);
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
                    // Moving down probes the row at y + height, just below the actor. The snap
                    // keeps the bottom on the boundary, e.g. y = 100, height 30: 130 / 24 * 24 =
                    // 120, so y becomes 90.
                    int tile1 = getTile(y + height, x);
                    int tile2 = getTile(y + height, x + width - 1);
                    if (width > 24) {
                        tile3 = getTile(y + height, x + 24);
                    }
                    if (width > 48) {
                        tile4 = getTile(y + height, x + 48);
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
                    if (temp2[actors[actor][0]][3] <= 30) {
                        ownInset = 0;
                    } else {
                        // Heights over 30 get a 20 px inset.
                        ownInset = 20;
                    }
                    int otherInset;
                    if (temp2[actors[blocker][0]][3] <= 30) {
                        otherInset = 0;
                    } else {
                        otherInset = 20;
                    }
                    if (dy < 0) {
                        if (blocker == 0) {
                            actors[actor][2] = (short) (playerY + 48 - ownInset);
                        } else {
                            actors[actor][2] = (short) (actors[blocker][2] + temp2[actors[blocker][0]][3] - ownInset);
                        }
                        if (getTile(actors[actor][2] + height, x) % 2 == 1) {
                            blocked = 1;
                        }
                        if (getTile(actors[actor][2] + height, x + width - 1) % 2 == 1) {
                            blocked = 1;
                        }
                        if (width > 24 && getTile(actors[actor][2] + height, x + 24) % 2 == 1) {
                            blocked = 1;
                        }
                        if (width > 48 && getTile(actors[actor][2] + height, x + 48) % 2 == 1) {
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
                        if (getTile(actors[actor][2], x) % 2 == 1) {
                            blocked = 1;
                        }
                        if (getTile(actors[actor][2], x + width - 1) % 2 == 1) {
                            blocked = 1;
                        }
                        if (width > 24 && getTile(actors[actor][2], x + 24) % 2 == 1) {
                            blocked = 1;
                        }
                        if (width > 48 && getTile(actors[actor][2], x + 48) % 2 == 1) {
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
                    if (temp2[type][10] == 0) {
                        if (temp2[type][14] != 0) {
                            advanceActor(actor, 14);
                            return;
                        }
                    } else if ((flags & 0x100) != 0) {
                        if (temp2[type][14] != 0) {
                            advanceActor(actor, 14);
                            return;
                        }
                        if (temp2[type][12] != 0) {
                            advanceActor(actor, 12);
                            return;
                        }
                    }
                }
            }
        }
    }
    // Actors in a hit state skip interactions, expiry, clamping and AI.
    if (actors[actor][15] != 0) {
        return;
    }
    if ((flags & 0x8000) != 0 && (++actors[actor][7] >= temp2[type][10] && temp2[type][12] != 0)) {
        advanceActor(actor, 12);
        return;
    }
    if (actors[0][3] > 0 && state[38] == 0 && state[39] != 1) {
        if (kind == 3) {
            // 攻击判定
            if (actors[actor][5] == 2) {
                // Scans slots 99 down to 1, so slot 0 is never a target. A target must have [4] ==
                // 1, no 0x40 flag and not be in state 7. Attackers with 0x4000 also skip targets
                // whose countdown is still running, so lingering attackers don't hit every tick.
                for (int other = 99; other > 0; other--) {
                    if (actor != other && actors[other][4] == 1 && (actors[other][11] == 0 || (flags & 0x4000) == 0)
                            && (temp2[actors[other][0]][22] & 0x40) == 0 && actors[other][15] != 7
                            && collidesWith(actor, other) == 1) {
                        // tier selects a damage column 4 to 7 of the target's row by attacker
                        // type: 1 to 5, 6 to 10, 11 to 15, and 16 and up.
                        int tier = 0;
                        if (type >= 16) {
                            tier = 7;
                        } else if (type >= 11) {
                            tier = 6;
                        } else if (type >= 6) {
                            tier = 5;
                        } else if (type >= 1) {
                            tier = 4;
                        }
                        int damage = byteBuffer[temp2[actors[other][0]][8] * state[5] + tier];
                        // While actors[0][7] is positive, types below 16 deal half again, e.g. 7
                        // becomes 10. Otherwise, with state[39] at 0, actors[0][6] gains column 2
                        // of row 0; at 20 it is capped and actors[0][7] is set to 120.
                        if (actors[0][7] > 0) {
                            if (type < 16) {
                                damage += damage / 2;
                            }
                        } else if (actors[0][7] == 0 && state[39] == 0) {
                            actors[0][6] += byteBuffer[0 * state[5] + 2];
                            if (actors[0][6] >= 20) {
                                actors[0][6] = 20;
                                actors[0][7] = 120;
                            }
                            state[20] = 0;
                        }
                        actors[other][3] -= damage;
                        // Difficulty 2 zeroes the target's [3] on any hit.
                        if (difficulty == 2) {
                            actors[other][3] = 0;
                        }
                        triggerSoundEffect(actor, other);
                        if (actors[other][3] > 0) {
                            if (byteBuffer[temp2[actors[other][0]][8] * state[5] + 8] <= 1) {
                                if (damage == 0) {
                                    if (state[16] == 1 || state[16] == 2) {
                                        handleActionKey(2, 8);
                                    } else {
                                        MidiPlayer.stopMusic();
                                    }
                                } else if (state[16] == 1 || state[16] == 2) {
                                    handleActionKey(2, 6);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            } else if (state[16] == 1 || state[16] == 2) {
                                handleActionKey(2, 8);
                            } else {
                                MidiPlayer.stopMusic();
                            }
                            if ((temp2[actors[other][0]][23] & 0x1000) != 0) {
                                if (temp2[actors[other][0]][17] != 0) {
                                    advanceActor(other, 17);
                                }
                            } else if ((temp2[actors[other][0]][22] & 4) != 0) {
                                // Flag 4 targets switch to column 17 once [3] is at or below half
                                // of column 0 of their row, e.g. column 0 = 50 gives 25.
                                if (actors[other][3] <= byteBuffer[temp2[actors[other][0]][8] * state[5] + 0] / 2
                                        && temp2[actors[other][0]][17] != 0) {
                                    advanceActor(other, 17);
                                }
                            } else if ((temp2[actors[other][0]][22] & 0x20) != 0 && temp2[actors[other][0]][12] != 0) {
                                advanceActor(other, 12);
                            }
                        } else {
                            actors[other][3] = 0;
                            if (state[11] == 1) {
                                if (state[16] == 1 || state[16] == 2) {
                                    handleActionKey(2, 7);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            }
                            if (byteBuffer[temp2[actors[other][0]][8] * state[5] + 9] == 1 && type <= 17) {
                                spawnActor(actors[other][1] + temp2[actors[other][0]][2] - 20, actors[other][2] - 10, 21);
                                // Types 11 to 17 also make the player's countdown even.
                                if (type >= 11 && type <= 17) {
                                    state[11] = 2;
                                    state[53] = 5;
                                    if (actors[0][11] % 2 == 1) {
                                        actors[0][11]++;
                                    }
                                }
                            }
                            if (type <= 17) {
                                // One kill in ten on a kind 0 target drops an item. The second
                                // roll picks type 39 for 0 to 4, 40 for 5 to 7 and 41 for 8 to 9.
                                // It is centred for a 20 px item at the target's bottom.
                                if (byteBuffer[temp2[actors[other][0]][8] * state[5] + 8] == 0 && randomBelow(10) == 0) {
                                    // 随机掉落道具
                                    int roll;
                                    if ((roll = randomBelow(10)) <= 4) {
                                        tier = 0;
                                    } else if (roll <= 7) {
                                        tier = 1;
                                    } else {
                                        tier = 2;
                                    }
                                    spawnActor(actors[other][1] + (temp2[actors[other][0]][2] - 20) / 2,
                                            actors[other][2] + temp2[actors[other][0]][3] - 20, 39 + tier);
                                }
                                // Adds column 2 times 100 plus column 3, e.g. 3 and 50 add 350.
                                // The cap keeps the sum within eight digits.
                                keyCodes[0] += byteBuffer[temp2[actors[other][0]][8] * state[5] + 2] * 100
                                        + byteBuffer[temp2[actors[other][0]][8] * state[5] + 3];
                                if (keyCodes[0] > 99999999) {
                                    keyCodes[0] = 99999999;
                                }
                            }
                            if (other == state[41]) {
                                spawnActor(actors[other][1] + temp2[actors[other][0]][2] - 20,
                                        actors[other][2] + temp2[actors[other][0]][3] - 40, 21);
                                // state[38] = 1 stops all attack, pickup and contact checks on
                                // later ticks.
                                state[38] = 1;
                                handleActionKey(1);
                                if (state[16] == 1 || state[16] == 2) {
                                    handleActionKey(2, 5);
                                } else {
                                    MidiPlayer.stopMusic();
                                }
                            }
                            // Clears the host's link back to the dead target, except when the host
                            // is state[41]'s actor. A cleared link holds 0, the player's index,
                            // which is why mutual links are compared before use.
                            if (actors[actors[other][9]][10] == other) {
                                if (actors[other][9] != state[41]) {
                                    actors[actors[other][9]][10] = 0;
                                }
                                if ((temp2[actors[actors[other][9]][0]][23] & 0x4000) != 0) {
                                    advanceActor(actors[other][9], 13);
                                }
                            }
                            if (actors[actors[other][10]][9] == other) {
                                if (other != state[41]) {
                                    actors[actors[other][10]][10] = 0;
                                }
                                if ((temp2[actors[actors[other][10]][0]][23] & 0x2000) != 0) {
                                    advanceActor(actors[other][10], 13);
                                }
                            }
                        }
                        if (type <= 17) {
                            if (byteBuffer[temp2[actors[other][0]][8] * state[5] + 9] == 0) {
                                if (actors[other][3] <= 0) {
                                    if (temp2[actors[other][0]][16] != 0) {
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
                            } else if ((temp2[actors[other][0]][22] & 0x10) != 0) {
                                actors[other][15] = (short) (1 + state[46]);
                                // The reused tier becomes the countdown: attacker types 1 to 5
                                // give 3 ticks, 6 to 10 give 6, 11 and up give 12. For type 0 none
                                // of these branches assigns, so tier keeps its earlier value: 0
                                // from the damage column choice, or the drop roll's 0 to 2 if an
                                // item dropped above.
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
                            // Attacker types above 17 put the target in state 7 for 10 ticks,
                            // which removes it from further hit checks.
                            actors[other][15] = 7;
                            actors[other][11] = 10;
                        }
                        if (temp2[type][16] != 0) {
                            advanceActor(actor, 16);
                        } else if ((flags & 0x4000) == 0) {
                            releaseActor(actor);
                        }
                        // Types below 11 stop at the first hit; higher types keep scanning and can
                        // hit several targets.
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
                    keyCodes[0] += byteBuffer[temp2[type][8] * state[5] + 2] * 100
                            + byteBuffer[temp2[type][8] * state[5] + 3];
                    if (keyCodes[0] > 99999999) {
                        keyCodes[0] = 99999999;
                    }
                    if (state[16] == 1 || state[16] == 2) {
                        handleActionKey(2, 15);
                    } else {
                        MidiPlayer.stopMusic();
                    }
                } else if (type == 19) {
                    // Capped at state[34].
                    actors[0][3] += 30;
                    if (actors[0][3] > state[34]) {
                        actors[0][3] = state[34];
                    }
                    if (state[16] == 1 || state[16] == 2) {
                        handleActionKey(2, 14);
                    } else {
                        MidiPlayer.stopMusic();
                    }
                }
                if (temp2[type][16] != 0) {
                    advanceActor(actor, 16);
                    return;
                }
                releaseActor(actor);
                return;
            }
        } else {
            // 对主角造成伤害
            byte contactDamage;
            // Contact only counts while the player's countdown [11] is zero. Column 1 is the
            // damage, and actors with 0x80 collide even when it is zero.
            if (actors[0][11] == 0
                    && ((contactDamage = byteBuffer[temp2[actors[actor][0]][8] * state[5] + 1]) != 0 || (flags & 0x80) != 0)
                    && collidesWith(0, actor) == 1) {
                if (contactDamage != 0) {
                    triggerSoundEffect(0, actor);
                }
                // While state[55] is 1 or more, contact does no damage. Setting it to 5 lets the
                // state[55] == 1 branch run only once.
                if (state[55] >= 1) {
                    contactDamage = 0;
                    if (state[55] == 1) {
                        state[55] = 5;
                        if (state[16] == 1 || state[16] == 2) {
                            handleActionKey(2, 8);
                        } else {
                            MidiPlayer.stopMusic();
                        }
                    }
                }
                // Damage is only subtracted on difficulty 0, but the death check below still runs.
                if (difficulty == 0) {
                    actors[0][3] -= contactDamage;
                }
                if (actors[0][3] <= 0) {
                    actors[0][3] = 0;
                    actors[0][11] = 0;
                    actors[0][8] = 0;
                    actors[0][7] = 0;
                    actors[0][6] = 0;
                    state[20] = 0;
                    temp2[0][6] = 11;
                    temp2[0][7] = 11;
                    state[37] = 1;
                    // Types 36 and 37 spawn no type 21 on the player's death.
                    if (actors[actor][0] != 36 && actors[actor][0] != 37) {
                        spawnActor(playerX + 38 - 20, playerY - 10, 21);
                    }
                    handleActionKey(-1);
                    // 角色死亡音效
                    if (state[16] == 1 || state[16] == 2) {
                        handleActionKey(2, 7);
                    } else {
                        MidiPlayer.stopMusic();
                    }
                } else if (contactDamage != 0) {
                    // 受伤状态
                    actors[0][11] = 10;
                    // On being hit, the gauge in actors[0][6] fills only when state[39] is 2.
                    // Dealing hits fills it when state[39] is 0.
                    if (actors[0][7] == 0 && state[39] == 2) {
                        actors[0][6] += byteBuffer[0 * state[5] + 2];
                        if (actors[0][6] >= 20) {
                            actors[0][6] = 20;
                            actors[0][7] = 120;
                        }
                        state[20] = 0;
                    }
                    // 角色受伤声音
                    if (state[16] == 1 || state[16] == 2) {
                        handleActionKey(2, 6);
                    } else {
                        MidiPlayer.stopMusic();
                    }
                }
                if ((flags & 0x80) != 0 && temp2[actors[actor][0]][12] != 0) {
                    advanceActor(actor, 12);
                    return;
                }
                if (kind == 2) {
                    if (temp2[actors[actor][0]][16] != 0) {
                        advanceActor(actor, 16);
                        return;
                    }
                    if ((flags & 0x4000) == 0) {
                        releaseActor(actor);
                        return;
                    }
                } else if ((flags & 0x20) != 0 && temp2[actors[actor][0]][12] != 0) {
                    advanceActor(actor, 12);
                    return;
                }
            }
        }
    }
    if (temp2[type][11] != 0 && actors[actor][5] >= temp2[type][11]) {
        // With 0x8000, children are created only while [10] is 0, which stops repeat spawning
        // while a child is linked.
        if (temp2[type][21] != 0 && ((temp2[type][23] & 0x8000) == 0 || actors[actor][10] == 0)) {
            createChildActors(actor);
        }
        if (actors[actors[actor][10]][9] == actor && (temp2[type][23] & 2) != 0
                && (temp2[actors[actors[actor][10]][0]][23] & 2) != 0) {
            advanceActor(actors[actor][10], 14);
        }
        if (temp2[type][15] != 0) {
            advanceActor(actor, 15);
            return;
        }
        actors[actor][5] = 0;
        if (temp2[type][15] == 0 && temp2[type][21] == 0) {
            // A kind 4 actor with neither column 15 nor 21 enters state 7 for 20 ticks with [3] at
            // 0. The countdown above then releases it.
            if (kind == 4 && actors[actor][11] == 0) {
                actors[actor][11] = 20;
                actors[actor][15] = 7;
                actors[actor][3] = 0;
            } else {
                releaseActor(actor);
            }
        }
    }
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
        // Clamps to the 240 x 216 view offset by state[27] and state[28]. Flag 2 checks every
        // side; flag 1 checks only the side moved toward. Kind above 1 may hang half outside, e.g.
        // width 20 allows 10 px. Any clamp calls column 13 and skips the AI.
        if ((clampMode == 1 || dy < 0) && actors[actor][2] - state[28] < 0 - marginY) {
            actors[actor][2] = (short) (state[28] - marginY);
            clampMode = 2;
        }
        if ((clampMode == 1 || dy > 0) && actors[actor][2] + height - state[28] >= 216 + marginY) {
            actors[actor][2] = (short) (216 - height + state[28] + marginY);
            clampMode = 2;
        }
        if ((clampMode == 1 || dx > 0) && actors[actor][1] + width - state[27] >= 240 + marginX) {
            actors[actor][1] = (short) (240 - width + state[27] + marginX);
            clampMode = 2;
        }
        if ((clampMode == 1 || dx < 0) && actors[actor][1] - state[27] < 0 - marginX) {
            actors[actor][1] = (short) (state[27] - marginX);
            clampMode = 2;
        }
        if (clampMode == 2) {
            if (temp2[type][13] != 0) {
                advanceActor(actor, 13);
            }
            return;
        }
    }
    if (aiFlags != 0) {
        // AI触发
        if ((aiFlags & 0x20) != 0) {
            int roll;
            // These random branches call advanceActor without checking that columns 18 to 20 are
            // set.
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
            // Squared distances avoid a square root: 3600 is 60 px, 1600 is 40 px and 6400 is 80
            // px. The player centre assumes a 48 x 48 box, and 0x80 or 0x100 cancels one axis.
            // Flag 1 takes priority over 0x200, then 0x400.
            int distanceSq = (centerX - ownX) * (centerX - ownX) + (centerY - ownY) * (centerY - ownY);
            if ((aiFlags & 1) != 0) {
                if (distanceSq <= 3600) {
                    if (temp2[type][18] != 0) {
                        advanceActor(actor, 18);
                        return;
                    }
                } else if (temp2[type][20] != 0) {
                    advanceActor(actor, 20);
                    return;
                }
            } else if ((aiFlags & 0x200) != 0) {
                if (distanceSq <= 1600) {
                    if (temp2[type][18] != 0) {
                        advanceActor(actor, 18);
                        return;
                    }
                } else if (temp2[type][20] != 0) {
                    advanceActor(actor, 20);
                    return;
                }
            } else if (distanceSq <= 6400) {
                if (temp2[type][18] != 0) {
                    advanceActor(actor, 18);
                    return;
                }
            } else if (temp2[type][20] != 0) {
                advanceActor(actor, 20);
            }
            // This block always returns, so the 0x80 and 0x100 triggers below only run without
            // flags 1, 0x200 and 0x400.
            return;
        }
        if ((aiFlags & 0x80) != 0) {
            // X轴距离触发
            int distance = Math.abs(x + width / 2 - (playerX + temp2[0][2] / 2));
            // Within 20 px of the player's centre it uses column 19. Otherwise the left edge is
            // compared with playerX: at or left of it uses 18, to the right uses 20.
            if (temp2[type][19] != 0 && distance <= 20) {
                advanceActor(actor, 19);
                return;
            }
            if (temp2[type][18] != 0 && x <= playerX) {
                advanceActor(actor, 18);
                return;
            }
            if (temp2[type][20] != 0 && x > playerX) {
                advanceActor(actor, 20);
                return;
            }
        }
        if ((aiFlags & 0x100) != 0) {
            // Y轴距离触发
            int distance = Math.abs(y + height / 2 - (playerY + temp2[0][3] / 2));
            if (temp2[type][19] != 0 && distance <= 20) {
                advanceActor(actor, 19);
                return;
            }
            if (temp2[type][18] != 0 && y <= playerY) {
                advanceActor(actor, 18);
                return;
            }
            if (temp2[type][20] != 0 && y > playerY) {
                advanceActor(actor, 20);
                return;
            }
        }
    }
}

}
