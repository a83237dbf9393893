package com.pelteza.myfirstgame2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Smokepuff extends GameObject {

    private Animation myAnim = new Animation();
    private Bitmap spriteSheet;

    //parameters include the width and height of the sprite


    public Smokepuff(Bitmap res, int w, int h, int numFrames, int x, int y){
        height = h;
        width = w;

        // Always cut as a single frame from the top-left w by h of the bitmap, so the animation
        // never changes image.
        Bitmap[] image = new Bitmap[1]; //single frame

        spriteSheet = res;

        //image set
        for(int count = 0; count < image.length; count++){ //looping thru
            image[count] = Bitmap.createBitmap(spriteSheet, 0, height * count, width, height);
        }

        //setting the right frames
        myAnim.setFrames(image);

        this.x = x;
        this.y = y;
    }

    /**
     * Moves 10 px left per update. GamePanel drops a puff once x is below -10.
     */
    public void update(){

        x = x - 10;
    }

    public void draw(Canvas canvas){
        //draw the current frame from animation class
        canvas.drawBitmap(myAnim.getImage(), x, y, null);
    }
}
