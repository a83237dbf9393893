/*
 * A sprite that GamePanel moves 5 px left on each coin pickup and puts back at x = 500 while not
 * playing.
 */
package com.pelteza.myfirstgame2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Prez extends GameObject{
    private Bitmap image;

     public Prez(Bitmap res, int x, int y, int w, int h){
        this.image = res;

        this.x = x;
        this.y = y;

        width = w;
        height = h;
    }

    public void draw(Canvas canvas){
        canvas.drawBitmap(image,x,y,null); //draws image, x,y is top left corner

        // Past x = 9, a second copy is drawn one screen width to the right.
        if(x >9){
            canvas.drawBitmap(image, x + GamePanel.WIDTH, y, null);
        }
    }
    public void update(){
        x += -5;
    }

    public void resetX(){
        x = 500;
    }



}
