/*
 * One top border piece: a 20 px wide, h tall crop of res that moves by GAME_SPEED each update,
 * like the background.
 */
package com.pelteza.myfirstgame2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class TopBorder extends GameObject {
    private Bitmap image;

    //a 20 px wide piece hanging from y, h high
    public TopBorder(Bitmap res, int x, int y, int h){
        this.x = x;
        this.y = y;
        width = 20;
        height = h;

        // res must be at least 20 px wide and h tall, or createBitmap throws.
        image = Bitmap.createBitmap(res, 0, 0, width, height);
    }

    public void update(){
        x += GamePanel.GAME_SPEED;
    }

    public void draw(Canvas canvas){
        canvas.drawBitmap(image, x, y, null);
    }
}
