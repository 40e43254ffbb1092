import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 extends Canvas implements Runnable,
		CommandListener {

public int value;
public int count;
public String label;
public static short[] state = new short[61];
public static long[] timers = new long[5];
public static int[] keyCodes = new int[18];
public static int[] altKeyCodes = new int[18];
public static String[] textLines = null;
public StringBuffer scoreText = null;
public static Image background;
public static ScaledGraphics buffer = new ScaledGraphics();
public static Graphics currentGraphics = null;
public static Font font2;

private void drawMainMenu(ScaledGraphics ph) {
	// The overlay for state[45] is drawn at the end of each frame, over the screen. Confirming
	// clears it and sets state[10] to 0, so the next frame rebuilds the screen from scratch.
	if (state[45] == 1) {
		if (isKeyHeld(8) == 1
				|| state[6] == 1
				|| isKeyHeld(keyCodes[12]) == 1) {
			state[8] = 0;
			state[10] = 0;
			state[9] = 8;
			state[11] = 1;
			state[45] = 0;
			if (state[16] == 1
					|| state[16] == 2)
				handleKeyPress(1, 0);
		}
	}
	// state[10] == 0 means this screen still needs its one-time setup. Every exit path sets it
	// back to 0 so the next screen rebuilds.
	if (state[10] == 0) {
		state[45] = 0;
		state[10] = 1;
		timers[2] = 0L;
		ph.setFont(font2);
		currentGraphics = ph.graphics;
		textLines = null;
		ph.setClip(0, 0, state[14], state[15]);
		// Screen setup renders once into the background image through buffer. Each later frame
		// only blits that image and draws the changing parts on top.
		buffer.graphics = background.getGraphics();
		buffer.setFont(font2);
		{
			// The 5x5 tiles of 48 pixels cover 240x240, the same area clipped and filled elsewhere
			// on these screens.
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 5; j++)
					drawSpriteFrame(buffer, 2, 48, 48, i * 48, j * 48,
							0, 50);

		}
		buffer.setClip(0, 0, 240, 240);
		scoreText = null;
		scoreText = new StringBuffer();
		scoreText.delete(0, scoreText.length());
		scoreText.append(keyCodes[1]);
		// Zero-pads the best score to 8 characters before the label is prefixed. For example, 1234
		// becomes "00001234". insert(0, 0) inserts the int as the character "0".
		while (scoreText.length() < 8)
			scoreText.insert(0, 0);
		scoreText.insert(0, "最高分：");
		drawCenteredText(buffer, -6, 5,
				scoreText.toString());
		drawCenteredText(buffer, 0, 200, " ");
		drawSpriteFrame(buffer, 1, 20, 10, 20, 165, 80, 80);
		drawSpriteFrame(buffer, 1, 20, 10, 200, 165, 100, 80);
		drawSpriteFrame(buffer, 0, 210, 90, 15, 35, 0, 0);
		setPlayerNames("选择", "退出");
		if (state[16] == 1
				|| state[16] == 2)
			handleKeyPress(1, 0);
		else
			SoundPlayer.stopMusic();
	}
	ph.setClip(0, 0, state[14], state[15]);
	ph.drawImage(background, state[12], state[13], 20);
	if (state[21] == 0)
		drawCenteredText(ph, state[12],
				state[13] + 160, "开始－正常");
	if (state[21] == 1) {
		drawCenteredText(ph, state[12],
				state[13] + 160, "开始－困难");
	}
	if (state[21] == 3) {
		drawCenteredText(ph, state[12],
				state[13] + 160, "键位设定");
	}
	if (state[21] == 2) {
		if (state[16] == 2)
			drawCenteredText(ph, state[12],
					state[13] + 160, "  音乐");
		else {
			drawCenteredText(ph, state[12],
					state[13] + 160, "  静音");
			SoundPlayer.stopMusic();
		}
	}
	if (state[21] == 4) {
		drawCenteredText(ph, state[12],
				state[13] + 160, "游戏说明");
	}
	if (state[21] == 5) {
		drawCenteredText(ph, state[12],
				state[13] + 160, "关于");
	}
	if (isKeyHeld(2) == 1
			|| isKeyHeld(keyCodes[3]) == 1
			|| isKeyHeld(keyCodes[4]) == 1) {
		timers[2] = 0L;
		// Cursor values above 5 are left unmoved. Otherwise up wraps 0 to 5, so the six items
		// cycle.
		if (state[21] <= 5) {
			state[21]--;
			if (state[21] < 0)
				state[21] = 5;
		}
		if (state[16] == 1
				|| state[16] == 2)
			handleKeyPress(2, 9);
		else
			SoundPlayer.stopMusic();
	} else if (isKeyHeld(5) == 1
			|| isKeyHeld(keyCodes[6]) == 1) {
		timers[2] = 0L;
		if (state[21] <= 5) {
			state[21]++;
			if (state[21] > 5)
				state[21] = 0;
		}
		if (state[16] == 1
				|| state[16] == 2)
			handleKeyPress(2, 9);
		else
			SoundPlayer.stopMusic();
	} else if (isKeyHeld(8) == 1
			|| state[6] == 1
			|| isKeyHeld(keyCodes[12]) == 1) {
		timers[2] = 0L;
		// Item 2 does not leave the menu. It toggles state[16] between 0 and 2, and only 2
		// restarts the sound call.
		if (state[21] == 2) {
			if (state[16] == 0) {
				state[16] = 2;
				handleKeyPress(1, 0);
			} else {
				state[16] = 0;
				SoundPlayer.stopMusic();
			}
		} else {
			state[10] = 0;
			// Dispatch by item: 0 and 1 both go to state[9] = 4 and differ only in state[54]. 3
			// goes to 2, 4 goes to 3, and 5 goes to 9.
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
				handleKeyPress(2, 5);
			else
				SoundPlayer.stopMusic();
		}
		setPlayerNames("选择", "退出");
	} else if (state[7] == 1) {
		state[11] = 1;
		state[10] = 0;
		state[9] = 6;
		// Before switching to state[9] = 6, this persists state[16] to record 4 and state[57] to
		// record 5.
		writeRecordInt(4, state[16]);
		writeRecordInt(5, state[57]);
		System.out.println(new StringBuffer().append("sound = ").append(state[16]).toString());
	}
	if (state[45] == 1) {
		ph.setClip(0, 0, state[14], state[15]);
		ph.setColor(6118759);
		ph.fillRect(state[12], state[13], 240, 240);
		ph.setColorRgb(255, 255, 255);
		drawCenteredText(ph, state[12] - 5,
				state[13] + 100, "继续游戏");
		setPlayerNames("确定", "");
	}

}

