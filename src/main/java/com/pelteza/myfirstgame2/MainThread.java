/*
 * Game loop thread: while running is true it updates and draws the GamePanel once per frame,
 * holding the holder's lock, which the tests also take so they can read the game's lists safely.
 */
package com.pelteza.myfirstgame2;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class MainThread extends Thread {
    private static final int FPS = 30;
    private SurfaceHolder surfaceHolder;
    private GamePanel gamePanel;
    /**
     * Volatile so that setRunning(false) from another thread is seen by the loop, which then
     * leaves after its current frame.
     */
    private volatile boolean running;

    public MainThread(SurfaceHolder surfaceHolder, GamePanel gamePanel){
        super();
        this.surfaceHolder = surfaceHolder;
        this.gamePanel = gamePanel;
    }

    /**
     * About 30 frames a second: update and draw under the holder's lock, post the canvas when the
     * holder gave one, then sleep out the rest of the frame.
     */
    @Override
    public void run(){
        // Integer division: 1000 / 30 gives 33 ms per frame.
        long targetTime = 1000 / FPS;
        while(running){
            long startTime = System.nanoTime();
            Canvas canvas = surfaceHolder.lockCanvas();
            try{
                synchronized (surfaceHolder){
                    gamePanel.update();
                    gamePanel.draw(canvas);
                }
            }
            finally{
                // lockCanvas returns null when the surface isn't ready, and only a canvas that was
                // locked may be posted.
                if(canvas != null){
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            // For example, a 10 ms frame leaves 23 ms to sleep, while a 40 ms frame gives a
            // negative wait, so the next frame starts at once.
            long waitTime = targetTime - (System.nanoTime() - startTime) / 1000000;
            if(waitTime > 0){
                try{
                    sleep(waitTime);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
    }

    public void setRunning(boolean b){
        running = b;
    }
}
