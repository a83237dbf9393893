/*
 * Cuts a grid sprite sheet into numFrames cells, five per row, and hands them to Animation with
 * delay 10. It then steps and draws the current frame only until the animation has played once.
 */
package com.pelteza.myfirstgame2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Explosion {

    private int x;
    private int y;
    private int width;
    private int height;
    private int row;

    private Animation myAnim = new Animation();
    private Bitmap spriteSheet;

    public Explosion(Bitmap res, int x, int y, int w, int h, int numFrames){

        this.x = x;
        this.y = y;
        width = w;
        height = h;

        Bitmap[] image = new Bitmap[numFrames];

        spriteSheet = res;

        //sprite sheet has 5 frames per row
        for(int k = 0; k < image.length; k++){
            if(k% 5 == 0 && k > 0){
                row++;
            }
            // The column is k minus five per finished row; e.g. k = 7 gives row 1, so the cell
            // starts at x = 2*width, y = height.
            image[k] = Bitmap.createBitmap(spriteSheet,  (k-row * 5) * width, row * height, width, height);
        }

        //setting the right frames and counter indicator
        myAnim.setFrames(image);
        myAnim.setDelay(10);
    }

    public void draw(Canvas canvas){
        if(!myAnim.isPlayedOnce()){
            //draw the current frame from animation class
            canvas.drawBitmap(myAnim.getImage(), x, y, null);
        }
    }

    public void update(){
        if(!myAnim.isPlayedOnce()) {
            myAnim.update();
        }
    }

    public int getHeight(){
        return height;
    }
}