private void drawControlMenu(ScaledGraphics ph) {
	if (state[45] == 1) {
		if (isKeyHeld(8) == 1
				|| state[6] == 1
				|| isKeyHeld(keyCodes[12]) == 1) {
			state[8] = 0;
			state[10] = 0;
			state[11] = 2;
			state[45] = 0;
			if (state[16] == 1
					|| state[16] == 2)
				handleKeyPress(1, 0);
		}
	}
	// Record 6 holds the layout index written when this screen is confirmed. It is read before
	// setup, so the initial selection matches the saved layout.
	keyCodes[11] = readRecordInt(6);
	if (state[10] == 0) {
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
		ph.setClip(0, 0, state[14], state[15]);
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				drawSpriteFrame(buffer, 2, 48, 48, i * 48, j * 48,
						0, 50);

		buffer.setClip(20, 20, 200, 200);
		buffer.setColor(6579250);
		buffer.fillRect(20, 20, 200, 56);
		buffer.setColor(13158450);
		buffer.fillRect(20, 76, 200, 144);
		for (int k = 0; k < 6; k++) {
			buffer.setColor(16448090);
			buffer.drawLine(20, 20 + k * 24 + 56,
					220, 20 + k * 24 + 56);
			drawOutlinedText(buffer, 111, 20 + k * 24 + 58,
					">>");
		}

		drawOutlinedText(buffer, 20, 22, " 攻击");
		drawOutlinedText(buffer, 24, 78, "上移动");
		drawOutlinedText(buffer, 24, 102, "下移动");
		drawOutlinedText(buffer, 24, 126, "右移动");
		drawOutlinedText(buffer, 24, 150, "左移动");
		drawOutlinedText(buffer, 24, 174, "斜向移动");
		drawOutlinedText(buffer, 24, 198, "攻击");
		setPlayerNames("确定", "");
	}
	ph.setClip(0, 0, state[14], state[15]);
	ph.drawImage(background, state[12], state[13], 20);
	ph.setColor(16711680);
	// The row cursor moves 28 pixels per row. This puts row 0 at y+20 over the hand-mode buttons
	// and row 1 at y+48 over the layout buttons.
	ph.drawRect(state[12] + 20, state[13] + 20 + state[19] *
	28, 199, 27);
	ph.setColor(51400);
	// The hand-mode highlight is at x+100 or x+160, matching the two labels drawn just after it.
	ph.fillRect(state[12] + 20 + 80 + state[57] * 60,
			state[13] + 20 + 2, 59, 24);
	ph.setColor(0);
	ph.drawText(" 双手", state[12] + 20 + 80, state[13] + 20 + 2, 20);
	ph.drawText( " 单手", state[12] + 20 + 140, state[13] + 20 + 1, 20);
	ph.setColor(16777215);
	ph.drawRect(state[12] + 20 + 80 + state[57] * 60,
			state[13] + 20 + 2, 59, 24);
	ph.setColor(51400);
	// The layout highlight steps 66 pixels per index: x+22, x+88 and x+154 for layouts 0 to 2.
	ph.fillRect(state[12] + 20 + 2 + state[11] * 66, state[13] +
	48 + 2, 64, 24);
	drawOutlinedText(ph, state[12] + 20 + 4, state[13] +
			48 + 2, " 操作1");
	drawOutlinedText(ph, state[12] + 20 + 4 + 66,
			state[13] + 48 + 2, " 操作2");
	drawOutlinedText(ph, state[12] + 20 + 4 + 132,
			state[13] + 48 + 2, " 操作3");
	ph.setColor(16777215);
	ph.drawRect(state[12] + 20 + 2 + state[11] *
			66, state[13] + 48 + 2, 64, 24);
	ph.drawRect(state[12] + 20 + 2 + state[11] *
			66, state[13] + 48 + 2, 64, 24);
	ph.setColor(0);
	ph.drawText(textLines[0], state[12] + 20 + 110,
			state[13] + 20 + 58, 20);
	ph.drawText(textLines[1], state[12] + 20 + 110,
			state[13] + 20 + 82, 20);
	ph.drawText(textLines[2], state[12] + 20 + 110,
			state[13] + 20 + 106, 20);
	ph.drawText(textLines[3], state[12] + 20 + 110,
			state[13] + 20 + 130, 20);
	ph.drawText(textLines[4], state[12] + 20 + 110,
			state[13] + 20 + 154, 20);
	ph.drawText(textLines[5], state[12] + 20 + 110,
			state[13] + 20 + 178, 20);
	// state[18] is the input delay between two menu moves
	if (state[18] == 0) {
		// Navigation on this screen resets keyCodes[8..12] to fixed values every idle frame. The
		// chosen layout therefore does not change how this menu is driven.
		keyCodes[8] = 50;
		keyCodes[10] = 56;
		keyCodes[6] = 54;
		keyCodes[4] = 52;
		keyCodes[11] = 48;
		keyCodes[12] = 53;
		if (isKeyHeld(2) == 1
				|| (isKeyHeld(keyCodes[4]) == 1)) {
			state[18] = 5;
			// On row 0, left and right both flip state[57], since it has only two values. On row 1
			// they cycle the layout through 0..2.
			if (state[19] == 0) {
				state[57]++;
				if (state[57] > 1)
					state[57] = 0;
			} else {
				state[11]--;
				if (state[11] < 0)
					state[11] = 2;
			}
		} else if (isKeyHeld(5) == 1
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
		} else if (isKeyHeld(1) == 1
				|| isKeyHeld(6) == 1
				|| isKeyHeld(keyCodes[8]) == 1
				|| isKeyHeld(keyCodes[10]) == 1) {
			state[18] = 5;
			// Row selection only alternates between 0 and 1.
			if (++state[19] > 1)
				state[19] = 0;
		}
		// state[18] is exactly 5 only if a move happened in this call. The text refresh and sound
		// call run once per move, not every frame.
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
				handleKeyPress(2, 9);
			else
				SoundPlayer.stopMusic();
		}
	}
	if (isKeyHeld(8) == 1
			|| state[6] == 1
			|| isKeyHeld(keyCodes[12]) == 1) {
		if (isKeyHeld(8) == 1)
			state[8] = 0;
		timers[2] = 0L;
		textLines = null;
		// The layout index is saved before state[11] is overwritten below.
		writeRecordInt(6, state[11]);
		// Each layout index writes its own altKeyCodes set, which takes effect after leaving this
		// screen.
		if (state[11] == 0) {
			altKeyCodes[8] = 50;
			altKeyCodes[10] = 56;
			altKeyCodes[6] = 54;
			altKeyCodes[4] = 52;
			altKeyCodes[11] = 48;
			altKeyCodes[12] = 53;
		} else if (state[11] == 1) {
			altKeyCodes[8] = 50;
			altKeyCodes[10] = 56;
			altKeyCodes[6] = 54;
			altKeyCodes[4] = 53;
			altKeyCodes[11] =
					52;
			altKeyCodes[12] = 42;
		} else if (state[11] == 2) {
			altKeyCodes[8] = 50;
			altKeyCodes[10] = 56;
			altKeyCodes[6] = 53;
			altKeyCodes[4] = 52;
			altKeyCodes[11] =
					54;
			altKeyCodes[12] = 35;
		}
		state[11] = 3;
		state[10] = 0;
		state[9] = 1;
		state[8] = 0;
		ph.setColor(16777215);
		ph.fillRect(state[12], state[13], 240, 240);
		if (state[16] == 1
				|| state[16] == 2)
			handleKeyPress(2, 5);
		else
			SoundPlayer.stopMusic();
	}
	// Decremented after input handling, so a delay set this frame already counts one step.
	if (state[18] > 0)
		state[18]--;
	if (state[45] == 1) {
		ph.setClip(0, 0, state[14], state[15]);
		ph.setColor(6118759);
		ph.fillRect(state[12], state[13], 240, 240);
		ph.setColorRgb(255, 255, 255);
		drawCenteredText(ph, state[12] - 5,
				state[13] + 100, "继续游戏");
		setPlayerNames("确定", "");
	}
}

