import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 extends Canvas implements Runnable, CommandListener {
	public int count;
	public int touchX;
	public String str_con1;
	public String str_con2;

	// 游戏状态数据
	public static short[] value = new short[61];
	// 计时器
	public static long[] time_temp = new long[5];
	// 分数、最高分与按键码
	public static int[] Key = new int[18];
	// 图块
	public static short[][] pat;
	// 文本行
	public static String[] txt = null;
	// 赏金文字
	public StringBuffer s2 = null;
	// 打倒人数文字
	public StringBuffer s1 = null;
	// 背景图
	public static Image bkTitle;
	public static Samurai midlet;
	public static GameGraphics gc = new GameGraphics();
	public static Font fon;
	// 关卡名
	public static String[] title = { "法国", "出羽山中", "三方原", "异次元", "修罗道" };
	public static byte[][] title_no = { { 0, 1, 2, 3, 4 }, { 0, 1, 2, 5, 6 } };
	// 关卡图标坐标
	public static short[] icx2 = { 94, 94, 94, 94, 94 };
	public static short[] icy2 = { 120, 120, 120, 120, 120 };

	public static int diff = 0;

	private void paintAbout( Graphics g ) {
		// value[45] == 1 shows the resume overlay. Confirming resets value[10], so the setup below
		// runs again in the same call and clears the overlay flag.
		if( value[45] == 1 ) {
			if( getKey( 8 ) == 1 || value[6] == 1 || getKey( Key[12] ) == 1 ) {
				value[8] = 0;
				value[10] = 0;
				value[11] = 9;
				value[45] = 0;
				// 選択音
				if( value[16] == 1 || value[16] == 2 ) {
					handleKeyPress( 1, 0 );
				}
			}
		}else{
			g.setClip( 0, 0, value[14], value[15] );
			gc.setClip( 0, 0, 240, 240 );
			gc.setColor( 0xC8C832 );
			gc.fillRect( 0, 0, 240, 240 );
			gc.setColor( 0x646432 );
			gc.fillRect( 0, 0, 240, 30 );
			drawCenteredText( gc, 0, 5, "关于" );
			g.drawImage( bkTitle, value[12], value[13], 20 );
			g.setColor( 0 );
			g.drawString( "版本信息：", value[12]+value[40]-60, value[13]+30+20, Graphics.TOP|Graphics.LEFT );
			g.drawString( "V1.0.0", value[12]+value[40]-60, value[13]+30+40, Graphics.TOP|Graphics.LEFT );
			g.drawString( " ", value[12]+value[40]-60, value[13]+30+60, Graphics.TOP|Graphics.LEFT );
			g.drawString( "  ", value[12]+value[40]-60, value[13]+30+80, Graphics.TOP|Graphics.LEFT );
			g.setClip( 0, 240, 240, 75 );
			g.setColor( 0 );
			g.fillRect( 0, 240, 240, 75 );
		}
		if( value[10] == 0 ) {
			value[45] = 0;
			value[18] = 0;
			value[10] = 1;

			g.setClip( 0, 0, value[14], value[15] );
			gc.setClip( 0, 0, 240, 240 );
			gc.setColor( 0xC8C832 );
			gc.fillRect( 0, 0, 240, 240 );
			gc.setColor( 0x646432 );
			gc.fillRect( 0, 0, 240, 30 );
			drawCenteredText( gc, 0, 5, "关于" );

			setPlayerNames( "确定", "" );
		}
		g.drawImage( bkTitle, value[12], value[13], 20 );
		g.setColor( 0 );

		g.setColor( 0 );
		// テキスト表示
		g.drawString( "版本信息：", value[12]+value[40]-60, value[13]+30+20, Graphics.TOP|Graphics.LEFT );
		g.drawString( "V1.0.0", value[12]+value[40]-60, value[13]+30+40, Graphics.TOP|Graphics.LEFT );
		g.drawString( " ", value[12]+value[40]-60, value[13]+30+60, Graphics.TOP|Graphics.LEFT );
		g.drawString( "  ", value[12]+value[40]-60, value[13]+30+80, Graphics.TOP|Graphics.LEFT );

		if( value[6] == 1 ) {
			value[8] = 0;
			time_temp[2] = 0L;
			value[9] = 1;
		}

		if( value[9] == 1 ) {
			value[8] = 0;
			value[11] = 5;
			value[10] = 0;
			g.setColor( 0xFFFFFF );
			// Blanks the area before the state switch so that the next screen starts from white.
			g.fillRect( value[12], value[13], 240, 240 );
			// 選択音
			if( value[16] != 1 && value[16] != 2 ) {
				MidiPlayer.stopMusic();
			}else{
				handleKeyPress( 2, 5 );
			}
		}
		if( value[45] == 1 ) {
			g.setClip( 0, 0, value[14], value[15] );
			g.setColor( 0x5D5D67 );
			g.fillRect( value[12], value[13], 240, 240 );
			g.setColor( 255, 255, 255 );
			drawCenteredString( g, value[12]-5, value[13]+100, "继续游戏" );
			setPlayerNames( "确定", "" );
		}
	}

	private void paintResult( GameGraphics g ) {

		try {

			// value[10] == 0 means this screen has not been set up. Setup runs once, then
			// value[10] = 1 keeps later frames drawing only.
			if( value[10] == 0 ) {

				// 初期化
				time_temp[2] = 0L;
				value[45] = 0;
				value[19] = 1;
				value[10] = 1;
				setSound( -1 );
				// 赏金
				s2 = null;
				s2 = new StringBuffer();
				s2.delete( 0, s2.length() );
				s2.append( Key[0] );
				// Zero-pads the bounty to 8 digits before the label is prefixed. For example, 1234
				// becomes "00001234". Values with more digits are left unpadded.
				while( s2.length() < 8 )
					s2.insert( 0, 0 );
				s2.insert( 0, "赏金：" );

				// 打倒人数
				if( value[11] == 3 ) {
					s1 = null;
					s1 = new StringBuffer();
					s1.delete( 0, s1.length() );
					s1.append( value[59] );
					// Zero-pads the defeated count to 3 digits, so 7 becomes "007".
					while( s1.length() < 3 )
						s1.insert( 0, 0 );
					s1.append( "打倒人数" );
				}

				if( value[11] != 0 && value[11] != 3 ) {
					if( value[11] == 2 ) {
						value[19] = 0;
						time_temp[3] = System.currentTimeMillis();
						time_temp[4] = 0L;
						value[35] = 0;

						// Skip ahead to the first text line whose first character is '0'. That
						// line ends the paragraph, so lines value[42] up to value[43]-1 are the
						// ones shown. If no such line exists, the index runs past the array, and
						// the catch below silently ends the frame.
						while( txt[value[43]].charAt( 0 ) != '0' )
							value[43]++;

						// 選択音
						if( value[16] != 1 && value[16] != 2 ) {
							MidiPlayer.stopMusic();
						}else{
							handleKeyPress( 1, 4 );
						}

						setPlayerNames( "确定", "" );
					}else{
						setPlayerNames( "确定", "" );
					}
				}else{
					value[20] = 0;

					// The high score changes only on a strictly greater score, and it is also
					// written to record 1.
					if( Key[0] > Key[1] ) {
						System.out.println( "ハイスコアの更新をする:" + Key[0] );
						Key[1] = Key[0];
						writeRecordInt( 1, Key[1] );
					}else{
						System.out.println( "ハイスコアの更新をしない:" + Key[0] );
					}

					// 選択音
					if( value[16] != 1 && value[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						handleKeyPress( 2, 5 );
					}

					setPlayerNames( "确定", "" );
				}
			}

			g.setClip( 0, 0, value[14], value[15] );
			g.setColor( 0x323264 );
			g.fillRect( value[12], value[13], 240, 240 );

			if( value[11] == 0 ) {
				g.setColor( 0xDC3232 );
				g.fillRect( value[12], value[13]+40, 240, 30 );
				drawCenteredText( g, value[12], value[13]+45, "游戏结束" );
				drawCenteredText( g, value[12]-20, value[13]+80, s2.toString() );

				drawOutlinedText( g, value[12]+80, value[13]+110, "重新开始" );
				drawOutlinedText( g, value[12]+80, value[13]+110+24, "游戏吗？" );
				drawOutlinedText( g, value[12]+125, value[13]+110+48, "  是" );
				drawOutlinedText( g, value[12]+125, value[13]+110+72, "  否" );

				// 選択カーソル
				if( value[20] == 0 ) {
					drawImageRegion( g, 1, 20, 10, value[12]+90, value[13]+158+5, 100, 80 );
				}else{
					drawImageRegion( g, 1, 20, 10, value[12]+90, value[13]+182+5, 100, 80 );
				}
				drawPattern( g, pat[0][6], 48, 48, value[12]+20, value[13]+110+28, 11 );

				if( getKey( 1 ) == 1 || getKey( 6 ) == 1 || getKey( Key[8] ) == 1 || getKey( Key[10] ) == 1 ) {
					time_temp[2] = 0L;
					value[20]++;
					// Toggles the yes/no cursor between 0 and 1.
					if( value[20] > 1 ) {
						value[20] = 0;
					}

					// 選択音
					if( value[16] != 1 && value[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						handleKeyPress( 2, 9 );
					}

				}else if( getKey( 8 ) == 1 || getKey( Key[11] ) == 1
						|| getKey( Key[12] ) == 1
						|| getKey( Key[13] ) == 1
						|| value[6] == 1 ) {
					time_temp[2] = 0L;
					// "Yes" clears the score and the text cursors value[42]/value[43] before
					// restarting. "No" goes to the quit confirmation in state 1.
					if( value[20] == 0 ) {
						Key[0] = 0;
						value[42] = 0;
						value[43] = 0;

						value[11] = 7;
					}else{
						value[11] = 1;
					}
					value[10] = 0;
					value[9] = 8;
					value[8] = 0;
				}

			}else if( value[11] == 1 ) {

				drawOutlinedText( g, value[12]+value[40]-50, value[13]+60, "        结束侍魂吗？" );
				drawOutlinedText( g, value[12]+value[40], value[13]+90, "      " );
				drawCenteredText( g, value[12], value[13]+120, "    是" );
				drawCenteredText( g, value[12], value[13]+144, "    否" );

				if( value[19] == 0 ) {
					drawImageRegion( g, 1, 20, 10, value[12]+65, value[13]+125, 100, 80 );
				}else{
					drawImageRegion( g, 1, 20, 10, value[12]+65, value[13]+149, 100, 80 );
				}

				if( getKey( 1 ) == 1 || getKey( 6 ) == 1 || getKey( Key[8] ) == 1 || getKey( Key[10] ) == 1 ) {
					time_temp[2] = 0L;
					value[19]++;
					if( value[19] > 1 ) {
						value[19] = 0;
					}

					// 選択音
					if( value[16] != 1 && value[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						handleKeyPress( 2, 9 );
					}

				}else if( getKey( 8 ) == 1 || value[6] == 1 || getKey( Key[12] ) == 1 ) {
					time_temp[2] = 0L;
					// Cursor 0 is "yes", which quits the MIDlet. Otherwise the game returns to
					// game-over state 0.
					if( value[19] == 0 ) {
						midlet.quit();
					}else{
						value[11] = 0;
						value[10] = 0;
						value[9] = 1;
						value[8] = 0;
					}
				}

			}else if( value[11] == 2 ) {

				// Milliseconds since the story started at time_temp[3].
				time_temp[4] = System.currentTimeMillis() - time_temp[3];

				drawImageRegion( g, 6, 100, 70, value[12]+70, value[13]+10, 50, 0 );

				g.setClip( 0, 0, value[14], value[15] );

				if( value[19] != 0 ) {
					drawCenteredText( g, value[12]-20, value[13]+170, s2.toString() );

					// 選択カーソル
					drawImageRegion( g, 1, 24, 24, value[12]+108, value[13]+120, 143, 128 );

					if( value[7] == 1 ) {
						time_temp[2] = 0L;
						value[10] = 0;
						value[9] = 8;
						value[11] = 1;
						value[8] = 0;
						time_temp[3] = 0L;
						time_temp[4] = 0L;
						setPlayerNames( "", "" );
						setSound( -1 );
					}
					value[20]++;

				}else{
					// 段落を縦中央に配置
					int y = 80 + (160 - (value[43] - value[42]) * 22 ) / 2;

					for( int i9 = 0; i9 < 7; i9++ ) {
						if( value[42] + i9 < value[43] ) {
							drawCenteredText( g, value[12], value[13] + y + i9 * 22, txt[value[42] + i9] );
						}else {
							break;
						}
					}

					// value[35] counts frames and is capped at 60. Reaching 60 advances the
					// paragraph even without a key press.
					value[35]++;
					if( value[35] > 60 ) {
						value[35] = 60;
					}

					// 段落継続
					if( value[6] == 1 || getKey( 8 ) == 1 || value[35] == 60 ) {
						time_temp[2] = 0L;

						// A marker line starting with '1' ends the whole text. Any other marker
						// starts the next paragraph on the line after it, and the marker itself is
						// never drawn.
						if( txt[value[43]].charAt( 0 ) == '1' ) {
							value[19] = 1;
							value[20] = 0;
							setPlayerNames( "", "返回" );
						}else{
							// The pre-increment moves value[43] past the marker first, so
							// value[42] and value[43] both point at the first line of the new
							// paragraph.
							value[42] = ++value[43];

							while( txt[value[43]].charAt( 0 ) != '0' && txt[value[43]].charAt( 0 ) != '1' ){
								value[43]++;
								setPlayerNames( "确定", "" );
							}
						}
						value[35] = 0;
					}
				}

			}else if( value[11] == 3 ) {
				g.setColor( 0x3232DC );
				g.fillRect( value[12], value[13]+40, 240, 30 );
				drawCenteredText( g, value[12], value[13]+45, "游戏结束" );
				drawCenteredText( g, value[12]-20, value[13]+80, s2.toString() );
				drawCenteredText( g, value[12], value[13]+110, s1.toString() );
				drawPattern( g, pat[0][6], 48, 48, value[12]+96, value[13]+161, 11 );
				// Keys are ignored for the first 10 frames, so a key still held from play cannot
				// skip this screen at once.
				if( value[20] < 10 ) {
					value[20]++;
				}else if( getKey( 8 ) == 1 || getKey( Key[11] ) == 1
						|| getKey( Key[12] ) == 1
						|| getKey( Key[13] ) == 1 ) {
					time_temp[2] = 0L;
					value[11] = 1;
					value[10] = 0;
					value[9] = 8;
					value[8] = 0;
				}
			}

		}
		catch (Exception e)
		{
			return;
		}
	}

	private void paintStageSelect( GameGraphics g )
	{
		if( value[45] == 1 ) {
			// Resuming from the overlay sets value[11] to 4, which is not handled by the branches
			// below.
			if( getKey( 8 ) == 1 || value[6] == 1 || getKey( Key[12] ) == 1 ) {
				value[8] = 0;
				value[10] = 0;
				value[11] = 4;
				value[45] = 0;
				// 選択音
				if( value[16] == 1 || value[16] == 2 ) {
					handleKeyPress( 1, 0 );
				}
			}
		}

		try {
			if( value[10] == 0 ) {

				time_temp[2] = 0L;
				value[45] = 0;
				value[10] = 1;

				value[19] = 0;
				value[11] = 0;
				// スクロ`ル初期化
				value[20] = 0;
				// 難易度ごとの解放済み最大関卡
				value[22] = value[23 + value[54]];
				Key[0] = 0;

				value[36] = 0;
				value[25] = 0;
				value[26] = 0;
				value[44] = 0;
				value[59] = 0;
				value[60] = 0;

			}else{
				g.setClip( 0, 0, value[14], value[15] );
				for( int ix = 0; ix < 5; ix++ ) {
					for( int iy = 0; iy < 5; iy++ ) {
						drawImageRegion( gc, 2, 48, 48, ix*48, iy*48, 0, 50 );
					}
				}
				gc.setClip( 0, 0, 240, 240 );
				drawCenteredText( gc, 0, 61, "关卡选择" );
				if( value[54] == 0 ) {
					drawShadowedText( gc, 152, 21, "- 正常 -" );
				}else{
					drawShadowedText( gc, 153, 21, "- 困难 -" );
				}

				gc.setColor( 0 );
				gc.fillRect( 93, 8, 50, 50 );
				for( int i9 = 0; i9 < 5; i9++ ) {
					gc.setFont( fon );
					if( i9 == value[19] ) {
						gc.setColor( 0 );
						gc.fillRect( icx2[i9] - 2, icy2[i9] + 2, 50, 50 );
						if( title_no[0][i9] == 0 ) {
						}
						drawCenteredText( gc, icx2[i9] - 95, icy2[i9] + 60, title[title_no[0][i9]] );
					}
					gc.setFont( fon );
				}

				drawImageRegion( gc, 2, 50, 50, 95, 6, 0, 0 );

				for( int ix2 = 0; ix2 < 5; ix2++ ) {
					if( ix2 == value[19] ) {
						int no_y;
						int no_x = title_no[0][ix2];
						// 図柄は上段4つ、下段に残り
						if( no_x <= 3 ) {
							no_y = 90;
						}else{
							no_y = 140;
							no_x = no_x - 4;
						}
						drawImageRegion( gc, 0, 50, 50, icx2[ix2], icy2[ix2], no_x * 50, no_y );
						drawImageRegion( gc, 0, 15, 15, icx2[ix2] - 26, icy2[ix2] + 20, 50, 140 );
						drawImageRegion( gc, 0, 15, 15, icx2[ix2] + 50 + 10, icy2[ix2] + 20, 100, 140 );
					}
				}
			}

			// 画面スクロ`ル
			if( value[11] == 0 ) {
				// Reveal wipe over 20 bands spaced 24 pixels apart. Band i shows (value[20] - i) *
				// 4 pixels once value[20] passes i. For example, at value[20]=5, band 2 is 12
				// pixels tall.
				for( int i10 = 0; i10 < 20; i10++ ) {
					if( value[20] > i10 ) {
						g.setClip( value[12], value[13] + i10 * 24, 240, (value[20] - i10) * 4 );
						g.drawImage( bkTitle, value[12], value[13], 20 );
					}
				}
				// After 17 wipe frames, input is enabled and the soft keys appear.
				if( ++value[20] > 16 ) {
					value[11] = 1;
					setPlayerNames( "确定", "返回" );
				}

			}else{
				g.setClip( 0, 0, value[14], value[15] );
				g.drawImage( bkTitle, value[12], value[13], 20 );
			}

			if( value[11] == 1 ) {

				drawImageRegion( g, 0, 50, 50, value[12] + icx2[value[19]] + 0, value[13] + icy2[value[19]], 150, 140 );

				if( getKey( 2 ) == 1 || getKey( Key[4] ) == 1 ) {
					time_temp[2] = 0L;
					value[19]--;
					// The cursor wraps within 0..value[22], so stages past the unlocked maximum
					// can never be selected.
					if( value[19] < 0 ) {
						value[19] = value[22];
					}

					// 選択音
					if( value[16] != 1 && value[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						handleKeyPress( 2, 9 );
					}
				}

				if( getKey( 5 ) == 1 || getKey( Key[6] ) == 1 ) {
					time_temp[2] = 0L;
					value[19]++;
					if( value[19] > value[22] ) {
						value[19] = 0;
					}

					// 選択音
					if( value[16] != 1 && value[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						handleKeyPress( 2, 9 );
					}
				}

				if( getKey( 8 ) == 1 || value[6] == 1 || getKey( Key[12] ) == 1 ) {
					time_temp[2] = 0L;
					value[20] = 0;
					value[11] = 2;
					setPlayerNames( "", "" );

					// 選択音
					if( value[16] != 1 && value[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						handleKeyPress( 2, 5 );
					}

				}else if( value[7] == 1 ) {
					value[11] = 0;
					value[10] = 0;
					value[9] = 1;
				}

			}else if( value[11] == 2 ) {
				// 決定時の点滅
				if( ++value[20] % 2 == 1 ) {
					g.setColor( 0xFFFFFF );
					g.fillRect( value[12], value[13], 240, 240 );
				}

				if( value[20] == 15 ) {
					value[44] = value[19];
					value[25] = (short) title_no[0][value[44]];

					value[10] = 0;
					value[8] = 0;
					// Stage number 3 leads to state 7; all other stages lead to state 5.
					if( value[25] == 3 ) {
						value[9] = 8;
						value[11] = 7;
					}else{
						value[9] = 8;
						value[11] = 5;
					}
				}
			}

			// diff cycles 0, 1, 2, 0.
			if( getKey( Canvas.KEY_NUM1 ) == 1 ) {
				time_temp[2] = 0L;
				diff++;
				if( diff > 2 )
					diff = 0;
			}

			if( getKey( Canvas.KEY_NUM2 ) == 1 ) {
				time_temp[2] = 0L;
				value[26]++;
				if( value[26] > 1 )
					value[26] = 0;
			}

			// 解放済み関卡をリセット
			if( getKey( Canvas.KEY_STAR ) == 1 ) {
				value[22] = 0;
				value[23 + value[54]] = 0;
				writeRecordInt( 2 + value[54], 0 );
				value[10] = 0;
			}

			// 全関卡を解放
			if( getKey( Canvas.KEY_POUND ) == 1 ) {
				int maxlevel;
				// The maximum unlockable stage index is 3 on normal and 4 on hard.
				if( value[54] == 0 ) {
					maxlevel = 3;
				}else{
					maxlevel = 4;
				}
				value[22] = (short) maxlevel;
				value[23 + value[54]] = (short) maxlevel;

				writeRecordInt( 2 + value[54], maxlevel );

				value[10] = 0;
			}

		}
		catch ( Exception e ) {
		}

		if( value[45] == 1 ) {
			g.setClip( 0, 0, value[14], value[15] );
			g.setColor( 0x5D5D67 );
			g.fillRect( value[12], value[13], 240, 240 );
			g.setColor( 255, 255, 255 );
			drawCenteredText( g, value[12]-5, value[13]+100, "继续游戏" );
			setPlayerNames( "确定", "" );
		}
	}

	private void paintTextScreen( GameGraphics g ) {

		if( value[45] == 1 ) {
			if( getKey( 8 ) == 1 || value[6] == 1 || getKey( Key[12] ) == 1 ) {
				value[8] = 0;
				value[10] = 0;
				value[11] = 5;
				value[45] = 0;
				// selected sound
				if( value[16] == 1 || value[16] == 2 ) {
					handleKeyPress( 1, 0 );
				}
			}
		}

		try{

			if( value[10] == 0 ) {

				time_temp[2] = 0L;
				value[45] = 0;
				value[10] = 1;
				value[11] = 0;
				value[35] = 0;

				while( txt[value[43]].charAt( 0 ) != '0' )
					value[43]++;

				// 背景を描き直す
				g.setClip( 0, 0, value[14], value[15] );
				// From here on gc draws into bkTitle itself, so the tiles and header become part
				// of the image drawn to the screen on each frame.
				gc.graphics = bkTitle.getGraphics();
				for( int ix = 0; ix < 5; ix++ ) {
					for( int iy = 0; iy < 5; iy++ ) {
						drawImageRegion( gc, 2, 48, 48, ix*48, iy*48, 0, 50 );
					}
				}

				gc.setClip( 0, 0, 240, 240 );
				gc.setColor( 0 );
				gc.fillRect( 93, 12, 50, 50 );
				drawImageRegion( gc, 2, 50, 50, 95, 10, 0, 0 );

				// selected sound
				if( value[16] != 1 && value[16] != 2 ) {
					MidiPlayer.stopMusic();
				}else{
					handleKeyPress( 1, 0 );
				}

				setPlayerNames( "", "返回" );
			}

			g.setClip( 0, 0, value[14], value[15] );
			g.drawImage( bkTitle, value[12], value[13], 20 );

			if( value[11] == 0 ) {

				// Same centring as the ending text, but with a 180-pixel band at y=60 and 24-pixel
				// lines. For example, 4 lines give 60 + (180 - 96) / 2 = 102. At most 6 lines are
				// drawn.
				int y = 60 + (180 - ( value[43] - value[42] ) * 24 ) / 2;
				for( int i = 0; i < 6; i++ )
				{
					if( value[42] + i < value[43] ) {
						drawCenteredText( g, value[12], value[13] + y + i*24, txt[value[42] + i] );
					}else
						break;
				}

				value[35]++;
				if( value[35] > 60 ) {
					value[35] = 60;
				}

				if( getKey( 8 ) == 1 || getKey( Key[12] ) == 1 || value[35] == 60 ) {

					time_temp[2] = 0L;
					if( txt[value[43]].charAt( 0 ) == '1' ) {
						value[10] = 0;
						value[9] = 8;
						value[11] = 7;
						value[8] = 0;
					}
					else
					{
						// The pre-increment steps past the marker before value[42] takes the new
						// start. The scan then stops at the next '0' or '1' marker.
						value[42] = ++value[43];
						while( txt[value[43]].charAt( 0 ) != '0' && txt[value[43]].charAt( 0 ) != '1' )
							value[43]++;
					}
					value[35] = 0;

				}
				else{
					if( value[7] == 1 ) {
						time_temp[2] = 0L;
						value[8] = 0;
						value[11] = 1;
						value[19] = 1;
						setPlayerNames( "确定", "" );
					}
				}

			}else {

				// タイトルへ戻る確認
				g.setClip( 0, 0, value[14], value[15] );
				g.setColor( 0x5D5D67 );
				g.fillRect( value[12]+50, value[13]+90, 140, 120 );

				drawCenteredText( g, value[12]-9, value[13]+100, "返回标题吗？" );
				drawCenteredText( g, value[12], value[13]+130, "" );
				drawCenteredText( g, value[12], value[13]+160, "      是" );
				drawCenteredText( g, value[12], value[13]+180, "      否" );

				if( value[19] == 0 ) {
					drawImageRegion( g, 1, 20, 10, value[12]+65, value[13]+165, 100, 80 );
				}else{
					drawImageRegion( g, 1, 20, 10, value[12]+65, value[13]+185, 100, 80 );
				}

				if( getKey( 1 ) == 1 || getKey( 6 ) == 1 || getKey( Key[8] ) == 1 || getKey( Key[10] ) == 1 ) {
					time_temp[2] = 0L;
					value[19]++;
					if( value[19] > 1 ) {
						value[19] = 0;
					}

					// 選択音
					if( value[16] != 1 && value[16] != 2 ) {
						MidiPlayer.stopMusic();
					}else{
						handleKeyPress( 2, 9 );
					}

				}else if( getKey( 8 ) == 1 || value[6] == 1 || getKey( Key[12] ) == 1 ) {
					value[8] = 0;
					// "Yes" returns to the title flow through state 8. "No" goes back to the text,
					// keeping the current paragraph.
					if( value[19] == 0 ) {
						value[10] = 0;
						value[9] = 8;
						value[11] = 1;
					}else{
						time_temp[2] = 0L;
						value[11] = 0;
						setPlayerNames( "", "返回" );
					}
				}
			}

		}
		catch ( Exception e ) {
		}

		if( value[45] == 1 ) {
			g.setClip( 0, 0, value[14], value[15] );
			g.setColor( 0x5D5D67 );
			g.fillRect( value[12], value[13], 240, 240 );
			g.setColor( 255, 255, 255 );
			drawCenteredText( g, value[12]-5, value[13]+100, "继续游戏" );
			setPlayerNames( "确定", "" );
		}

	}


}
