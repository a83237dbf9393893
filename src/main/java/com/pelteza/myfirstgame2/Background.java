/*
 * Scrolls one bitmap by GamePanel.GAME_SPEED each update and draws it twice, side by side, so the
 * screen stays covered while it moves.
 */
package com.pelteza.myfirstgame2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Background {
    private Bitmap image;
    private int x;

    public Background(Bitmap res){
        image = res;
    }

    //scrolls left, wrapping after one screen width
    public void update(){
        x += GamePanel.GAME_SPEED;
        // Once a full width has scrolled by, x jumps back to 0, where the first copy sits.
        if(x < -GamePanel.WIDTH){
            x = 0;
        }
    }

    public void draw(Canvas canvas){
        canvas.drawBitmap(image, x, 0, null);
        //second copy fills the gap on the right while scrolling
        if(x < 0){
            canvas.drawBitmap(image, x + GamePanel.WIDTH, 0, null);
        }
    }
}
