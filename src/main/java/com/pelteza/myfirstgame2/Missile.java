/*
 * An enemy sprite that moves left: its animation frames are cut from a one-row sheet, and each
 * update moves it by its fixed speed and steps the animation every 100 ms.
 */
package com.pelteza.myfirstgame2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Missile extends GameObject {
    private int speed;
    private Random rand = new Random();
    private Animation myAnim = new Animation();

    /**
     * numFrames frames of w by h are cut from the sheet in one row. Speed grows with s as Coin's
     * does with its score: 9 plus a random part below s/10.
     */
    public Missile(Bitmap res, int x, int y, int w, int h, int s, int numFrames){
        this.x = x;
        this.y = y;
        width = w;
        height = h;

        //speed is subtracted in update, as it starts at right and goes to left
        speed = (int)(rand.nextDouble()*s/10) + 9;

        Bitmap[] image = new Bitmap[numFrames];

        for(int count = 0; count < image.length; count++){
            // Frame count starts at x = count * width, so the sheet must be at least numFrames * w
            // wide and h tall, or createBitmap throws.
            image[count] = Bitmap.createBitmap(res, count * width, 0, width, height);
        }

        myAnim.setFrames(image);
        myAnim.setDelay(100);
    }

    public void update(){
        x -= speed;
        myAnim.update();
    }

    public void draw(Canvas canvas){
        canvas.drawBitmap(myAnim.getImage(), x, y, null);
    }
}
