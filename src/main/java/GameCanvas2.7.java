import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 extends Canvas implements Runnable, CommandListener {

    // Rityta

    public ScaledGraphics drawer = new ScaledGraphics();

    /**
     * Shared values addressed by index. This file uses indices up to 60, so 61 is the minimum
     * length.
     */
    public static short[] state = new short[61];
    /**
     * timers[2] is the held-key bitmask: bit n is set while key or game action n is down.
     */
    public static long[] timers = new long[5];

    // Nycklar

    public static int[] keyCodes = new int[18];//キーの割り当て

    public int lastKey, stateTimer;

    // Map

    public static short[][] mapCells;
    /**
     * A nonzero column 4 marks a live actor. Row 0 is the one resolveCollision moves. loadStage
     * fills rows 30 to 99 and never writes rows 1 to 29.
     */
    public static short[][] actors = new short[100][16];
    public static short[][] anchors;

    public static byte[] byteBuffer;

    public static String[] textLines = null;
    public static Image[] images = new Image[75];

    public String title, errorText;

    // program roten

    public static Samurai game;
    public static Random random = new Random();

    private static int randomBelow( int i ) {
        // The unsigned shift clears the sign bit, so the result is 0 to i-1. For example,
        // nextInt() of -1 gives 2147483647, and for i = 10 the result is 7. i must be positive or
        // the modulo throws.
        return ( random.nextInt() >>> 1 ) % i;
    }

    // Skapar actors och location
    private void loadStage() {
        // The map, anchors and dmg.bin table are reloaded only when state[36] is 0. Actor
        // placement below runs on every call.
        Object obj = null;
        try {
            //マップとアンカーデータを読み込む
            if ( state[36] == 0 ) {

                // dmg.bin starts with a row count and a row length, followed by rows*length bytes.
                // state[5] is the stride used when indexing byteBuffer.
                DataInputStream DataInputStream = new DataInputStream( getClass().getResourceAsStream( "/dmg.bin" ) );
                state[4] = ( short ) DataInputStream.readShort();
                state[5] = ( short ) DataInputStream.readShort();
                byteBuffer = new byte[state[4] * state[5]];
                DataInputStream.read( byteBuffer );
                DataInputStream.close();

                //マップを読み込む

                DataInputStream = new DataInputStream( getClass().getResourceAsStream( "/e" + ( state[25] + 1 ) + ".mb" ) );
                state[0] = ( short ) DataInputStream.readShort();//縦の配置数
                state[1] = ( short ) DataInputStream.readShort();//横の配置数
                // Rows are read in file order. Column 22 is read below, so every .mb file needs at
                // least 23 columns; otherwise loading ends at the catch.
                mapCells = new short[state[0]][state[1]];
                //マップデータを読み込む
                for ( int i = 0; i < state[0]; i++ ) {
                    for ( int j2 = 0; j2 < state[1]; j2++ ) {
                        mapCells[i][j2] = ( short ) DataInputStream.readShort();
                    }

                }
                DataInputStream.close();

                for ( int i2 = 0; i2 < state[0]; i2++ ) {
                    if ( ( mapCells[i2][22] & 8 ) != 0 ) {
                        // 29 is the offset the drawing helpers subtract from indices above 44
                        // before drawing with transform 2. For example, 20 becomes 49 and is drawn
                        // from images[20].
                        mapCells[i2][6] += 29;
                    }
                }

                DataInputStream = new DataInputStream( getClass().getResourceAsStream( "/e" + ( state[25] + 1 ) + ".eb" ) );
                //Anchorsの一時保管領域
                state[2] = ( short ) DataInputStream.readShort(); //anchor縦配置数
                state[3] = ( short ) DataInputStream.readShort(); //anchor横配置数
                // Each anchor record is state[3] shorts wide, and only its first four are kept, so
                // state[3] must be at least 4.
                short[] anchorTmp = new short[state[2] * state[3]];
                //Set anchors
                //総anchor数を割り出す
                int anchorCount = 0;
                for ( int j3 = 0; j3 < anchorTmp.length; j3++ ) {
                    anchorTmp[j3] = ( short ) DataInputStream.readShort();
                    anchorCount++;
                }
                DataInputStream.close();

                //必要なサイズのanchor配列を確定
                anchors = new short[anchorCount][4];
                //Anchorsの面倒な2次元化
                int x3 = 0;
                for ( int k3 = 0; k3 < state[2]; k3++ ) {
                    anchors[x3][0] = anchorTmp[k3 * state[3] + 0];
                    anchors[x3][1] = anchorTmp[k3 * state[3] + 1];
                    anchors[x3][2] = anchorTmp[k3 * state[3] + 2];
                    anchors[x3][3] = anchorTmp[k3 * state[3] + 3];
                    x3++;
                }
                // A fresh actor table is made only together with new map data. Actor fields
                // persist between calls that only re-place actors.
                actors = new short[100][16];
            }

            // Clears the live flag of every slot except 0 before re-placing.
            for ( int actorInd = 1; actorInd < 100; actorInd++ ) {
                actors[actorInd][4] = 0;
            }

            //オブジェクトの配置と数を設定
            int k2 = 99;//アクターの配置を降順に
            for ( int l2 = anchors.length - 1; l2 >= 0; l2-- ) {
                // Anchor column 1 holds a 1-based number. When state[25] is 4 it is matched
                // against state[60], otherwise against state[26].
                if ( ( ( state[25] != 4 ) && ( ( int ) ( anchors[l2][1] - 1 ) == state[26] ) )//現在の面であればアクターのインフォメーションセット
                        ||
                        ( ( state[25] == 4 ) && ( ( int ) ( anchors[l2][1] - 1 ) == state[60] ) ) ) {

                    // Slots fill downward from 99, and placement stops before slot 29. At most 70
                    // actors (slots 99 to 30) are placed, and later matching anchors are dropped.
                    if ( k2 < 30 ) {
                        return;
                    }

                    /*actor 配置*/
                    actors[k2][0] = anchors[l2][0];    //データの種類
                    actors[k2][1] = anchors[l2][2];  //Y位置
                    actors[k2][2] = anchors[l2][3];  //X位置
                    actors[k2][11] = 0;
                    actors[k2][5] = 0;
                    actors[k2][6] = 0;
                    actors[k2][7] = 0;
                    actors[k2][8] = 0;
                    actors[k2][9] = 0;
                    actors[k2][10] = 0;
                    actors[k2][12] = (short) l2; //アンカーインデックス
                    actors[k2][13] = mapCells[actors[k2][0]][6];
                    actors[k2][14] = mapCells[actors[k2][0]][7];
                    actors[k2][15] = 0;
                    actors[k2][4] = 1;
                    // The row index comes from map column 8, and rows are state[5] bytes wide. The
                    // mask reads byte 0 unsigned, so a stored -56 gives 200.
                    int j = ( 0xff & byteBuffer[mapCells[actors[k2][0]][8] * state[5] + 0] );
                    actors[k2][3] = ( short ) j;
                    // With state[54] set, the value is doubled unless byte 8 of the same row is 4.
                    // For example, 200 becomes 400.
                    if ( state[54] != 0 && byteBuffer[( mapCells[actors[k2][0]][8] * state[5] ) + 8] != 4 ) {
                        actors[k2][3] *= 2;
                    }
                    k2--;
                }
            }
        } catch ( Exception ex ) {
            return;
        }
        return;
    }

    // kontrollera vart man kan gå
    private static int resolveCollision( int i ) {
        // Direction codes: 3 probes upward at y+10, 1 downward at y+38, 0 leftward at x+20 and 99
        // rightward at x+48. Returns 1 when actor 0 may move and 0 when it was snapped. An odd
        // tile value blocks. A value of exactly 2 on the probed side sets state[31]. state[27] and
        // state[28] are added before snapping to the 24-pixel grid and subtracted after.
        int j = 1;

        if ( i == 3 ) {
            if ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 10 ) == 2 ) {
                state[31] = 1;
            } else {
                state[31] = 0;
            }
            if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 10 ) % 2 == 1 ) ) {
                if ( actors[0][1] > 0 ) {
                    // Puts the top probe on the next cell boundary. With y 30 and state[27] 5,
                    // (30+10+5)/24 is 1, giving 33, and 33+10+5 = 48.
                    actors[0][1] = ( short ) ( ( ( actors[0][1] + 10 + state[27] ) / 24 ) * 24 + 24 - 10 - state[27] );
                } else {
                    // Integer division truncates toward zero, so the grid formula does not round
                    // down for negative values. -10 puts the top probe at 0.
                    actors[0][1] = -10;
                }
                j = 0;
            } else {
                int l = findTarget( 0 );
                if ( l >= 0 ) {
                    if ( actors[0][1] >= actors[l][1] - state[27] ) {
                        int i1;
                        // Targets with an extent of 30 or less are met flush. Larger ones let
                        // actor 0 overlap them by 10 more pixels.
                        if ( mapCells[actors[l][0]][2] <= 30 ) {
                            i1 = 0;
                        } else {
                            i1 = 10;
                        }
                        actors[0][1] = ( short ) ( ( actors[l][1] - state[27] ) + mapCells[actors[l][0]][2] - 10 - i1 );
                        if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 14 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 14 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 14 ) % 2 == 1 ) ) {
                            actors[0][1] = ( short ) ( ( ( ( actors[0][1] + 14 ) + state[27] ) / 24 ) * 24 - 38 - state[27] );
                        } else if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 38 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 38 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 38 ) % 2 == 1 ) ) {
                            actors[0][1] = ( short ) ( ( ( ( actors[0][1] + 38 ) + state[27] ) / 24 ) * 24 - 38 - state[27] );
                        }
                        j = 0;
                    }
                }
            }
        } else if ( i == 1 ) {
            if ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 38 ) == 2 ) {
                state[31] = 1;
            } else {
                state[31] = 0;
            }
            if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 38 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 38 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24 - 1, actors[0][1] + 38 ) % 2 == 1 ) ) {
                // Puts the bottom probe on a cell boundary. With y 50 and state[27] 5,
                // (50+38+5)/24 is 3, giving 29, and 29+38+5 = 72.
                actors[0][1] = ( short ) ( ( ( ( actors[0][1] + 38 ) + state[27] ) / 24 ) * 24 - 38 - state[27] );
                j = 0;
            } else {
                int i1 = findTarget( 0 );
                if ( i1 >= 0 ) {
                    if ( ( actors[0][1] + 48 ) <= ( actors[i1][1] + mapCells[actors[i1][0]][2] - state[27] ) ) {
                        int j1;
                        if ( mapCells[actors[i1][0]][2] <= 30 ) {
                            j1 = 0;
                        } else {
                            j1 = 10;
                        }
                        actors[0][1] = ( short ) ( ( ( actors[i1][1] - state[27] ) - 48 ) + 10 + j1 );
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
                        j = 0;
                    }
                }
            }
        } else if ( i == 0 ) {
            if ( ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 10 ) == 2 ) || ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 24 ) == 2 ) || ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 38 - 1 ) == 2 ) ) {
                state[31] = 1;
            } else {
                state[31] = 0;
            }
            if ( ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 24 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 - 4, actors[0][1] + 38 - 1 ) % 2 == 1 ) ) {
                if ( actors[0][2] + 24 - 4 >= 0 ) {
                    // Moves the left probe to the next cell boundary. With x 30 and state[28] 2,
                    // (30+20+2)/24 is 2, giving 50, and 50+20+2 = 72.
                    actors[0][2] = ( short ) ( ( ( ( actors[0][2] + 24 - 4 + state[28] ) / 24 ) * 24 + 24 - state[28] ) - 24 + 4 );
                } else {
                    actors[0][2] = -20;
                }
                j = 0;
            } else {
                int j1 = findTarget( 0 );
                if ( j1 >= 0 ) {
                    if ( ( actors[0][2] + 24 - 4 ) > ( actors[j1][2] - state[28] ) ) {
                        actors[0][2] = ( short ) ( ( actors[j1][2] - state[28] ) + mapCells[actors[j1][0]][3] - 24 + 4 );
                        if ( ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 24 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24, actors[0][1] + 38 - 1 ) % 2 == 1 ) ) {
                            actors[0][2] = ( short ) ( ( ( actors[0][2] + 24 + state[28] ) / 24 ) * 24 - 24 - 24 - state[28] );
                        } else if ( ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 10 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 24 ) % 2 == 1 ) || ( tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 38 - 1 ) % 2 == 1 ) ) {
                            actors[0][2] = ( short ) ( ( ( actors[0][2] + 24 + 24 + state[28] ) / 24 ) * 24 - 24 - 24 - state[28] );
                        }
                        j = 0;
                    }
                }
            }
        } else if ( i == 99 ) {
            int top = tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 10 );
            int middle = tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 24 );
            int bottom = tileAtScrolled( actors[0][2] + 24 + 24, actors[0][1] + 38 - 1 );
            boolean flag = ( top == 2 ) || ( middle == 2 ) || ( bottom == 2 );
            boolean flag1 = ( top % 2 == 1 ) || ( middle % 2 == 1 ) || ( bottom % 2 == 1 );
            if ( flag ) {
                state[31] = 1;
            } else {
                state[31] = 0;
            }
            if ( flag1 ) {
                // Puts the right probe on a cell boundary. With x 30 and state[28] 2, (30+48+2)/24
                // is 3, giving 22, and 22+48+2 = 72.
                actors[0][2] = ( short ) ( ( ( actors[0][2] + 24 + 24 + state[28] ) / 24 ) * 24 - 24 - 24 - state[28] );
                j = 0;
            } else {
                int k1 = findTarget( 0 );
                if ( k1 >= 0 ) {
                    if ( ( actors[0][2] + 24 + 24 ) < ( actors[k1][2] - state[28] ) + mapCells[actors[k1][0]][3] ) {
                        int l1;
                        if ( mapCells[actors[k1][0]][3] <= 30 ) {
                            l1 = 0;
                        } else {
                            l1 = 20;
                        }
                        actors[0][2] = ( short ) ( ( ( actors[k1][2] - state[28] ) - 24 - 24 ) + l1 );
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
                        j = 0;
                    }
                }
            }
        }
        return j;
    }

    // laddar bilderna för en grupp
    private static void loadImages( int i ) {
        int c = 0;
        int j = 0;
        byte byte0 = 0;
        // transitions[i] must list image numbers in ascending order. Its last entry is the highest
        // number scanned.
        byte0 = transitions[i][transitions[i].length - 1];
        try {
            for ( ; c <= byte0; c++ ) {
                if ( ( c == transitions[i][j] ) && ( images[c] == null ) ) {
                    j++;
                    // Images already loaded are not reloaded. A failure stops the scan, and images
                    // loaded before it stay.
                    images[c] = Image.createImage( "/" + c + ".png" );
                }
            }
        } catch ( Exception ex ) {
            System.out.println( "画像読み込みエラー:" + i );
            System.out.println( "i:" + c );
            System.out.println( "cnt:" + j );
        }
    }

    // laddar textrader från en resurs
    private void loadTextResource( String s ) {
        // Reads one readUTF string, which has a 2-byte length and so holds at most 65535 bytes. It
        // is split at line feeds, dropping a carriage return just before one. At most 256 lines
        // fit.
        System.out.println( "Load:" + s );
        InputStream inputstream = getClass().getResourceAsStream( "/" + s );
        DataInputStream datainputstream = new DataInputStream( inputstream );
        new ByteArrayOutputStream();
        String as[] = new String[256];
        state[42] = 0;
        state[43] = 0;
        try {
            // Cleared before reading, so a failed load leaves textLines null instead of the
            // previous text.
            textLines = null;
            System.out.println( "ok" );
            String s1 = datainputstream.readUTF();
            System.out.println( "ok2" );
            int i = 0;
            int j = 0;
            int k = 0;
            int l = s1.length();
            do {
                if ( ( j = s1.indexOf( 10, i ) ) >= 0 ) {
                    if ( s1.charAt( j - 1 ) == 13 ) {
                        as[k] = s1.substring( i, --j );
                        j++;
                        k++;
                    } else {
                        as[k] = s1.substring( i, j );
                    }
                }
            } while ( j >= 0 && ( i = j + 1 ) < l );

            textLines = new String[k + 1];
            for ( int i1 = textLines.length - 1; i1 >= 0; i1-- ) {
                textLines[i1] = as[i1];
            }

        } catch ( Exception exception ) {
            System.out.println( "e:" + exception.toString() );
            System.out.println( "LoadTxt():ERROR" );
            System.out.println( "Name:" + s );
        }
    }

    private void setPlayerNames( String s, String s1 ) {
        // s is the label checked for key -6 and s1 for key -7 in keyPressed. An empty label makes
        // that key ignored, and state[8] = 1 arms both.
        title = s;
        errorText = s1;
        state[6] = 0;
        state[7] = 0;
        state[8] = 1;
    }

    private static int isKeyHeld( int i ) {
        if ( i == 0 ) {
            return 0;
        }
        // Key 0 always reads as not held. Java masks a long shift count to 6 bits, so codes of 64
        // and up alias lower bits.
        return ( ( timers[2] & ( 1L << i ) ) == 0L ? 0 : 1 );
    }

    // 点が矩形の内側にあるか
    private static boolean inRect( int x, int y, int l, int i1, int j1, int k1 ) {
        // Edges are excluded, so a point exactly on any edge is outside.
        if ( ( ( ( x <= l ) || ( x >= ( l + j1 ) ) ) || ( y <= i1 ) ) || ( y >= ( i1 + k1 ) ) ) {
            return false;
        }
        return true;
    }

    // タッチ位置とキーをマッピング
    private int mapTouchToKey( int x, int y ) {
        // First match wins, so where boxes overlap the earlier one takes the point. (60, 285) lies
        // in both the 52 and 55 boxes and gives 52. Returns -100 when nothing matches.
        int i = -100;
        if ( inRect( x, y, 4, 245, 50, 40 ) ) {
            i = -6;
        } else if ( inRect( x, y, 186, 245, 50, 40 ) ) {
            i = -7;
        } else if ( inRect( x, y, 57, 244, 41, 25 ) ) {
            i = 49;
        } else if ( inRect( x, y, 98, 244, 44, 25 ) ) {
            i = 50;
        } else if ( inRect( x, y, 142, 244, 41, 22 ) ) {
            i = 51;
        } else if ( inRect( x, y, 57, 269, 33, 22 ) ) {
            i = 52;
        } else if ( inRect( x, y, 90, 269, 60, 22 ) ) {
            i = 53;
        } else if ( inRect( x, y, 150, 269, 33, 22 ) ) {
            i = 54;
        } else if ( inRect( x, y, 57, 281, 41, 25 ) ) {
            i = 55;
        } else if ( inRect( x, y, 98, 281, 44, 25 ) ) {
            i = 56;
        } else if ( inRect( x, y, 142, 281, 41, 22 ) ) {
            i = 57;
        } else if ( inRect( x, y, 7, 293, 46, 18 ) ) {
            i = 48;
        }
        return i;

    }

    //画面を押したときのボタン
    private int mapTouchToKeyAlt( int x, int y ) {
        // The press regions differ from the release map. 53 starts at 266, the 56, 57 and 48 boxes
        // are 150 pixels tall, and 42 exists only here. A press and its release at the same point
        // can therefore map to different codes.
        int i = -100;

        if ( inRect( x, y, 4, 245, 50, 40 ) ) {
            i = -6;
        } else if ( inRect( x, y, 186, 245, 50, 40 ) ) {
            i = -7;
        } else if ( inRect( x, y, 57, 244, 41, 25 ) ) {
            i = 49;
        } else if ( inRect( x, y, 98, 244, 44, 25 ) ) {
            i = 50;
        } else if ( inRect( x, y, 142, 244, 41, 22 ) ) {
            i = 51;
        } else if ( inRect( x, y, 57, 269, 33, 22 ) ) {
            i = 52;
        } else if ( inRect( x, y, 90, 266, 60, 25 ) ) {
            i = 53;
        } else if ( inRect( x, y, 150, 269, 33, 22 ) ) {
            i = 54;
        } else if ( inRect( x, y, 57, 281, 41, 25 ) ) {
            i = 55;
        } else if ( inRect( x, y, 98, 281, 44, 150 ) ) {
            i = 56;
        } else if ( inRect( x, y, 142, 281, 41, 150 ) ) {
            i = 57;
        } else if ( inRect( x, y, 7, 293, 46, 150 ) ) {
            i = 48;
        } else if ( inRect( x, y, 187, 293, 46, 18 ) ) {
            i = 42;
        }
        return i;
    }

    public final void pointerPressed( int x, int y ) {
        keyPressed( mapTouchToKeyAlt( x, y ) );
    }

    public final void pointerReleased( int x, int y ) {
        keyReleased( mapTouchToKey( x, y ) );
    }

    public final void keyPressed( int i ) {
        System.out.println( "KEYCODE:" + i );
        // While lastKey is below 3, the press is swallowed: it only sets lastKey to 3 and resets
        // stateTimer.
        if ( lastKey < 3 ) {
            lastKey = 3;
            stateTimer = 0;
            return;
        }
        // 35 is Canvas.KEY_POUND. Handling continues after destroyApp returns.
        if ( i == 35 ) {
            try {
                game.destroyApp( false );
            } catch ( Exception exception ) {
            }
        }
        if ( i == -11 ) {
            state[7] = 1;
        }
        // state[8] is tested first, so after the labels are set to null below, equals is not
        // reached again until setPlayerNames restores them.
        if ( ( state[8] == 0 ) || ( ( i == -6 ) && ( title.equals( "" ) ) ) || ( ( i == -7 ) && ( errorText.equals( "" ) ) ) ) {
            return;
        }
        if ( i == -6 ) {
            state[6] = 1;
        }
        if ( i == -7 ) {
            state[7] = 1;
        }
        // && binds tighter than ||, so a soft key clears both labels and disarms only when its own
        // label is not "必杀". That label keeps the key armed for further presses.
        if ( ( i == -6 ) && ( !title.equals( "必杀" ) ) || ( i == -7 ) && ( !errorText.equals( "必杀" ) ) ) {

            state[8] = 0;
            errorText = null;
            title = null;
        }
        if ( i < 0 ) {
            // Negative codes are replaced by their game action. A negative result is dropped below
            // before it is used as a shift count.
            i = getGameAction( i );//KeyCode
        }

        if ( ( i & 0x80000000 ) != 0 ) {
            return;
        }

        timers[2] |= ( long ) ( 1L << i );

        // state[56] follows any of the three keys in keyCodes[11] to keyCodes[13]. Releasing any
        // one of them clears it, even if another is still down.
        if ( ( i == keyCodes[11] ) || ( i == keyCodes[12] ) || ( i == keyCodes[13] ) ) {

            state[56] = 1;

        }
    }

    public final void keyReleased( int i ) {
        if ( i < 0 ) {
            i = getGameAction( i );
        }

        timers[2] &= ~( 1L << i );

        if ( ( i == keyCodes[11] ) || ( i == keyCodes[12] ) || ( i == keyCodes[13] ) ) {
            state[56] = 0;
        }

    }

    /*
    DRAW THINGS
     */
    //画像の一部をクリップして描画する
    private static void drawSprite( Graphics g, int i, int j, int k, int l, int i1, int j1, int k1 ) {
        try {
            g.setClip( l, i1, j, k );
            // Shifts the image so source point (j1, k1) lands on the clip origin. 20 is TOP|LEFT
            // anchoring. The clip stays set after return.
            g.drawImage( images[i], l - j1, i1 - k1, 20 );
        } catch ( Exception exception ) {
        }
        return;
    }

    //i > 44 の画像は反転して描画する
    private static void drawSpriteFrame( ScaledGraphics lf, int i, int j, int k, int l, int i1, int j1, int k1 ) {
        try {
            lf.setClip( l, i1, j, k );
            if ( i > 44 ) {
                // Indices above 44 reuse images[i-29] with transform 2, and the source x is
                // measured from the right. A speedTable entry of 96 with j1 24 and j 24 gives 48.
                lf.drawRegion( images[i - 29], ( speedTable[i - 29] - j1 ) - j, k1, j, k, 2, l, i1, 20 );
            } else {
                lf.drawRegion( images[i], j1, k1, j, k, 0, l, i1, 20 );

            }
            return;
        } catch ( Exception ex ) {
            return;
        }
    }

    private static void drawPatternRows( ScaledGraphics lf, int i, int j, int k, int l, int i1, int j1 ) {
        try {
            int k1 = l;//clip X
            int l1 = i1;//clip Y
            int i2 = j;//Width
            int j2 = k;//Height
            int k2 = j1 * j;//Xoff
            int l2 = 0;//Yoff

            // speedTable[i] divided by the frame width gives frames per row. With 96 and 24, frame
            // 6 is in row 1, column 2, so the source is x 48 and y one frame height down. A width
            // of 0 throws and lands in the catch.
            if ( j1 >= ( speedTable[i] / i2 ) ) {
                l2 = ( j1 / ( speedTable[i] / i2 ) ) * j2;
                k2 = ( j1 % ( speedTable[i] / i2 ) ) * j;
            }

            //ひっくり返りチェック
            if ( i >= 46 ) {
                k2 = ( speedTable[i] - k2 ) - j;
            }
            lf.setClip( k1, l1, i2, j2 );

            if ( i > 44 ) {
                lf.drawRegion( images[i - 29], ( speedTable[i - 29] - k2 ) - j, l2, i2, j2, 2, k1, l1, 20 );
            } else {
                lf.drawRegion( images[i], k2, l2, i2, j2, 0, k1, l1, 20 );
            }

        } catch ( Exception ex ) {
            System.out.println( "GrPtn_A()エラー" );
        }
    }

    private static void drawPatternColumns( ScaledGraphics lf, int i, int j, int k, int l, int i1, int j1 ) {
        try {
            int k1 = l;//clip X
            int l1 = i1;//clip Y
            int i2 = j;//Width
            int j2 = k;//Height
            int k2 = j1 * j;//Xoff
            int l2 = 0;//Yoff

            // Same layout as drawPatternRows: frames run left to right, then down.
            if ( j1 >= ( speedTable[i] / i2 ) ) {
                l2 = ( j1 / ( speedTable[i] / i2 ) ) * j2;
                k2 = ( j1 % ( speedTable[i] / i2 ) ) * j;
            }

            //ひっくり返りチェック
            if ( i >= 46 ) {
                k2 = ( speedTable[i] - k2 ) - j;
            }
            lf.setClip( k1, l1, i2, j2 );

            if ( i > 44 ) {
                lf.drawRegion( images[i - 29], ( speedTable[i - 29] - k2 ) - j, l2, i2, j2, 2, k1, l1, 20 );
            } else {
                lf.drawRegion( images[i], k2, l2, i2, j2, 0, k1, l1, 20 );
            }

        } catch ( Exception ex ) {
            System.out.println( "GrPtn_A()エラー" );
        }

    }


}
