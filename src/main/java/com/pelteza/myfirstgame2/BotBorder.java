/*
 * One bottom border piece: a 20 px by screen-high strip is cropped from res once, and each update
 * drifts it by GAME_SPEED in step with the background.
 */
package com.pelteza.myfirstgame2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BotBorder extends GameObject {
    private Bitmap image;

    //a 20 px wide piece whose top edge is y, a whole screen high so it reaches below the bottom
    public BotBorder(Bitmap res, int x, int y){
        this.x = x;
        this.y = y;
        width = 20;
        height = GamePanel.HEIGHT;

        // res must be at least 20 px wide and GamePanel.HEIGHT tall, or createBitmap throws
        // IllegalArgumentException.
        image = Bitmap.createBitmap(res, 0, 0, width, height);
    }

    public void update(){
        x += GamePanel.GAME_SPEED;
    }

    public void draw(Canvas canvas){
        canvas.drawBitmap(image, x, y, null);
    }
}
