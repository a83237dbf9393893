package com.pelteza.myfirstgame2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Coin extends GameObject{

    private Bitmap image;
    private int score;
    private int speed;
    private Random rand = new Random();

    /**
     * Speed ends as 9 plus a random part below score/10. For example, score 50 gives 9 to 13 px
     * per update, and any score below 10 gives 9.
     */
    public Coin(Bitmap res, int x, int y, int w, int h, int s){
        this.image = res;

        this.x = x;
        this.y = y;
        this.score = s;

        width = w;
        height = h;

        //speed is subtracted in update, as it starts at right and goes to left
        speed = (int)(rand.nextDouble()*score/10) + 9;
    }

    public void draw(Canvas canvas){
        canvas.drawBitmap(image,x,y,null); //draws image, x,y is top left corner

        if(x >9){
            canvas.drawBitmap(image, x + GamePanel.WIDTH, y, null);
        }
    }
    public void update(){
        x -= speed;
    }


}
