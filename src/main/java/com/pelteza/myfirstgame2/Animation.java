/*
 * Steps through a bitmap array on a wall-clock timer. setFrames loads the frames and restarts the
 * clock, update advances at most one frame per call, and getImage returns the current frame.
 */
package com.pelteza.myfirstgame2;

import android.graphics.Bitmap;

public class Animation {
    private Bitmap[] frames;
    private int currentFrame;
    private long startTime;
    private long delay;
    private boolean playedOnce;

    public void setFrames(Bitmap[] frames){
        this.frames = frames;
        currentFrame = 0;
        startTime = System.nanoTime();
    }

    //delay between frames in milliseconds
    public void setDelay(long d){
        delay = d;
    }

    /**
     * Moves to the next frame once more than delay ms have passed since the last change. After the
     * last frame it goes back to frame 0 and marks the animation as played once.
     */
    public void update(){
        // Nanoseconds are divided down to milliseconds. With delay 50, a call 60 ms after the last
        // change advances one frame, while a call at 40 ms changes nothing.
        long elapsed = (System.nanoTime() - startTime) / 1000000;
        if(elapsed > delay){
            currentFrame++;
            startTime = System.nanoTime();
        }
        // The wrap is checked after the step, so for a non-empty array the index getImage reads
        // stays below frames.length.
        if(currentFrame == frames.length){
            currentFrame = 0;
            playedOnce = true;
        }
    }

    public Bitmap getImage(){
        return frames[currentFrame];
    }

    public boolean isPlayedOnce(){
        return playedOnce;
    }
}
