/*
 * A full-screen SurfaceView that owns the game thread MainThread. Touch events go to that thread.
 * The surface and focus callbacks do nothing.
 */
package jp.eldeza.apli.horseracing;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback{
    //変数
    private SurfaceHolder   holder;
    private MainThread      thread;

    public MainView(Context context){
        super(context);
        holder = getHolder();
        holder.addCallback(this);
    }

    //サーフェス生成時に呼ばれる
    @Override
    public void surfaceCreated(SurfaceHolder holder){
    }

    //サーフェスの変更時に呼ばれる
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){
    }

    //サーフェスが消されるときに呼ばれる
    @Override
    public void surfaceDestroyed(SurfaceHolder holder){

    }

    //フォーカスが変更された
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus){

    }

    //タッチイベント
    @Override
    public boolean onTouchEvent(MotionEvent event){
        return thread.onTouchEvent(event);
    }

    //スレッドの開始
    public void startThread(MainActivity context){
        // A new thread is made only when there is none or the last one has ended, because a Java
        // Thread cannot be started twice.
        if(thread == null || thread.getState() == Thread.State.TERMINATED){
            thread = new MainThread(holder , context, new Handler());
            thread.start();
        }
    }

    //スレッドの終了
    public void stopThread(){
        try {
            // Clearing the loop flag lets the thread's loop end, and join then blocks until it has
            // exited.
            thread.setThreadLoop(false);
            thread.join();
        }
        catch(InterruptedException e){
            // If interrupted, the trace is printed and the method returns without waiting any
            // longer.
            e.printStackTrace();
        }
    }

    //スレッド取得
    public MainThread getThread(){
        return thread;
    }
}
