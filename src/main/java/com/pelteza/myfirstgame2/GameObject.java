/*
 * Holds the position and size shared by the sprites; subclasses set x, y, width and height, and
 * getRectangle turns them into a collision box.
 */
package com.pelteza.myfirstgame2;

import android.graphics.Rect;

public abstract class GameObject {
    protected int x;
    protected int y;
    protected int dy;
    protected int width;
    protected int height;

    public int getX(){
        return x;
    }

    public int getY(){
        return y;
    }

    public void setY(int y){
        this.y = y;
    }

    public int getHeight(){
        return height;
    }

    //box used by GamePanel.checkCollis
    public Rect getRectangle(){
        // Rect takes the right and bottom edges, not width and height.
        return new Rect(x, y, x + width, y + height);
    }
}
