/*
 * Runs a six-horse betting game on a SurfaceHolder: a thread loop locks the canvas each frame,
 * clears it and calls the current screen's method twice, first with neither canvas nor event so it
 * can advance game state, then with the canvas so it can draw. Touches reach the same screen
 * method through onTouchEvent with only the event, so each screen keeps its button rectangles,
 * drawing and tap handling together and moves play on by assigning scrn. A session goes from the
 * title screen through up to twelve rounds of picking a horse and a stake, a race in which one
 * shuffled horse moves per frame, and a result screen, and ends in a summary or a bankruptcy
 * screen. Balance, counters, best results and chosen initials are kept in SharedPreferences, and
 * the ranking screens exchange data through RankingAccess.
 */
package jp.eldeza.apli.horseracing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds all game state in fields that are read and written both by the frame loop in run and by
 * whoever calls onTouchEvent.
 */
public class MainThread extends Thread {
    /**
     * Weather codes: each one indexes img_wth, is the value held in tenkou_num, and is handed to
     * Horse.runSet on every move.
     */
    public static final int HARE =0;
    public static final int KUMORI =1;
    public static final int AME =2;
    /**
     * Values of statusSwh: RUNNING while scrnGame003 is still moving horses, GOAL once a horse's
     * run returned Horse.GOAL.
     */
    public static final int RUNNING =0;
    public static final int GOAL =1;
    /**
     * Indices into the int[4] button rectangles built by each screen method (left, top, width,
     * height), which is the layout drawBtnRect and touchBtnRect read.
     */
    private static final int BTN_X =0;
    private static final int BTN_Y =1;
    private static final int BTN_W =2;
    private static final int BTN_H =3;
    /**
     * Extra pixels added to text-sized button widths; with pWHITE at 30f a five-character button
     * is 30*5+2 = 152 pixels wide.
     */
    private static final int BTN_W_HOSEI =2;
    /**
     * Balance used when no balance is stored yet, and the value restored after bankruptcy.
     */
    private static final int COIN_MAX =1000;
    /**
     * Screen states held in scrn; mainProc and onTouchEvent switch on them to pick the screen
     * method.
     */
    private static final int SCRN_GAME_001 =1;
    private static final int SCRN_GAME_002 =2;
    private static final int SCRN_GAME_003 =3;
    private static final int SCRN_GAME_004 =4;
    private static final int SCRN_GAME_005 =5;
    private static final int SCRN_GAME_006 =6;
    private static final int SCRN_GAME_007 =7;
    private static final int SCRN_GAME_008 =8;
    /**
     * No case in mainProc or onTouchEvent handles this value, so while scrn holds it each frame is
     * only cleared to black and touches are ignored.
     */
    private static final int SCRN_GAME_RANKING =9;
    /**
     * Two symbol tables for the initials picker: the first 26 entries serve the first two
     * initials, the second 24 entries the third; num1, num2 and num3 index into them.
     */
    private static final String[][] KIGOU = {{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"},{" ","1","2","3","4","5","6","7","8","9","0","+","-","*","/","=","_","!","?","#","%","$","&","@"}};
    private MainActivity context=null;
    private SurfaceHolder holder=null;
    /**
     * Taken from the default display in the constructor; every layout position below is computed
     * from these and from bitmap sizes.
     */
    private int SCREEN_WIDTH =0;
    private int SCREEN_HEIGHT =0;
    private int CENTER_X =0;
    private int CENTER_Y =0;
    /**
     * Loop condition for run; cleared through setThreadLoop, after which the loop ends once the
     * current frame finishes.
     */
    private boolean loopFlg=true;
    private Handler handler=null;
    /**
     * Text of the pending toast; showToastMessage stores it here and the posted Runnable reads it
     * when it runs on the handler's thread.
     */
    private String tstMsg=null;
    /**
     * Every saved key lives in the "horseracing" preferences; puts go through editor and take
     * effect only on commit.
     */
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;
    /**
     * Current screen; the title screen is shown first.
     */
    private int scrn = SCRN_GAME_001;
    private Bitmap img_board=null;
    private Bitmap img_course1=null;
    /**
     * Two-frame sprite arrays, one per lane, handed to Horse; img_uma1[0] also sets the lane
     * spacing in setRunHorses and the width of the masking strip in scrnCommon.
     */
    private Bitmap[] img_uma1 = new Bitmap[2];
    private Bitmap[] img_uma2 = new Bitmap[2];
    private Bitmap[] img_uma3 = new Bitmap[2];
    private Bitmap[] img_uma4 = new Bitmap[2];
    private Bitmap[] img_uma5 = new Bitmap[2];
    private Bitmap[] img_uma6 = new Bitmap[2];
    /**
     * Indexed by tenkou_num (HARE, KUMORI or AME).
     */
    private Bitmap[] img_wth = new Bitmap[3];
    /**
     * Indexed by Horse.getId() in scrnCommon, so those ids must stay within 0..29.
     */
    private Bitmap[] img_name = new Bitmap[30];
    /**
     * Indexed by odds minus 2: odds 2 uses slot 0 and odds 9 uses slot 7, which covers the odds
     * values 2 to 9 given in horseDatas.
     */
    private Bitmap[] img_odds = new Bitmap[8];
    /**
     * True from the start of a session until it ends on the summary screen; while false the title
     * screen offers ranking registration.
     */
    private boolean rankflg = true;
    /**
     * Initials string built from KIGOU and sent to the ranking, e.g. "A.B.3".
     */
    private String namae =null;
    /**
     * Picker indices into KIGOU, persisted so the picker reopens on the last initials used.
     */
    private int num1 =0;
    private int num2 =0;
    private int num3 =0;
    /**
     * Rank text returned by RankingAccess.sendGameData and shown on the rank screen.
     */
    private String kurai =null;
    /**
     * Chosen lane, one-based (1..6), compared with goal_uma+1 after the race.
     */
    private int yosouba = 0;
    /**
     * Stake in steps of 100, capped at 500; it is taken out of mochikin as soon as it is raised.
     */
    private int kakekin = 0;
    /**
     * Balance excluding the current stake; winnings come back only through haitou.
     */
    private int mochikin = 0;
    /**
     * Payout of the last race, kakekin*odds for a winning pick or 0; scrnCommon shows
     * mochikin+haitou until the result screen adds it in.
     */
    private int haitou =0;
    /**
     * Odds of the winning horse, copied when it returns Horse.GOAL.
     */
    private int odds = 0;
    /**
     * Highest balance ever reached, persisted and sent as the score on registration.
     */
    private int mochikin_max =0;
    /**
     * Profit of the session just ended (mochikin - mochikin_bk), which can be negative.
     */
    private int now_kingaku_max =0;
    /**
     * Best single-session profit, persisted.
     */
    private int past_kingaku_max =0;
    /**
     * Balance at the start of the session, the base for now_kingaku_max.
     */
    private int mochikin_bk =0;
    /**
     * Number of sessions finished through the summary screen, persisted and sent with the score.
     */
    private int gameCnt =0;
    /**
     * Left edge of the courses and top of the upper course, derived in the constructor; horses
     * start at start_x.
     */
    private int start_x =0;
    private int start_y =0;
    /**
     * Vertical distance from the upper course to the lower one (course height plus 10), matching
     * where scrnCommon draws the lower course.
     */
    private int start_y2 =0;
    /**
     * Race number within a session, 1 to 12.
     */
    private int race_num =0;
    /**
     * Count of movement rounds; the weather may change on every eighth.
     */
    private int turn_num =0;
    private int tenkou_num =0;
    private int statusSwh =0;
    /**
     * Pool of 30 horse definitions; each race takes six of them at random.
     */
    private ArrayList <HorseData> horseDatas =null;
    /**
     * The six horses of the current race, indexed by lane 0..5; scrnCommon reads positions 0 to 5
     * directly.
     */
    private ArrayList <Horse> horses =null;
    /**
     * Queue of horses still to move in the current round, refilled with a fresh shuffle when
     * empty.
     */
    private ArrayList <Horse> randHorses =null;
    /**
     * Lane of the horse moved last and lane of the winner, both zero-based.
     */
    private int act_uma =0;
    private int goal_uma =0;
    /**
     * Shared paints; pWHITE at 30f is the size every button rectangle is measured from.
     */
    private Paint pBLACK = null;
    private Paint pWHITE = null;
    private Paint pYELLOW = null;
    private Paint pWHITE2 = null;
    private Paint pWHITE3 = null;
    private Paint pBLUE = null;
    private Paint pRED = null;
    private Paint pWHITE4 = null;
    /**
     * Single random source for shuffles and weather changes.
     */
    Random rnd = new Random();

    /**
     * Reads screen size, opens preferences, decodes all bitmaps, builds paints and fills the
     * 30-entry pool; saved progress is loaded later by init when the thread starts.
     */
    public MainThread (SurfaceHolder holder, MainActivity context, Handler handler) {
        this.holder = holder;
        this.context = context;
        this.handler = handler;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        SCREEN_WIDTH = display.getWidth();
        SCREEN_HEIGHT = display.getHeight();
        CENTER_X = SCREEN_WIDTH/2;
        CENTER_Y = SCREEN_HEIGHT/2;
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences("horseracing", Context.MODE_PRIVATE);
        editor= preferences.edit();
        Resources resouces = context.getResources();
        img_board= BitmapFactory.decodeResource(resouces, R.drawable.board);
        img_course1= BitmapFactory.decodeResource(resouces, R.drawable.course1);
        img_wth[HARE] = BitmapFactory.decodeResource(resouces, R.drawable.hare);
        img_wth[KUMORI] = BitmapFactory.decodeResource(resouces, R.drawable.kumori);
        img_wth[AME] = BitmapFactory.decodeResource(resouces, R.drawable.ame);
        img_uma1[0] = BitmapFactory.decodeResource(resouces, R.drawable.uma1_1);
        img_uma2[0] = BitmapFactory.decodeResource(resouces, R.drawable.uma2_1);
        img_uma3[0] = BitmapFactory.decodeResource(resouces, R.drawable.uma3_1);
        img_uma4[0] = BitmapFactory.decodeResource(resouces, R.drawable.uma4_1);
        img_uma5[0] = BitmapFactory.decodeResource(resouces, R.drawable.uma5_1);
        img_uma6[0] = BitmapFactory.decodeResource(resouces, R.drawable.uma6_1);
        img_uma1[1] = BitmapFactory.decodeResource(resouces, R.drawable.uma1_2);
        img_uma2[1] = BitmapFactory.decodeResource(resouces, R.drawable.uma2_2);
        img_uma3[1] = BitmapFactory.decodeResource(resouces, R.drawable.uma3_2);
        img_uma4[1] = BitmapFactory.decodeResource(resouces, R.drawable.uma4_2);
        img_uma5[1] = BitmapFactory.decodeResource(resouces, R.drawable.uma5_2);
        img_uma6[1] = BitmapFactory.decodeResource(resouces, R.drawable.uma6_2);
        img_name[0] = BitmapFactory.decodeResource(resouces, R.drawable.name1);
        img_name[1] = BitmapFactory.decodeResource(resouces, R.drawable.name2);
        img_name[2] = BitmapFactory.decodeResource(resouces, R.drawable.name3);
        img_name[3] = BitmapFactory.decodeResource(resouces, R.drawable.name4);
        img_name[4] = BitmapFactory.decodeResource(resouces, R.drawable.name5);
        img_name[5] = BitmapFactory.decodeResource(resouces, R.drawable.name6);
        img_name[6] = BitmapFactory.decodeResource(resouces, R.drawable.name7);
        img_name[7] = BitmapFactory.decodeResource(resouces, R.drawable.name8);
        img_name[8] = BitmapFactory.decodeResource(resouces, R.drawable.name9);
        img_name[9] = BitmapFactory.decodeResource(resouces, R.drawable.name10);
        img_name[10] = BitmapFactory.decodeResource(resouces, R.drawable.name11);
        img_name[11] = BitmapFactory.decodeResource(resouces, R.drawable.name12);
        img_name[12] = BitmapFactory.decodeResource(resouces, R.drawable.name13);
        img_name[13] = BitmapFactory.decodeResource(resouces, R.drawable.name14);
        img_name[14] = BitmapFactory.decodeResource(resouces, R.drawable.name15);
        img_name[15] = BitmapFactory.decodeResource(resouces, R.drawable.name16);
        img_name[16] = BitmapFactory.decodeResource(resouces, R.drawable.name17);
        img_name[17] = BitmapFactory.decodeResource(resouces, R.drawable.name18);
        img_name[18] = BitmapFactory.decodeResource(resouces, R.drawable.name19);
        img_name[19] = BitmapFactory.decodeResource(resouces, R.drawable.name20);
        img_name[20] = BitmapFactory.decodeResource(resouces, R.drawable.name21);
        img_name[21] = BitmapFactory.decodeResource(resouces, R.drawable.name22);
        img_name[22] = BitmapFactory.decodeResource(resouces, R.drawable.name23);
        img_name[23] = BitmapFactory.decodeResource(resouces, R.drawable.name24);
        img_name[24] = BitmapFactory.decodeResource(resouces, R.drawable.name25);
        img_name[25] = BitmapFactory.decodeResource(resouces, R.drawable.name26);
        img_name[26] = BitmapFactory.decodeResource(resouces, R.drawable.name27);
        img_name[27] = BitmapFactory.decodeResource(resouces, R.drawable.name28);
        img_name[28] = BitmapFactory.decodeResource(resouces, R.drawable.name29);
        img_name[29] = BitmapFactory.decodeResource(resouces, R.drawable.name30);
        img_odds[0] = BitmapFactory.decodeResource(resouces, R.drawable.odds2);
        img_odds[1] = BitmapFactory.decodeResource(resouces, R.drawable.odds3);
        img_odds[2] = BitmapFactory.decodeResource(resouces, R.drawable.odds4);
        img_odds[3] = BitmapFactory.decodeResource(resouces, R.drawable.odds5);
        img_odds[4] = BitmapFactory.decodeResource(resouces, R.drawable.odds6);
        img_odds[5] = BitmapFactory.decodeResource(resouces, R.drawable.odds7);
        img_odds[6] = BitmapFactory.decodeResource(resouces, R.drawable.odds8);
        img_odds[7] = BitmapFactory.decodeResource(resouces, R.drawable.odds9);
        // Centres the course horizontally and places it 20 pixels below the board's height, since
        // scrnCommon draws the board at y = 10.
        start_x=CENTER_X-(img_course1.getWidth()/2);
        start_y=20+img_board.getHeight();
        start_y2=10+img_course1.getHeight();
        pBLACK = new Paint();
        pBLACK.setColor(Color.BLACK);
        pWHITE = new Paint();
        pWHITE.setColor(Color.WHITE);
        pWHITE.setTextSize(30f);
        pWHITE2 = new Paint();
        pWHITE2.setColor(Color.WHITE);
        pWHITE2.setTextSize(18f);
        pWHITE3 = new Paint();
        pWHITE3.setColor(Color.WHITE);
        pWHITE3.setTextSize(24f);
        pYELLOW = new Paint();
        pYELLOW.setColor(Color.YELLOW);
        pYELLOW.setTextSize(30f);
        pBLUE = new Paint();
        pBLUE.setColor(Color.BLUE);
        pRED = new Paint();
        pRED.setColor(Color.RED);
        pRED.setTextSize(30f);
        pWHITE4 = new Paint();
        pWHITE4.setColor(Color.WHITE);
        pWHITE4.setTextSize(36f);
        // Each entry's first argument is horseDatas.size() before its add, so entries are numbered
        // 0 to 29 in list order; the last argument, 2 to 9, is the odds that img_odds and the
        // payout use.
        horseDatas= new ArrayList<HorseData>();
        horseDatas.add(new HorseData(horseDatas.size(),40,30,10,20,20,20,5,10, 2));
        horseDatas.add(new HorseData(horseDatas.size(),40,30,5,20,20,20,5,10, 3));
        horseDatas.add(new HorseData(horseDatas.size(),40,30,10,20,20,20,5,10, 2));
        horseDatas.add(new HorseData(horseDatas.size(),40,30,5,20,20,20,5,10, 3));
        horseDatas.add(new HorseData(horseDatas.size(),40,30,10,20,20,20,5,10, 2));
        horseDatas.add(new HorseData(horseDatas.size(),20,20,40,30,20,10,20,20, 4));
        horseDatas.add(new HorseData(horseDatas.size(),20,20,40,30,20,10,20,20, 3));
        horseDatas.add(new HorseData(horseDatas.size(),20,20,40,30,20,10,20,20, 4));
        horseDatas.add(new HorseData(horseDatas.size(),20,20,40,30,20,10,20,20, 3));
        horseDatas.add(new HorseData(horseDatas.size(),20,20,40,30,20,10,20,20, 4));
        horseDatas.add(new HorseData(horseDatas.size(),10,10,10,10,40,30,30,20, 6));
        horseDatas.add(new HorseData(horseDatas.size(),10,10,10,10,30,20,40,30, 5));
        horseDatas.add(new HorseData(horseDatas.size(),20,10,20,10,40,30,40,30, 4));
        horseDatas.add(new HorseData(horseDatas.size(),40,30,30,20,5,10,5,10, 4));
        horseDatas.add(new HorseData(horseDatas.size(),5,45,5,45,5,45,5,45, 4));
        horseDatas.add(new HorseData(horseDatas.size(),5,45,5,45,5,45,5,45, 4));
        horseDatas.add(new HorseData(horseDatas.size(),5,45,5,45,5,45,5,45, 4));
        horseDatas.add(new HorseData(horseDatas.size(),10,30,10,20,10,10,20,10, 7));
        horseDatas.add(new HorseData(horseDatas.size(),10,30,10,20,10,10,10,10, 8));
        horseDatas.add(new HorseData(horseDatas.size(),10,30,10,20,20,10,10,10, 7));
        horseDatas.add(new HorseData(horseDatas.size(),5,10,50,10,5,10,70,10, 6));
        horseDatas.add(new HorseData(horseDatas.size(),10,30,10,30,10,20,10,20, 6));
        horseDatas.add(new HorseData(horseDatas.size(),10,20,10,20,10,30,10,30, 7));
        horseDatas.add(new HorseData(horseDatas.size(),20,20,20,20,10,20,10,20, 5));
        horseDatas.add(new HorseData(horseDatas.size(),10,10,10,10,10,10,10,10, 9));
        horseDatas.add(new HorseData(horseDatas.size(),20,20,10,10,10,20,10,10, 7));
        horseDatas.add(new HorseData(horseDatas.size(),40,40,30,30,10,30,10,20, 2));
        horseDatas.add(new HorseData(horseDatas.size(),20,20,10,10,10,20,10,10, 7));
        horseDatas.add(new HorseData(horseDatas.size(),20,20,10,10,10,20,10,10, 7));
        horseDatas.add(new HorseData(horseDatas.size(),40,10,10,10,30,10,10,10, 4));
    }

    /**
     * Frame loop: loads saved state once, then repeats lock, update-and-draw, post until loopFlg
     * is cleared.
     */
    public void run() {
        init();
        Canvas canvas=null;
        while(loopFlg) {
            try {
                // lockCanvas can return null, for example while the surface is not ready; that
                // frame is then skipped and the loop tries again.
                canvas=holder.lockCanvas();
                if(canvas!=null) {
                    // Holding the holder lock for the whole frame makes setThreadLoop wait until
                    // the frame in progress has finished.
                    synchronized(holder) {
                        mainProc(canvas);
                    }
                }
            } catch(Exception e) {
                // An exception in one frame is printed and the loop continues with the next.
                e.printStackTrace();
            } finally {
                // Posting in finally releases the canvas even when drawing threw, so the next
                // lockCanvas can succeed.
                if(canvas!=null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Takes the same lock as the frame loop, so the flag changes between frames rather than during
     * one.
     */
    public void setThreadLoop(boolean loop) {
        synchronized(holder) {
            loopFlg=loop;
        }
    }

    /**
     * Routes a touch to the current screen method with no canvas, which runs only that method's
     * tap handling.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch(scrn) {
            case SCRN_GAME_001:
                scrnGame001(null, event);
                break;
            case SCRN_GAME_002:
                scrnGame002(null, event);
                break;
            case SCRN_GAME_003:
                scrnGame003(null, event);
                break;
            case SCRN_GAME_004:
                scrnGame004(null, event);
                break;
            case SCRN_GAME_005:
                scrnGame005(null, event);
                break;
            case SCRN_GAME_006:
                scrnGame006(null, event);
                break;
            case SCRN_GAME_007:
                scrnGame007(null, event);
                break;
            case SCRN_GAME_008:
                scrnGame008(null, event);
                break;
            default:
                break;
        }
        // Reports every touch as consumed, including touches on screens without a handler.
        return true;
    }

    /**
     * Clears the surface, then calls the screen method once with (null, null) for its update step
     * and once with the canvas for drawing; only scrnGame003 acts on the update step.
     */
    private void mainProc(Canvas canvas) {
        canvas.drawRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT, pBLACK);
        switch(scrn) {
            case SCRN_GAME_001:
                // If the update step changes scrn, this frame still draws through the same method,
                // because the case was chosen before the call.
                scrnGame001(null, null);
                scrnGame001(canvas, null);
                break;
            case SCRN_GAME_002:
                scrnGame002(null, null);
                scrnGame002(canvas, null);
                break;
            case SCRN_GAME_003:
                scrnGame003(null, null);
                scrnGame003(canvas, null);
                break;
            case SCRN_GAME_004:
                scrnGame004(null, null);
                scrnGame004(canvas, null);
                break;
            case SCRN_GAME_005:
                scrnGame005(null, null);
                scrnGame005(canvas, null);
                break;
            case SCRN_GAME_006:
                scrnGame006(null, null);
                scrnGame006(canvas, null);
                break;
            case SCRN_GAME_007:
                scrnGame007(null, null);
                scrnGame007(canvas, null);
                break;
            case SCRN_GAME_008:
                scrnGame008(null, null);
                scrnGame008(canvas, null);
                break;
            default:
                break;
        }
    }

    /**
     * Restores persisted counters and initials; the balance is not read here but on the start tap,
     * with COIN_MAX as the default.
     */
    public void init() {
        gameCnt = preferences.getInt("gameCnt",0);
        mochikin_max = preferences.getInt("mochikin_max",0);
        rankflg = preferences.getBoolean("rankflg",true);
        num1 = preferences.getInt("num1",0);
        num2 = preferences.getInt("num2",0);
        num3 = preferences.getInt("num3",0);
    }

    /**
     * Title screen: start, ranking list, and, while rankflg is false, ranking registration.
     */
    private void scrnGame001(Canvas canvas, MotionEvent event) {
        int[] rect_01 =new int[4];
        // With pWHITE at 30f the button is 152 wide and its left edge is CENTER_X - 76, centred on
        // the screen.
        rect_01[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*5)+BTN_W_HOSEI)/2;
        // Font metrics top is negative, so adding it to the text baseline CENTER_Y+100 puts the
        // rectangle's top at the top of the glyphs drawn on that baseline.
        rect_01[BTN_Y] = (int)(CENTER_Y+100+pWHITE.getFontMetrics().top);
        rect_01[BTN_W] = (int)(pWHITE.getTextSize()*5)+BTN_W_HOSEI;
        rect_01[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        int[] rect_02 =new int[4];
        rect_02[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*5)+BTN_W_HOSEI)/2;
        rect_02[BTN_Y] = (int)(CENTER_Y+200+pWHITE.getFontMetrics().top);
        rect_02[BTN_W] = (int)(pWHITE.getTextSize()*5)+BTN_W_HOSEI;
        rect_02[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        int[] rect_03 =new int[4];
        rect_03[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*7)+BTN_W_HOSEI)/2;
        rect_03[BTN_Y] = (int)(CENTER_Y+300+pWHITE.getFontMetrics().top);
        rect_03[BTN_W] = (int)(pWHITE.getTextSize()*7)+BTN_W_HOSEI;
        rect_03[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        if(canvas!=null) {
            drawBtnRect(canvas, rect_01, pBLUE);
            canvas.drawText("ゲーム開始", rect_01[BTN_X], CENTER_Y+100, pWHITE);
            canvas.drawText("競馬ゲーム", CENTER_X-(pWHITE.getTextSize()*5)/2f, CENTER_Y-100, pWHITE);
            drawBtnRect(canvas, rect_02, pBLUE);
            canvas.drawText("ランキング", rect_02[BTN_X], CENTER_Y+200, pWHITE);
            // Registration is offered between a finished session (rankflg false) and the next one.
            if(!rankflg) {
                drawBtnRect(canvas, rect_03, pBLUE);
                canvas.drawText("ランキング登録", rect_03[BTN_X], CENTER_Y+300, pWHITE);
            }
        } else if(event!=null) {
            // The three buttons sit 100 pixels apart vertically, so one tap falls into at most one
            // of them.
            if(touchBtnRect(event, rect_02, MotionEvent.ACTION_DOWN)) {
                try {
                    // A null list means there is no ranking yet; any exception from the call is
                    // reported as a network failure and the title screen stays.
                    List<String> ranking = RankingAccess.getRanking("horseracing");
                    if(ranking==null) {
                        showToastMessage("ランキングの記録はまだありません");
                    } else {
                        // 戻る in the list builds a new game view and thread, so this thread ends.
                        setThreadLoop(false);
                        dspRanking(ranking);
                    }
                } catch(Exception e) {
                    showToastMessage("ネットワーク接続に失敗しました");
                }
            }
            // The registration rectangle only responds while it is drawn, i.e. while rankflg is
            // false.
            if(!rankflg && touchBtnRect(event, rect_03, MotionEvent.ACTION_DOWN)) {
                scrn = SCRN_GAME_007;
            }
            if(touchBtnRect(event, rect_01, MotionEvent.ACTION_DOWN)) {
                // Loads the saved balance, defaulting to COIN_MAX, and records it in mochikin_bk
                // so the summary can compute the session's profit.
                mochikin = preferences.getInt("mochikin",COIN_MAX);
                mochikin_bk = mochikin;
                race_num = 1;
                tenkou_num = HARE;
                // Persisting true here hides the registration button until this session reaches
                // the summary screen.
                rankflg = true;
                editor.putBoolean("rankflg", rankflg);
                editor.commit();
                setRunHorses();
                // Switched only once the horses exist, since the game thread draws them next frame.
                scrn = SCRN_GAME_002;
            }
        }
    }

    /**
     * Betting screen: up/down buttons for the lane, up/down buttons for the stake, and a start
     * button, drawn under the race board.
     */
    private void scrnGame002(Canvas canvas, MotionEvent event) {
        int[] rect_01 =new int[4];
        // The start button is right-aligned with a 50-pixel margin; all rows are measured from the
        // bottom of the lower course.
        rect_01[BTN_X] = SCREEN_WIDTH - ((int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI) - 50;
        rect_01[BTN_Y] = (int)(start_y+img_course1.getHeight()+10+img_course1.getHeight()+230+pWHITE.getFontMetrics().top);
        rect_01[BTN_W] = (int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI;
        rect_01[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top+5f);
        int[] rect_02 =new int[4];
        // With pWHITE at 30f each small button is 30*2+22 = 82 wide; the lane buttons start at
        // course left + 82 - 20 = 62, the stake buttons at course left + 82*3 + 41 - 40 = 247.
        rect_02[BTN_X] = (CENTER_X-(img_course1.getWidth()/2)+(int)(pWHITE.getTextSize()*2)+22)-20;
        rect_02[BTN_Y] = (int)(start_y+img_course1.getHeight()+10+img_course1.getHeight()+140+pWHITE.getFontMetrics().top);
        rect_02[BTN_W] = (int)(pWHITE.getTextSize()*2)+22;
        rect_02[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top+5f);
        int[] rect_03 =new int[4];
        rect_03[BTN_X] = (CENTER_X-(img_course1.getWidth()/2)+(int)(pWHITE.getTextSize()*2)+22)-20;
        rect_03[BTN_Y] = (int)(start_y+img_course1.getHeight()+10+img_course1.getHeight()+220+pWHITE.getFontMetrics().top);
        rect_03[BTN_W] = (int)(pWHITE.getTextSize()*2)+22;
        rect_03[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top+5f);
        int[] rect_04 =new int[4];
        rect_04[BTN_X] = (CENTER_X-(img_course1.getWidth()/2)+((int)(pWHITE.getTextSize()*2)+22)*3)+((int)(pWHITE.getTextSize()*2)+22)/2-40;
        rect_04[BTN_Y] = (int)(start_y+img_course1.getHeight()+10+img_course1.getHeight()+140+pWHITE.getFontMetrics().top);
        rect_04[BTN_W] = (int)(pWHITE.getTextSize()*2)+22;
        rect_04[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top+5f);
        int[] rect_05 =new int[4];
        rect_05[BTN_X] = (CENTER_X-(img_course1.getWidth()/2)+((int)(pWHITE.getTextSize()*2)+22)*3)+((int)(pWHITE.getTextSize()*2)+22)/2-40;
        rect_05[BTN_Y] = (int)(start_y+img_course1.getHeight()+10+img_course1.getHeight()+220+pWHITE.getFontMetrics().top);
        rect_05[BTN_W] = (int)(pWHITE.getTextSize()*2)+22;
        rect_05[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        if(canvas!=null) {
            drawBtnRect(canvas, rect_01, pBLUE);
            canvas.drawText("スタート", rect_01[BTN_X], start_y+img_course1.getHeight()+10+img_course1.getHeight()+230, pWHITE);
            drawBtnRect(canvas, rect_02, pBLUE);
            canvas.drawText(" ▲ ", (rect_02[BTN_X]+(rect_02[BTN_W]/4)), start_y+img_course1.getHeight()+10+img_course1.getHeight()+140, pWHITE);
            drawBtnRect(canvas, rect_03, pBLUE);
            canvas.drawText(" ▼ ", (rect_03[BTN_X]+(rect_03[BTN_W]/4)), start_y+img_course1.getHeight()+10+img_course1.getHeight()+220, pWHITE);
            drawBtnRect(canvas, rect_04, pBLUE);
            canvas.drawText(" ▲ ", (rect_04[BTN_X]+(rect_04[BTN_W]/4)), start_y+img_course1.getHeight()+10+img_course1.getHeight()+140, pWHITE);
            drawBtnRect(canvas, rect_05, pBLUE);
            canvas.drawText(" ▼ ", (rect_05[BTN_X]+(rect_05[BTN_W]/4)), start_y+img_course1.getHeight()+10+img_course1.getHeight()+220, pWHITE);
            // scrnCommon draws the board, courses, horses and status text beneath these buttons
            // and also paces the frame.
            scrnCommon(canvas);
        } else if(event!=null) {
            if(touchBtnRect(event, rect_01, MotionEvent.ACTION_DOWN)) {
                // A race starts only with a nonzero stake; statusSwh is reset so scrnGame003
                // begins moving horses instead of ending at once.
                if(kakekin>0) {
                    scrn = SCRN_GAME_003;
                    statusSwh = RUNNING;
                } else {
                    showToastMessage("賭け金を入力してください");
                }
            }
            if(touchBtnRect(event, rect_02, MotionEvent.ACTION_DOWN)) {
                // Keeps the chosen lane within 1..6, the six lanes of horses.
                if(yosouba<6) {
                    yosouba++;
                }
            }
            if(touchBtnRect(event, rect_03, MotionEvent.ACTION_DOWN)) {
                if(yosouba>1) {
                    yosouba--;
                }
            }
            if(touchBtnRect(event, rect_04, MotionEvent.ACTION_DOWN)) {
                // Raises the stake by 100 up to 500 and moves the same amount out of the balance;
                // e.g. from a balance of 1000, three taps leave kakekin 300 and mochikin 700.
                if(kakekin<500&&mochikin>0) {
                    kakekin+=100;
                    mochikin-=100;
                }
            }
            if(touchBtnRect(event, rect_05, MotionEvent.ACTION_DOWN)) {
                // Lowering the stake refunds 100 to the balance, so their sum stays constant while
                // betting.
                if(kakekin>0) {
                    kakekin-=100;
                    mochikin+=100;
                }
            }
        }
    }

    /**
     * Race screen: draws each frame, and on the update step moves one horse or, once a horse has
     * finished, settles the bet.
     */
    private void scrnGame003( Canvas canvas, MotionEvent event ) {
        if(canvas!=null) {
            scrnCommon(canvas);
        } else if(event == null) {
            // Settlement happens on the frame after the goal, then the result screen takes over.
            if(statusSwh==GOAL) {
                scrn=SCRN_GAME_004;
                // yosouba is one-based and goal_uma zero-based: a bet on 3 wins when goal_uma is
                // 2, e.g. paying 300*4 = 1200 for a stake of 300 at odds 4.
                if(yosouba==goal_uma+1) {
                    haitou=kakekin*odds;
                } else {
                    haitou=0;
                }
            } else {
                // An empty queue starts a new round: all six horses in a fresh random order, so
                // every horse moves once per round.
                if(randHorses==null||randHorses.size()==0) {
                    randHorses= randSort(horses);
                    turn_num++;
                    // Weather may change on every eighth round, e.g. rounds 8, 16, 24; turn_num is
                    // not reset by setRunHorses, so the count carries across races.
                    if(turn_num%8==0) {
                        tenkou_num = changeWhr(tenkou_num);
                    }
                } else {
                    // Only the head of the queue moves on this frame; its number is used as an
                    // index into horses, so it must be 0..5.
                    act_uma=randHorses.get(0).getNum();
                    Horse horse = horses.get(act_uma);
                    // Passes the current weather before each move.
                    horse.runSet(tenkou_num);
                    int ret = horse.run();
                    // Horse.GOAL ends the race, Horse.NEXT drops the horse from the queue so the
                    // next one moves on the following frame, and any other value keeps it at the
                    // head so it moves again.
                    switch(ret) {
                        case Horse.GOAL:
                            goal_uma = horse.getNum();
                            statusSwh = GOAL;
                            odds=horse.getOdds();
                            break;
                        case Horse.NEXT:
                            randHorses.remove(0);
                            break;
                        case 1:
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Result screen: shows the winner and payout, and on "次へ" pays out and chooses between
     * bankruptcy, the summary, or the next race.
     */
    private void scrnGame004( Canvas canvas, MotionEvent event ) {
        int[] rect_01 =new int[4];
        rect_01[BTN_X] = SCREEN_WIDTH - ((int)(pWHITE.getTextSize()*2)+BTN_W_HOSEI) - 50;
        rect_01[BTN_Y] = (int)(start_y+img_course1.getHeight()+10+img_course1.getHeight()+130+pWHITE.getFontMetrics().top);
        rect_01[BTN_W] = (int)(pWHITE.getTextSize()*2)+BTN_W_HOSEI;
        rect_01[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        if(canvas!=null) {
            scrnCommon(canvas);
            canvas.drawText("勝った馬："+(goal_uma+1)+"   配当："+haitou, (CENTER_X-(img_course1.getWidth()/2)), start_y+img_course1.getHeight()+10+img_course1.getHeight()+120, pYELLOW);
            drawBtnRect(canvas, rect_01, pBLUE);
            canvas.drawText("次へ", rect_01[BTN_X], start_y+img_course1.getHeight()+10+img_course1.getHeight()+130, pWHITE);
        } else if(event!=null) {
            if(touchBtnRect(event, rect_01, MotionEvent.ACTION_DOWN)) {
                // Adds the payout to the balance; the stake was already deducted when it was
                // placed.
                mochikin+=haitou;
                // Checked before the race count, so a balance of 0 after the twelfth race leads to
                // the bankruptcy screen and no records are saved.
                if(mochikin<=0) {
                    scrn = SCRN_GAME_006;
                } else {
                    // After race 12 the session ends; otherwise the race number advances and six
                    // new horses are drawn.
                    if(race_num>=12) {
                        scrn = SCRN_GAME_005;
                        // Session profit, e.g. starting at 1000 and ending at 1500 gives 500,
                        // ending at 800 gives -200.
                        now_kingaku_max=mochikin-mochikin_bk;
                        // The stored best profit defaults to 0, so a losing session is never
                        // written as the best.
                        past_kingaku_max=preferences.getInt("past_kingaku_max",0);
                        if(past_kingaku_max<now_kingaku_max) {
                            past_kingaku_max=now_kingaku_max;
                            editor.putInt("past_kingaku_max", past_kingaku_max);
                        }
                        // Re-reads the stored maximum balance and replaces it only when the
                        // current balance is higher.
                        mochikin_max=preferences.getInt("mochikin_max",0);
                        if(mochikin_max<mochikin) {
                            mochikin_max=mochikin;
                            editor.putInt("mochikin_max", mochikin_max);
                        }
                        // Marks the session finished so the title screen offers registration; this
                        // single commit writes all puts made above.
                        rankflg=false;
                        editor.putBoolean("rankflg", rankflg);
                        editor.commit();
                    } else {
                        scrn = SCRN_GAME_002;
                        race_num++;
                        setRunHorses();
                    }
                }
            }
        }
    }

    /**
     * Summary screen shown after the twelfth race; "はじめから" returns to the title.
     */
    private void scrnGame005( Canvas canvas, MotionEvent event ) {
        int[] rect_01 =new int[4];
        rect_01[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*5)+BTN_W_HOSEI)/2;
        rect_01[BTN_Y] = (int)(CENTER_Y+300+pWHITE.getFontMetrics().top);
        rect_01[BTN_W] = (int)(pWHITE.getTextSize()*5)+BTN_W_HOSEI;
        rect_01[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        if(canvas!=null) {
            drawBtnRect(canvas, rect_01, pBLUE);
            canvas.drawText("はじめから", rect_01[BTN_X], CENTER_Y+300, pWHITE);
            canvas.drawText("ゲーム終了", CENTER_X-(pWHITE.getTextSize()*5)/2f, 150, pYELLOW);
            canvas.drawText("今回のゲームで稼いだ金額："+now_kingaku_max, 50, 250, pWHITE);
            canvas.drawText("現在までの持ち金："+mochikin, 50, 300, pWHITE);
            // The records are shown only when positive, i.e. once something has been saved for
            // them.
            if(past_kingaku_max>0) {
                canvas.drawText("１ゲーム内で稼いだ最高額："+past_kingaku_max, 50, 400, pRED);
            }
            if(mochikin_max>0) {
                canvas.drawText("持ち金の最高額："+mochikin_max, 50, 450, pRED);
            }
        } else if(event!=null) {
            if(touchBtnRect(event, rect_01, MotionEvent.ACTION_DOWN)) {
                scrn = SCRN_GAME_001;
                // Counts the finished session and saves the balance the next session will start
                // from.
                gameCnt++;
                editor.putInt("mochikin", mochikin);
                editor.putInt("gameCnt", gameCnt);
                editor.commit();
            }
        }
    }

    /**
     * Bankruptcy screen; "はじめから" returns to the title with the balance reset.
     */
    private void scrnGame006( Canvas canvas, MotionEvent event ) {
        int[] rect_01 =new int[4];
        rect_01[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*5)+BTN_W_HOSEI)/2;
        rect_01[BTN_Y] = (int)(CENTER_Y+100+pWHITE.getFontMetrics().top);
        rect_01[BTN_W] = (int)(pWHITE.getTextSize()*5)+BTN_W_HOSEI;
        rect_01[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        if(canvas!=null) {
            drawBtnRect(canvas, rect_01, pBLUE);
            canvas.drawText("はじめから", rect_01[BTN_X], CENTER_Y+100, pWHITE);
            canvas.drawText("ゲームオーバー", CENTER_X-(pWHITE.getTextSize()*7)/2, CENTER_Y-100, pRED);
            canvas.drawText("あなたは破産しました。", CENTER_X-(pWHITE.getTextSize()*11)/2, CENTER_Y-20, pWHITE);
        } else if(event!=null) {
            if(touchBtnRect(event, rect_01, MotionEvent.ACTION_DOWN)) {
                scrn = SCRN_GAME_001;
                // Restores and saves COIN_MAX, so the next start reads 1000 from preferences;
                // gameCnt and rankflg are left as they are.
                mochikin =COIN_MAX;
                editor.putInt("mochikin", mochikin);
                editor.commit();
            }
        }
    }

    /**
     * Initials entry: three columns of up/down pickers and a register button that sends the score
     * and moves to the rank screen or back to the title.
     */
    private void scrnGame007( Canvas canvas, MotionEvent event ) {
        int[] rect_01 =new int[4];
        // With pWHITE at 30f each picker button is 122 wide; the centre column starts at CENTER_X
        // - 61, the left one two widths further left at CENTER_X - 305, the right one at CENTER_X
        // + 183.
        rect_01[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI)/2-((int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI)*2;
        rect_01[BTN_Y] = (int)(CENTER_Y-120+pWHITE.getFontMetrics().top);
        rect_01[BTN_W] = (int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI;
        rect_01[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        int[] rect_02 =new int[4];
        rect_02[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI)/2-((int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI)*2;
        rect_02[BTN_Y] = (int)(CENTER_Y+20+pWHITE.getFontMetrics().top);
        rect_02[BTN_W] = (int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI;
        rect_02[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        int[] rect_03 =new int[4];
        rect_03[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI)/2;
        rect_03[BTN_Y] = (int)(CENTER_Y-120+pWHITE.getFontMetrics().top);
        rect_03[BTN_W] = (int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI;
        rect_03[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        int[] rect_04 =new int[4];
        rect_04[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI)/2;
        rect_04[BTN_Y] = (int)(CENTER_Y+20+pWHITE.getFontMetrics().top);
        rect_04[BTN_W] = (int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI;
        rect_04[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        int[] rect_05 =new int[4];
        rect_05[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI)/2+((int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI)*2;
        rect_05[BTN_Y] = (int)(CENTER_Y-120+pWHITE.getFontMetrics().top);
        rect_05[BTN_W] = (int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI;
        rect_05[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        int[] rect_06 =new int[4];
        rect_06[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI)/2+((int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI)*2;
        rect_06[BTN_Y] = (int)(CENTER_Y+20+pWHITE.getFontMetrics().top);
        rect_06[BTN_W] = (int)(pWHITE.getTextSize()*4)+BTN_W_HOSEI;
        rect_06[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        int[] rect_07 =new int[4];
        // The register button is 90 wide and starts at CENTER_X - 45 + 180 = CENTER_X + 135.
        rect_07[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*3))/2+((int)(pWHITE.getTextSize()*3))*2;
        rect_07[BTN_Y] = (int)(CENTER_Y+130+pWHITE.getFontMetrics().top);
        rect_07[BTN_W] = (int)(pWHITE.getTextSize()*3);
        rect_07[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        if(canvas!=null) {
            canvas.drawText("【イニシャル入力】", CENTER_X-(pWHITE3.getTextSize()*9)/2f, 50, pWHITE3);
            String num1str= " "+KIGOU[0][num1]+".";
            // The current symbol is drawn at CENTER_Y - 50, midway between the up-button row at
            // CENTER_Y - 120 and the down-button row at CENTER_Y + 20.
            canvas.drawText(num1str,rect_01[BTN_X]+(rect_02[BTN_W]/4), (CENTER_Y-120) + ((CENTER_Y+20) - (CENTER_Y-120))/2, pWHITE3);
            String num2str= " "+KIGOU[0][num2]+".";
            canvas.drawText(num2str,rect_03[BTN_X]+(rect_04[BTN_W]/4), (CENTER_Y-120) + ((CENTER_Y+20) - (CENTER_Y-120))/2, pWHITE3);
            String num3str= " "+KIGOU[1][num3];
            canvas.drawText(num3str,rect_05[BTN_X]+(rect_06[BTN_W]/4), (CENTER_Y-120) + ((CENTER_Y+20) - (CENTER_Y-120))/2, pWHITE3);
            drawBtnRect(canvas, rect_01, pBLUE);
            canvas.drawText("  ▲  ",rect_01[BTN_X]+(rect_02[BTN_W]/4),CENTER_Y-120,pWHITE);
            drawBtnRect(canvas, rect_02, pBLUE);
            canvas.drawText("  ▼  ",rect_02[BTN_X]+(rect_02[BTN_W]/4),CENTER_Y+20,pWHITE);
            drawBtnRect(canvas, rect_03, pBLUE);
            canvas.drawText("  ▲  ",rect_03[BTN_X]+(rect_04[BTN_W]/4),CENTER_Y-120,pWHITE);
            drawBtnRect(canvas, rect_04, pBLUE);
            canvas.drawText("  ▼  ",rect_04[BTN_X]+(rect_04[BTN_W]/4),CENTER_Y+20,pWHITE);
            drawBtnRect(canvas, rect_05, pBLUE);
            canvas.drawText("  ▲  ",rect_05[BTN_X]+(rect_06[BTN_W]/4),CENTER_Y-120,pWHITE);
            drawBtnRect(canvas, rect_06, pBLUE);
            canvas.drawText("  ▼  ",rect_06[BTN_X]+(rect_04[BTN_W]/4),CENTER_Y+20,pWHITE);
            drawBtnRect(canvas, rect_07, pBLUE);
            canvas.drawText("登　録",rect_07[BTN_X],CENTER_Y+130,pWHITE);
        } else if(event!=null) {
            // The else-if chain applies at most one picker change per tap.
            if(touchBtnRect(event, rect_01, MotionEvent.ACTION_DOWN)) {
                // Wraps around: up from the last letter (index 25) goes to 0, and down from 0 goes
                // to 25.
                if(KIGOU[0].length-1>num1) {
                    num1++;
                } else {
                    num1=0;
                }
            } else if(touchBtnRect(event, rect_02, MotionEvent.ACTION_DOWN)) {
                if(num1>0) {
                    num1--;
                } else {
                    num1=KIGOU[0].length-1;
                }
            } else if(touchBtnRect(event, rect_03, MotionEvent.ACTION_DOWN)) {
                if(KIGOU[0].length-1>num2) {
                    num2++;
                } else {
                    num2=0;
                }
            } else if(touchBtnRect(event, rect_04, MotionEvent.ACTION_DOWN)) {
                if(num2>0) {
                    num2--;
                } else {
                    num2=KIGOU[0].length-1;
                }
            } else if(touchBtnRect(event, rect_05, MotionEvent.ACTION_DOWN)) {
                // The third picker cycles through the 24 entries of the second table the same way.
                if(KIGOU[1].length-1>num3) {
                    num3++;
                } else {
                    num3=0;
                }
            } else if(touchBtnRect(event, rect_06, MotionEvent.ACTION_DOWN)) {
                if(num3>0) {
                    num3--;
                } else {
                    num3=KIGOU[1].length-1;
                }
            } else if(touchBtnRect(event, rect_07, MotionEvent.ACTION_DOWN)) {
                // rankflg is saved before sending, so even a failed send hides the registration
                // button until another session ends.
                rankflg =true;
                editor.putInt("num1", num1);
                editor.putInt("num2", num2);
                editor.putInt("num3", num3);
                editor.putBoolean("rankflg", rankflg);
                editor.commit();
                // Joins the three symbols with dots, e.g. indices 0, 1 and 3 give "A.B.3".
                namae = KIGOU[0][num1]+"."+KIGOU[0][num2]+"."+KIGOU[1][num3];
                try {
                    // Sends the app's version name along with the initials, the maximum balance
                    // and the session count.
                    String ver=context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
                    kurai=RankingAccess.sendGameData("horseracing", namae, mochikin_max, gameCnt,ver);
                } catch(Exception e) {
                    kurai=null;
                    showToastMessage("ネットワーク接続に失敗しました");
                }
                // Only a non-null rank leads to the rank screen, which draws kurai directly.
                if(kurai!=null) {
                    scrn = SCRN_GAME_008;
                } else {
                    scrn = SCRN_GAME_001;
                }
            }
        }
    }

    /**
     * Rank screen: shows the rank text returned by the server and a button back to the title.
     */
    private void scrnGame008( Canvas canvas, MotionEvent event ) {
        int[] rect_01 =new int[4];
        rect_01[BTN_X] = CENTER_X - ((int)(pWHITE.getTextSize()*3))/2;
        rect_01[BTN_Y] = (int)(CENTER_Y+100+pWHITE.getFontMetrics().top);
        rect_01[BTN_W] = (int)(pWHITE.getTextSize()*3);
        rect_01[BTN_H] =(int)(pWHITE.getFontMetrics().bottom-pWHITE.getFontMetrics().top);
        if(canvas!=null) {
            canvas.drawText("あなたの現時点での順位は",CENTER_X-(pWHITE3.getTextSize()*12)/2f,80,pWHITE3);
            // Centres the rank text by its character count times pWHITE3's size; kurai is non-null
            // here because scrnGame007 enters this screen only then.
            canvas.drawText(kurai,CENTER_X-(kurai.length()*pWHITE3.getTextSize())/2f,120,pWHITE4);
            canvas.drawText("です。",CENTER_X-(pWHITE3.getTextSize()*3)/2f,160,pWHITE3);
            canvas.drawText("※なお、ランク外以外の枚数データは最大1年間",CENTER_X-(pWHITE3.getTextSize()*22)/2f,240,pWHITE3);
            canvas.drawText("保持されますが、順位は登録状況により変動し、",CENTER_X-(pWHITE3.getTextSize()*22)/2f,260,pWHITE3);
            canvas.drawText("ランク外になった時にも削除されます。　　　",CENTER_X-(pWHITE3.getTextSize()*21)/2f,280,pWHITE3);
            drawBtnRect(canvas, rect_01, pBLUE);
            canvas.drawText("戻　る", rect_01[BTN_X], CENTER_Y+100, pWHITE);
        } else if(event!=null) {
            if(touchBtnRect(event, rect_01, MotionEvent.ACTION_DOWN)) {
                scrn = SCRN_GAME_001;
            }
        }
    }

    /**
     * Replaces the activity's content with a list of ranking lines; run has been told to stop
     * before this is called.
     */
    private void dspRanking(List<String> kurai) {
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.listview, kurai);
        ListView listview = new ListView(context);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first row responds, returning to the main layout; taps on other rows do
                // nothing.
                switch (position) {
                    case 0:
                        context.dspMainLayout();
                        break;
                    default:
                }
            }
        });
        context.setContentView(listview);
    }

    /**
     * Shows a short toast by posting to the handler, so callers on the game thread do not touch
     * the UI directly.
     */
    private void showToastMessage(String msg) {
        tstMsg = msg;
        handler.post( new Runnable() {
            public void run() {
                Toast.makeText(context, tstMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns 0..max-1; max must be positive or Random.nextInt throws.
     */
    public int rand(int max) {
        return rnd.nextInt(max);
    }

    /**
     * Returns a new list with the same horses in random order, leaving the input unchanged; an
     * empty input gives an empty result.
     */
    public ArrayList<Horse> randSort(ArrayList<Horse> ary) {
        ArrayList<Horse> rtn= new ArrayList<Horse>();
        ArrayList<Horse> ary_copy= new ArrayList<Horse>();
        for(int i=0; i<ary.size(); i++) {
            ary_copy.add(ary.get(i));
        }
        // Repeatedly removes a random remaining element, so every ordering is equally likely.
        while (ary_copy.size()!=0) {
            int ct = rand(ary_copy.size());
            rtn.add(ary_copy.remove(ct));
        }
        return rtn;
    }

    /**
     * Same shuffle as randSort, for horse definitions.
     */
    public ArrayList<HorseData> randSortData(ArrayList<HorseData> ary) {
        ArrayList<HorseData> rtn= new ArrayList<HorseData>();
        ArrayList<HorseData> ary_copy= new ArrayList<HorseData>();
        for(int i=0; i<ary.size(); i++) {
            ary_copy.add(ary.get(i));
        }
        while (ary_copy.size()!=0) {
            int ct = rand(ary_copy.size());
            rtn.add(ary_copy.remove(ct));
        }
        return rtn;
    }

    /**
     * Converts the [x, y, w, h] rectangle to the left, top, right, bottom form Canvas.drawRect
     * takes.
     */
    public void drawBtnRect(Canvas canvas, int[] rect, Paint paint) {
        canvas.drawRect(rect[BTN_X], rect[BTN_Y], rect[BTN_X] + rect[BTN_W], rect[BTN_Y] + rect[BTN_H], paint);
    }

    /**
     * True only when the event has the given action and lies strictly inside the rectangle.
     */
    public boolean touchBtnRect(MotionEvent event, int[] rect, int act) {
        boolean rtn = false;
        if (event.getAction()==act) {
            // Edges do not count: for x = 100 and w = 152, touches at 100 and 252 miss, 101 hits.
            if (event.getX() > rect[BTN_X] && event.getX() < rect[BTN_X] + rect[BTN_W] && event.getY() > rect[BTN_Y] && event.getY() < rect[BTN_Y] + rect[BTN_H]) {
                rtn = true;
            }
        }
        return rtn;
    }

    /**
     * Draws the race board, both courses, weather, horses and status text, then the horse names
     * and odds, and sleeps 100 ms to pace the frame loop.
     */
    private void scrnCommon( Canvas canvas ) {
        int w=img_board.getWidth();
        int h=img_board.getHeight();
        int board_pos_x=CENTER_X-(img_board.getWidth()/2);
        // Scales offsets given on a 400-by-171 grid to the board bitmap's actual size; for an
        // 800-pixel-wide board wBS is 2, so the left column at 40 lands 80 pixels in.
        float wBS=(float)w/400;
        float hBS=(float)h/171;
        // The board is drawn at y = 10, which start_y accounts for.
        canvas.drawBitmap(img_board, board_pos_x,10, null);
        canvas.drawText("第"+race_num+"レース", board_pos_x+10f*wBS, 10f+hBS*36f, pWHITE);
        // The lower course is drawn start_y2 (course height plus 10) below the upper one.
        canvas.drawBitmap(img_course1, CENTER_X-(img_course1.getWidth()/2), start_y, null);//上
        canvas.drawBitmap(img_course1, CENTER_X-(img_course1.getWidth()/2), start_y+img_course1.getHeight()+10, null);//下
        // Right-aligns the weather icon inside the board, inset by 5 grid units, and centres it
        // vertically in a 35-unit band.
        canvas.drawBitmap(img_wth[tenkou_num], CENTER_X+(w/2)-img_wth[tenkou_num].getWidth()-5f*wBS, 10+(hBS*5f)+(hBS*35f-img_wth[tenkou_num].getHeight())/2f, null);
        // Each horse draws itself from its own position and sprite frames.
        for(int i=0; i<horses.size(); i++) {
            horses.get(i).draw(canvas);
        }
        // Painted after the horses, this black strip to the right of both courses hides any sprite
        // that has moved past the course's right edge.
        canvas.drawRect(start_x+img_course1.getWidth(), start_y, start_x+img_course1.getWidth()+img_uma1[0].getWidth(), start_y+img_course1.getHeight()+10+img_course1.getHeight(),pBLACK);
        // Shows the balance with the pending payout already included.
        canvas.drawText("持ち金："+(mochikin+haitou), img_course1.getWidth()-130, start_y+img_course1.getHeight()+10+img_course1.getHeight()+37, pWHITE);
        canvas.drawText("賭ける馬："+yosouba+"   賭け金："+kakekin,CENTER_X-(img_course1.getWidth()/2),start_y+img_course1.getHeight()+10+img_course1.getHeight()+80, pWHITE);
        // The sleep runs while the canvas is locked and the holder lock is held, so each frame,
        // and with it each single horse move, lasts at least 100 ms.
        try {
            sleep(100);
        } catch(InterruptedException ex) {
            ex.printStackTrace();
        }
        // Requires six horses with ids in 0..29; names go in two columns of three rows.
        canvas.drawBitmap(img_name[horses.get(0).getId()], board_pos_x+(wBS*40), 10+hBS*52, null);
        canvas.drawBitmap(img_name[horses.get(1).getId()], board_pos_x+(wBS*40), 10+hBS*90, null);
        canvas.drawBitmap(img_name[horses.get(2).getId()], board_pos_x+(wBS*40), 10+hBS*126, null);
        canvas.drawBitmap(img_name[horses.get(3).getId()], board_pos_x+(wBS*235), 10+hBS*52, null);
        canvas.drawBitmap(img_name[horses.get(4).getId()], board_pos_x+(wBS*235), 10+hBS*90, null);
        canvas.drawBitmap(img_name[horses.get(5).getId()], board_pos_x+(wBS*235), 10+hBS*126, null);
        // The odds image sits right of the name, indexed by odds minus 2.
        canvas.drawBitmap(img_odds[horses.get(0).getOdds()-2], board_pos_x+(wBS*40)+img_name[0].getWidth(), 10+hBS*52, null);
        canvas.drawBitmap(img_odds[horses.get(1).getOdds()-2], board_pos_x+(wBS*40)+img_name[0].getWidth(), 10+hBS*90, null);
        canvas.drawBitmap(img_odds[horses.get(2).getOdds()-2], board_pos_x+(wBS*40)+img_name[0].getWidth(), 10+hBS*126, null);
        canvas.drawBitmap(img_odds[horses.get(3).getOdds()-2], board_pos_x+(wBS*235)+img_name[0].getWidth(), 10+hBS*52, null);
        canvas.drawBitmap(img_odds[horses.get(4).getOdds()-2], board_pos_x+(wBS*235)+img_name[0].getWidth(), 10+hBS*90, null);
        canvas.drawBitmap(img_odds[horses.get(5).getOdds()-2], board_pos_x+(wBS*235)+img_name[0].getWidth(), 10+hBS*126, null);
    }

    /**
     * Advances weather one step: from HARE or AME it moves to KUMORI one time in three, from
     * KUMORI to HARE or AME one time in three each, so HARE and AME never follow each other
     * directly; any other input is returned unchanged.
     */
    public int changeWhr(int in) {
        int w=in;
        switch(in) {
            case HARE:
                if(rand(3)==0) {
                    w=KUMORI;
                }
                break;
            case KUMORI:
                switch(rand(3)) {
                    case 0:
                        w=HARE;
                        break;
                    case 1:
                        w=AME;
                        break;
                    default:
                        break;
                }
                break;
            case AME:
                if(rand(3)==0) {
                    w=KUMORI;
                }
                break;
            default:
                break;
        }
        return w;
    }

    /**
     * Draws six of the 30 definitions at random for a new race and resets the bet and payout for
     * it.
     */
    public void setRunHorses() {
        // Only the first six entries of the shuffle are used.
        ArrayList<HorseData> shuffled=randSortData(horseDatas);
        // The stake is reset without refunding it, because it was already taken from mochikin and
        // any winnings were paid through haitou.
        yosouba = 1;
        kakekin = 0;
        haitou =0;
        // A new list replaces the previous race's horses, so scrnCommon and scrnGame003 see only
        // the new six.
        horses = new ArrayList<Horse>();
        // shuffled.get(horses.size()) is evaluated before the add, so row i takes the i-th shuffled
        // entry. Each row sits one horse-sprite height below the previous one on the upper course.
        horses.add(new Horse(horses.size(), img_uma1, start_x, start_y, start_y2,shuffled.get(horses.size()).getId(),shuffled.get(horses.size()).getHare_mae_3(),shuffled.get(horses.size()).getHare_mae_2(),shuffled.get(horses.size()).getHare_ato_3(),shuffled.get(horses.size()).getHare_ato_2(),shuffled.get(horses.size()).getAme_mae_3(),shuffled.get(horses.size()).getAme_mae_2(),shuffled.get(horses.size()).getAme_ato_3(),shuffled.get(horses.size()).getAme_ato_2(),shuffled.get(horses.size()).getOdds()));
        // Lanes two to six follow the same pattern with their own sprite arrays, each one sprite
        // height lower.
        horses.add(new Horse(horses.size(), img_uma2, start_x, start_y+img_uma1[0].getHeight(), start_y2,shuffled.get(horses.size()).getId(),shuffled.get(horses.size()).getHare_mae_3(),shuffled.get(horses.size()).getHare_mae_2(),shuffled.get(horses.size()).getHare_ato_3(),shuffled.get(horses.size()).getHare_ato_2(),shuffled.get(horses.size()).getAme_mae_3(),shuffled.get(horses.size()).getAme_mae_2(),shuffled.get(horses.size()).getAme_ato_3(),shuffled.get(horses.size()).getAme_ato_2(),shuffled.get(horses.size()).getOdds()));
        horses.add(new Horse(horses.size(), img_uma3, start_x, start_y+img_uma1[0].getHeight()*2, start_y2,shuffled.get(horses.size()).getId(),shuffled.get(horses.size()).getHare_mae_3(),shuffled.get(horses.size()).getHare_mae_2(),shuffled.get(horses.size()).getHare_ato_3(),shuffled.get(horses.size()).getHare_ato_2(),shuffled.get(horses.size()).getAme_mae_3(),shuffled.get(horses.size()).getAme_mae_2(),shuffled.get(horses.size()).getAme_ato_3(),shuffled.get(horses.size()).getAme_ato_2(),shuffled.get(horses.size()).getOdds()));
        horses.add(new Horse(horses.size(), img_uma4, start_x, start_y+img_uma1[0].getHeight()*3, start_y2,shuffled.get(horses.size()).getId(),shuffled.get(horses.size()).getHare_mae_3(),shuffled.get(horses.size()).getHare_mae_2(),shuffled.get(horses.size()).getHare_ato_3(),shuffled.get(horses.size()).getHare_ato_2(),shuffled.get(horses.size()).getAme_mae_3(),shuffled.get(horses.size()).getAme_mae_2(),shuffled.get(horses.size()).getAme_ato_3(),shuffled.get(horses.size()).getAme_ato_2(),shuffled.get(horses.size()).getOdds()));
        horses.add(new Horse(horses.size(), img_uma5, start_x, start_y+img_uma1[0].getHeight()*4, start_y2,shuffled.get(horses.size()).getId(),shuffled.get(horses.size()).getHare_mae_3(),shuffled.get(horses.size()).getHare_mae_2(),shuffled.get(horses.size()).getHare_ato_3(),shuffled.get(horses.size()).getHare_ato_2(),shuffled.get(horses.size()).getAme_mae_3(),shuffled.get(horses.size()).getAme_mae_2(),shuffled.get(horses.size()).getAme_ato_3(),shuffled.get(horses.size()).getAme_ato_2(),shuffled.get(horses.size()).getOdds()));
        horses.add(new Horse(horses.size(), img_uma6, start_x, start_y+img_uma1[0].getHeight()*5, start_y2,shuffled.get(horses.size()).getId(),shuffled.get(horses.size()).getHare_mae_3(),shuffled.get(horses.size()).getHare_mae_2(),shuffled.get(horses.size()).getHare_ato_3(),shuffled.get(horses.size()).getHare_ato_2(),shuffled.get(horses.size()).getAme_mae_3(),shuffled.get(horses.size()).getAme_mae_2(),shuffled.get(horses.size()).getAme_ato_3(),shuffled.get(horses.size()).getAme_ato_2(),shuffled.get(horses.size()).getOdds()));
    }

    /**
     * Adds two items with ids 1 and 2, which onOptionsItemSelected switches on.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "プライバシーポリシー");
        menu.add(0, 2, 0, "Example Apps Home Page");
        return true;
    }

    /**
     * Both items replace the activity's content with the main layout and load a page into its
     * WebView.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case 1:
                context.setContentView(R.layout.main);
                WebView webView = context.findViewById(R.id.webview);
                webView.loadUrl("https://apps.example/android_appli/ex/privacy_policy.html");
                break;
            case 2:
                context.setContentView(R.layout.main);
                webView = context.findViewById(R.id.webview);
                // JavaScript is enabled only for the second page.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl("https://apps.example/home/");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returning true lets the menu be shown every time.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }
}
