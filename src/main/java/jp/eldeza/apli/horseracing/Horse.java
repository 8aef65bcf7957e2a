/*
 * Moves one racehorse token along a 25-square track and draws it. The constructor stores its move
 * chances in bunshi and calls reset. runSet rolls how many squares to move. Each call to run then
 * advances one square and updates the screen coordinates. The track runs forward for squares 0–12,
 * switches hk to 1 at square 13, and comes back along a lower row to the goal at 25.
 */
package jp.eldeza.apli.horseracing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Horse {
    //フラグ
    public static final int     NEXT = 0;
    public static final int     GOAL = -1;  //ゴールライン

    //座標
    private int START_X  = 0;   //スタート座標
    private int START_Y  = 0;
    private int START_Y2 = 0;

    private int num   = 0;  //出馬番号
    private int id    = 0;  //馬ID
    private int posX  = 0;  //X座標
    private int posY  = 0;  //Y座標
    private int masu  = 0;  //進行マス
    private int move_masu = 0;  //移動数
    private int hk    = 0;  //上り・下り
    private int odds  = 0;  //オッズ

    private Bitmap img[]    = null; //画像
    /**
     * Layout is [weather: 0 sunny, 1 rain][hk: 0 outward, 1 return][0 = percent chance of 3
     * squares, 1 = percent chance of 2 squares]. Whatever is left of 100 is the chance of 1
     * square.
     */
    private int bunshi[][][] = new int[2][2][2]; //天候・前後ごとの3マス/2マス確率

    //乱数
    Random rnd;

    //New
    public Horse(
            int num, Bitmap ptn1[], int initX, int initY, int initY2,
            int in_id, int in_hare_mae_3, int in_hare_mae_2, int in_hare_ato_3, int in_hare_ato_2,
            int in_ame_mae_3, int in_ame_mae_2, int in_ame_ato_3, int in_ame_ato_2, int in_odds){

        rnd = new Random();
        this.num = num;
        img = ptn1;

        START_X  = initX;
        START_Y  = initY;
        START_Y2 = initY2;

        id = in_id;

        //晴れの時の各確率
        bunshi[0][0][0] = in_hare_mae_3;
        bunshi[0][0][1] = in_hare_mae_2;
        bunshi[0][1][0] = in_hare_ato_3;
        bunshi[0][1][1] = in_hare_ato_2;

        // 雨の時の各確率
        bunshi[1][0][0] = in_ame_mae_3;
        bunshi[1][0][1] = in_ame_mae_2;
        bunshi[1][1][0] = in_ame_ato_3;
        bunshi[1][1][1] = in_ame_ato_2;

        odds = in_odds;

        reset();
    }

    //確率よりマス計算
    public void runSet(int weather){

        // Squares from an earlier roll are still pending, so no new roll happens until run has
        // used them up.
        if(0 < move_masu){
            return;
        }

        // Case 1 falls through to case 0, so both halves share one path indexed by hk. Any other
        // hk value leaves move_masu unchanged.
        switch(hk){ //上り・下りで処理分岐
            case 1: //下り
            case 0: //上り
                // Every weather value except MainThread.AME uses the sunny row.
                if(weather != MainThread.AME){ //晴れの時
                    move_masu = moveMasu(bunshi[0][hk][0], bunshi[0][hk][1]);
                }
                else{ //雨の時
                    move_masu = moveMasu(bunshi[1][hk][0], bunshi[1][hk][1]);
                }
        }
    }

    //マス計算
    public int moveMasu(int threeHarlong, int twoHarlong){
        int moveMasu = 0;
        // Example with threeHarlong=30 and twoHarlong=50: rolls 0–29 give 3, rolls 30–79 give 2,
        // and rolls 80–99 give 1.
        int number = rand(100);

        if(number >= 0 && number < threeHarlong){
            //3マス進む。
            moveMasu = 3;
        }
        else if(number >= threeHarlong && number < twoHarlong + threeHarlong){
            //2マス進む。
            moveMasu = 2;
        }
        else if(number >= twoHarlong + threeHarlong && number < 100){
            //1マス進む。
            moveMasu = 1;
        }

        return moveMasu;
    }

    //乱数
    public int rand(int n){
        return rnd.nextInt(n);
    }

    //実行
    public int run(){
        // Each call moves a single square, so one roll takes several calls to play out.
        masu++;
        move_masu--;

        // From square 13 on, the token is on the return leg, one row lower by START_Y2.
        if(masu >= 13){
            hk = 1;
            posY = START_Y + START_Y2;
        }

        // Outward, x grows with masu. On return, x starts at column 12 and shrinks, e.g. masu=13
        // gives 12 widths and masu=24 gives 1 width past START_X.
        if(hk == 0){
            posX = (img[0].getWidth() * masu) + START_X; //XY座標
        } else{
            //最後下り処理
            posX = (12 * img[0].getWidth()) + START_X //最後X座標
                    + ((13 - masu) *  img[0].getWidth());
        }

        // GOAL is checked before the remaining count, so reaching square 25 ends the race even
        // with squares still pending.
        if(masu >= 25){
            return GOAL; //ゴール
        }

        // NEXT (0) means the roll is used up and runSet may roll again. A positive result is the
        // number of squares left.
        if(move_masu <= 0){
            return NEXT; //待機中
        }
        else{
            return move_masu; //残マス数を返す
        }
    }

    //描写
    public void draw(Canvas c){
        // Picks the frame by direction, so img must hold at least two bitmaps.
        c.drawBitmap(img[hk], posX, posY, null);
    }

    //get
    public Bitmap getImg(int n){
        return img[n];
    }
    public int getHk(){
        return hk;
    }
    public int getId(){
        return id;
    }
    public int getMasu(){
        return masu;
    }
    public int getMoveMasu(){
        return move_masu;
    }
    public int getNum(){
        return num;
    }
    public int getOdds(){
        return odds;
    }
    public int getPosX(){
        return posX;
    }
    public int getPosY(){
        return posY;
    }

    //set
    public void reset(){
        // Also called by the constructor. A reset horse faces outward with no pending move.
        posX = START_X;
        posY = START_Y;
        masu = 0;
        move_masu = 0;
        hk = 0;
    }
    public void setHk(int val){
        hk = val;
    }
    public void setImg(Bitmap putimg1[]){
        img = putimg1;
    }
    public void setMasu(int val){
        masu = val;
    }
    public void setMoveMasu(int val){
        move_masu = val;
    }
    public void setNum(int val){
        num = val;
    }
    public void setPosX(int val){
        posX = val;
    }
    public void setPosY(int val){
        posY = val;
    }
}
