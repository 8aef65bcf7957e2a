/*
 * Runs the game full screen with a MainView that fills a vertical LinearLayout. onCreate builds
 * the view and starts its game thread. The menu callbacks pass straight to that thread. onPause
 * stops the thread and finishes the activity, so leaving the screen ends the activity instead of
 * pausing it.
 */
package jp.eldeza.apli.horseracing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class MainActivity extends Activity{
    private MainView view = null;
    private LinearLayout layout = null;
    private Window  window = null;
    private static final int FP     = ViewGroup.LayoutParams.FILL_PARENT;

    //最初に、Activityが生成される時に呼ばれる
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        //全画面表示を妨げるフラグを解除する。
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        //ステータスバーを非表示にする(全画面表示)。
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //DialogをActivityのテーマと合わせる
        setTheme(android.R.style.Theme_Holo);

        //メイン画面
        dspMainLayout();
    }

    //再開
    @Override
    protected void onStart(){
        super.onStart();
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onResume(){
        super.onResume();

        //画面を暗転させないようにする
        window = getWindow();
        // The window is kept in a field because onPause clears this same flag. onResume always
        // runs before onPause, so the field is set by then.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    //中断
    @Override
    protected void onPause(){
        super.onPause();

        //画面のロック解除
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //スレッド停止
        view.stopThread();
        // The activity finishes right after its thread stops, so coming back starts again from
        // onCreate.
        this.finish();
    }
    @Override
    protected void onStop(){
        super.onStop();
        // onPause has already stopped the thread by this point. Joining a thread that has ended
        // returns at once.
        view.stopThread();
    }

    //終了
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
    @Override
    protected void onRestart(){
        super.onRestart();
    }

    //メニュー
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        // Relies on the view and thread that onCreate set up. Before startThread, getThread
        // returns null.
        return view.getThread().onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        return view.getThread().onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        return view.getThread().onOptionsItemSelected(item);
    }

    //メイン画面の作成・設定
    public void dspMainLayout(){
        //描画ビューの作成
        view = new MainView(this);

        //ビューを親いっぱいに広げる。
        view.setLayoutParams(new ViewGroup.LayoutParams(FP, FP));

        //新規レイアウトインスタンス生成
        layout = new LinearLayout(this);

        //縦に並ぶ(通常の横並びは単なる１行)
        layout.setOrientation(LinearLayout.VERTICAL);
        // The view must be added and set as content before startThread, because the thread draws
        // to its surface.
        layout.addView(view);

        //画面にセット
        setContentView(layout);

        //スレッド開始
        view.startThread(this);
    }
}
