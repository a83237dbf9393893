package com.pelteza.myfirstgame2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Player extends GameObject {
    private Bitmap spriteSheet;
    private int score;
    private boolean up;
    private boolean playing;

    //set the animation
    private Animation myAnim = new Animation();
    private long startTime;

    /**
     * Starts at (100, 255), half of HEIGHT. Frames 0 and 1 come from column 0, rows 0 and 1, and
     * frame k from 2 on comes from column 1, row k-2. With 4 frames the sheet needs 2 by 2 cells,
     * e.g. frame 3 is cut at (w, h).
     */
    public Player(Bitmap res, int w, int h, int numFrames){

        x = 100;
        y = 255;
        dy = 0;
        score = 0;
        height = h;
        width = w;
        Bitmap[] image = new Bitmap[numFrames]; //array sized from numFrames

        spriteSheet = res;

        //first two frames from the left column, the rest from the second column
        for(int count = 0; count < image.length; count++){ //looping thru
            if(count > 1){
                image[count] = Bitmap.createBitmap(spriteSheet, width * 1, height * (count-2), width, height);
            }
            else{
                image[count] = Bitmap.createBitmap(spriteSheet, width * 0, height * count, width, height);
            }
        }

        //setting the right frames and counter indicator
        myAnim.setFrames(image);
        myAnim.setDelay(10);
        startTime = System.nanoTime();
    }

    public  int getScore(){
        return score;
    }

    public void addScore(int t){
        score = score + t;
    }

    public boolean getPlaying(){
        return playing;
    }

    public void setUp(boolean b){
        up = b;
    }

    public void setPlaying(boolean b){
        playing = b;
    }

    public void resetScore(){
        score = 0;
    }

    public void resetDY(){
        dy = 0;
    }

    /**
     * The score rises by one once more than 100 ms have passed, so at most one point per update.
     */
    public void update(){
        //increase the score every 100 milliseconds
        long elapsed = (System.nanoTime() - startTime) / 1000000;
        if(elapsed > 100){
            score++;
            startTime = System.nanoTime();
        }

        //update animation frame
        myAnim.update();

        // dy is zeroed at the end of every update, so speed never builds up. Each update moves
        // about 6 px, up while held and down otherwise, and the ±14 clamp does not come into play.
        if(up){
            dy -= 3.1;
        }
        else{
            dy += 3.1;
        }
        if(dy > 14) dy = 14;
        if(dy < -14) dy = -14;
        y += dy * 2;
        dy = 0;
    }

    //draw the player
    public void draw(Canvas canvas){
        //draw the current frame from animation class
        canvas.drawBitmap(myAnim.getImage(), x, y, null);
    }
}
