/*
 * Holds one horse's id, its odds and eight move-chance percentages in the same layout as Horse's
 * bunshi. Getters read the chances back by weather (hare/ame), half (mae/ato) and square count
 * (3/2).
 */
package jp.eldeza.apli.horseracing;

public class HorseData {
    private int id = 0;
    private int odds = 0;
    /**
     * [weather 0 sunny, 1 rain][half 0 first, 1 second][0 = 3-square chance, 1 = 2-square chance].
     */
    private int bunshi[][][] = new int[2][2][2];

    //New
    public HorseData(int in_id, int in_hare_mae_3, int in_hare_mae_2, int in_hare_ato_3, int in_hare_ato_2,
                     int in_ame_mae_3, int in_ame_mae_2, int in_ame_ato_3, int in_ame_ato_2, int in_odds){
        this.id = in_id;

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

        this.odds = in_odds;
    }

    //get
    public int getHare_mae_3(){
        return bunshi[0][0][0];
    }

    public int getHare_mae_2(){
        return bunshi[0][0][1];
    }

    public int getHare_ato_3(){
        return bunshi[0][1][0];
    }

    public int getHare_ato_2(){
        return bunshi[0][1][1];
    }

    public int getAme_mae_3(){
        return bunshi[1][0][0];
    }

    public int getAme_mae_2(){
        return bunshi[1][0][1];
    }

    public int getAme_ato_3(){
        return bunshi[1][1][0];
    }

    public int getAme_ato_2(){
        return bunshi[1][1][1];
    }

    public int getId(){
        return id;
    }

    public int getOdds(){
        return odds;
    }
}