private void drawHelpScreen(Graphics ph) {
	if (state[45] == 1) {
		if (isKeyHeld(8) == 1
				|| state[6] == 1
				|| isKeyHeld(keyCodes[12]) == 1) {
			state[8] = 0;
			state[10] = 0;
			state[11] = 3;
			state[45] = 0;
			if (state[16] == 1
					|| state[16] == 2)
				handleKeyPress(1, 0);
		}
	}
	if (state[10] == 0) {
		state[11] = 0;
		state[45] = 0;
		state[18] = 0;
		state[10] = 1;
		ph.setClip(0, 0, state[14], state[15]);
		buffer.setClip(0, 0, 240, 240);
		buffer.setColor(13158450);
		buffer.fillRect(0, 0, 240, 240);
		buffer.setColor(6579250);
		buffer.fillRect(0, 0, 240, 30);
		drawCenteredText(buffer, 0, 5, "游戏说明");
		setPlayerNames("继续", "返回");
	}
	ph.setClip(0, 0, state[14], state[15]);
	ph.drawImage(background, state[12], state[13], 20);
	ph.setColor(16711680);
	// state[11] is the help page, 0 to 5.
	if (state[11] == 0) {
		ph.drawString("人物的前进", state[12] + state[40] -
				60, state[13] + 30 + 0, 20);
		ph.setColor(0);
		ph.drawString("随着人物向上移动，", state[12] + state[40] -
				60, state[13] + 60 + 20, 20);
		ph.drawString("画面滚动。到达最上", state[12] + state[40] -
				60, state[13] + 60 + 40, 20);
		ph.drawString("方时，会与这一关的", state[12] + state[40] -
				60, state[13] + 60 + 60, 20);
		ph.drawString("头目对决。当头目被", state[12] + state[40] -
				60, state[13] + 60 + 80, 20);
		ph.drawString("打倒时，即可进入下", state[12] + state[40] -
				60, state[13] + 60 + 100, 20);
		ph.drawString("一关。", state[12] + state[40] - 60, state[13] +
				60 + 120, 20);
	} else if (state[11] == 1) {
		ph.drawString("攻击", state[12] + state[40] - 60,
				state[13] + 30 + 0, 20);
		ph.setColor(0);
		ph.drawString("设定为两手操作时：", state[12] + state[40] -
				60, state[13] + 60 + 20, 20);
		ph.drawString("<攻击键>", state[12] + state[40] -
				60, state[13] + 60 + 40, 20);
		ph.drawString("设定为单手操作时：", state[12] + state[40] -
				60, state[13] + 60 + 60, 20);
		ph.drawString("<放开攻击>", state[12] + state[40] -
				60, state[13] + 60 + 80, 20);
		ph.drawString("时，转为弱攻击。", state[12] + state[40] -
				60, state[13] + 60 + 100, 20);
	} else if (state[11] == 2) {
		ph.drawString("防护", state[12] + state[40] - 60, state[13] +
				30 + 0, 20);
		ph.setColor(0);
		ph.drawString("设定为两手操作时：", state[12] + state[40] -
				60, state[13] + 60 + 20, 20);
		ph.drawString("<下键+攻击键>", state[12] + state[40] -
				60, state[13] + 60 + 40, 20);
		ph.drawString("设定为单手操作时：", state[12] + state[40] -
				60, state[13] + 60 + 60, 20);
		ph.drawString("<长时间按住攻击键>", state[12] + state[40] -
				60, state[13] + 60 + 80, 20);
		ph.drawString("时，对手的攻击无效。", state[12] + state[40] -
				60, state[13] + 60 + 100, 20);
	} else if (state[11] == 3) {
		ph.drawString("连续斩", state[12] + state[40] - 60,
				state[13] + 30 + 0, 20);
		ph.setColor(0);
		ph.drawString("连续进行攻击时，会", state[12] + state[40] -
				60, state[13] + 60 + 20, 20);
		ph.drawString("由中攻击向强攻击变", state[12] + state[40] -
				60, state[13] + 60 + 40, 20);
		ph.drawString("化。", state[12] + state[40] -
				60, state[13] + 60 + 60, 20);
	} else if (state[11] == 4) {
		ph.drawString("怒值", state[12] + state[40] - 60, state[13] +
				30 + 0, 20);
		ph.setColor(0);
		ph.drawString("杀伤无名小卒或受到", state[12] + state[40] -
				60, state[13] + 60 + 20, 20);
		ph.drawString("敌人头目攻击后便会", state[12] + state[40] -
				60, state[13] + 60 + 40, 20);
		ph.drawString("增加。增加到最大值", state[12] + state[40] -
				60, state[13] + 60 + 60, 20);
		ph.drawString("后，玩家的攻击力会", state[12] + state[40] -
				60, state[13] + 60 + 80, 20);
		ph.drawString("在一段时间内变强。", state[12] + state[40] -
				60, state[13] + 60 + 100, 20);
	} else if (state[11] == 5) {
		ph.drawString("超必杀技", state[12] + state[40] - 60,
				state[13] + 30 + 0, 20);
		ph.setColor(0);
		ph.drawString("在怒值达到最大时，", state[12] + state[40] -
				60, state[13] + 60 + 20, 20);
		ph.drawString("按下必杀键便可使用", state[12] + state[40] -
				60, state[13] + 60 + 40, 20);
		ph.drawString("超必杀技，造成大范", state[12] + state[40] -
				60, state[13] + 60 + 60, 20);
		ph.drawString("围的伤害。使用结束", state[12] + state[40] -
				60, state[13] + 60 + 80, 20);
		ph.drawString("后，怒值会回复到零。", state[12] + state[40] -
				60, state[13] + 60 + 100, 20);
	}
	if (state[6] == 1
			|| isKeyHeld(8) == 1) {
		state[8] = 0;
		timers[2] = 0L;
		// Confirm stops advancing on page 5, and that page drops the "继续" soft label so only back
		// remains.
		if (state[11] != 5)
			state[11]++;
		if (state[11] == 5)
			setPlayerNames("", "返回");
		else
			setPlayerNames("继续", "返回");
	} else if (state[7] == 1) {
		state[8] = 0;
		timers[2] = 0L;
		state[10] = 0;
		// Setting state[9] here makes the block below run in the same call, which clears the
		// screen and plays the exit sound.
		state[9] = 1;
	}
	// The block below runs whenever state[9] is 1 at this point, not only right after the back
	// key.
	if (state[9] == 1) {
		state[8] = 0;
		state[11] = 4;
		state[10] = 0;
		ph.setColor(16777215);
		ph.fillRect(state[12], state[13], 240, 240);
		if (state[16] == 1
				|| state[16] == 2)
			handleKeyPress(2, 5);
		else
			SoundPlayer.stopMusic();
	}
	if (state[45] == 1) {
		ph.setClip(0, 0, state[14], state[15]);
		ph.setColor(6118759);
		ph.fillRect(state[12], state[13], 240, 240);
		ph.setColor(255, 255, 255);
		drawCenteredString(ph, state[12] - 5,
				state[13] + 100, "继续游戏");
		setPlayerNames("确定", "");
	}
}

}
