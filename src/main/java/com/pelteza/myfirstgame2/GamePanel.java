package com.pelteza.myfirstgame2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

 /**
  * Game state lives in a fixed 740 by 510 coordinate space. draw() scales it to the real view
  * size, so every position and size here is in those units.
  */
 public class GamePanel extends SurfaceView implements SurfaceHolder.Callback { //to get info of the screen, surface

    //background setup
    private Background background = new Background(BitmapFactory.decodeResource(getResources(), R.drawable.skycopy));
    private MainThread thread;
    private Player myPlayer;
    private Prez myObama;
    private Random rand = new Random();
    private Explosion explosion;

    //dynamic length setup
    private ArrayList<Smokepuff> mySmoke;
    private ArrayList<Missile> myMissiles;
    private ArrayList<TopBorder> myTopBorder;
    private ArrayList<BotBorder> myBotBorder;
    private long smokeStartTimer;
    private long coinStartTimer;
    private long missileStartTimer;
    private int maxBorderHeight;
    private int minBorderHeight;
    private boolean topDown = true;
    private boolean botDown = true;

    //score system
    private int progressDenom = 32;

    //collectibles
    private ArrayList<Coin> myCoins;

    //Start and Reset
    private boolean reset;
    private boolean newGameCreated;
    private long startReset;
    private boolean dissapear;
    private boolean started;
    private int bestScore;

    //SOUND
    private MediaPlayer mySound;

    //best score
    protected SharedPreferences bScore;

    //SCREEN SIZE
    public static final int WIDTH = 740;
    public static final int HEIGHT = 510;

    //GAME SPEED
    public static final int GAME_SPEED = -5;

    //constructor with the size thing
    public GamePanel(Context context){
        // Field initializers, including the Background decode above, run right after this super
        // call, which is why getResources() already works there.
        super(context);

        //callback so we can get info for when somethign changes e.g. fullsize phone etc
        getHolder().addCallback(this);

        thread = new MainThread(getHolder(), this);

        //making game panel focusable so it handle events
        setFocusable(true); //can read touch etc


        //get stored info into the sharedpref obj
        bScore= PreferenceManager.getDefaultSharedPreferences(context);

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Stop the loop and wait for it to end, so update and draw stop before the surface
            // goes away. An interrupted join is retried.
            boolean retry = true;
            int counter = 0;
            while (retry && counter < 1000) //give up after 1000 tries
            {
                counter++;
                try{
                    thread.setRunning(false);
                    thread.join();
                    retry = false;
                }catch(InterruptedException exception){
                    exception.printStackTrace();
                }
            }
    }

    /**
     * The lists are built before the thread starts, so update and draw never see them null. No
     * game is set up here: playing starts false, so the first updates take the reset branch. That
     * branch spawns an explosion and calls newGame after 2.5 s, or at once when the surface comes
     * back while the prompt showed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        myCoins = new ArrayList<Coin>();

        //have access to the bitmap variable becasue it's in the view now, not main activity
        //initalize player with bitmaps
        myPlayer = new Player(BitmapFactory.decodeResource(getResources(), R.drawable.newbird), 106 , 90, 4);
        myObama = new Prez(BitmapFactory.decodeResource(getResources(), R.drawable.obama_sprite), 500, 90, 90,90);

        mySmoke = new ArrayList<Smokepuff>();
        myMissiles = new ArrayList<Missile>();
        myTopBorder = new ArrayList<TopBorder>();
        myBotBorder = new ArrayList<BotBorder>();
        //the lists are new and empty, so newGame must fill them again, also when the surface comes back at the prompt
        newGameCreated = false;

        // Timers use nanoTime. Each elapsed check divides by 1,000,000 to compare in milliseconds.
        smokeStartTimer = System.nanoTime(); //get start time, get time it pass everytime
        coinStartTimer = System.nanoTime();
        missileStartTimer = System.nanoTime();

        //update and draw started with this; a finished thread can't start again, so each surface gets a new one
        thread = new MainThread(getHolder(), this);
        thread.setRunning(true);
        thread.start();
    }

    //touch event listener. things that happen when touched
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // A press starts a game only once newGame has run and the reset is still pending, which is
        // exactly when the start prompt is drawn. The second check then holds too, so the same
        // press also clears reset and lifts the player.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(!myPlayer.getPlaying() && newGameCreated && reset){
                myPlayer.setPlaying(true);
                myPlayer.setUp(true);
            } //game start
            if(myPlayer.getPlaying()){
                if(!started){
                    started = true;
                }
                reset = false;
                myPlayer.setUp(true);
            }
            return true;
        }

        if(event.getAction() == MotionEvent.ACTION_UP){
            myPlayer.setUp(false);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Collision is axis-aligned overlap of the two getRectangle() boxes.
     */
    public boolean checkCollis(GameObject objectA, GameObject objectB){
        return Rect.intersects(objectA.getRectangle(), objectB.getRectangle());
    }

    //update function
    public void update(){
        if(myPlayer.getPlaying()) {
            background.update();
            myPlayer.update();

            // Border limits grow with score: max is 20 + score/32 until it passes HEIGHT/4 (127).
            // That happens at score 3456 (20 + 108 = 128). From then on max stays 127 and min
            // becomes 5 + score/32, e.g. 113 at that score.
            maxBorderHeight = 20 + myPlayer.getScore()/progressDenom;

            //max border height
            if(maxBorderHeight > HEIGHT/4){
                maxBorderHeight = HEIGHT/4;

                //increase difficulty
                minBorderHeight = 5 + myPlayer.getScore()/progressDenom;
            }

            //bot border collision
            for(int count = 0; count < myBotBorder.size(); count++){
                // Hitting a border only clears playing. The rest of this update still runs, and
                // the reset branch starts next frame.
                if(checkCollis(myBotBorder.get(count), myPlayer)){
                    myPlayer.setPlaying(false);
                }
            }

            //top border collision
            for(int count = 0; count < myTopBorder.size(); count++){
                if(checkCollis(myTopBorder.get(count), myPlayer)){
                    myPlayer.setPlaying(false);
                }
            }

            //method call for border increase
            this.updateTopBorder();
            this.updateBottomBorder();

            // The spawn interval is 3000 ms minus score/4, e.g. 2900 ms at score 400.
            long elapsedMissile = (System.nanoTime() - missileStartTimer)/1000000;

            //missile spawning
            if(elapsedMissile > (3000 - myPlayer.getScore()/4)){
                System.out.println("making missile");
                //SPAWN BASED ON SCORE
               if(myMissiles.size() ==0){
                   // With no missile on screen, the new one comes at y 255 and gets the full
                   // score. Otherwise it gets a random image, a random y in [0, HEIGHT) and
                   // score/10.
                   myMissiles.add(new Missile(BitmapFactory.decodeResource(getResources(), R.drawable.hate), WIDTH+10, 255, 45, 10, myPlayer.getScore(),1 ));
               }
               else{
                   // Truncating a value in [0,3) gives 0, 1 or 2 with equal chance.
                   int irand = (int)(Math.random() * 3);

                   if(irand == 0){
                       myMissiles.add(new Missile(BitmapFactory.decodeResource(getResources(), R.drawable.hate), WIDTH+10, (int)(rand.nextDouble() * (HEIGHT)), 45, 10, (myPlayer.getScore()/10),1 ));
                   }
                   else if(irand==1){
                       myMissiles.add(new Missile(BitmapFactory.decodeResource(getResources(), R.drawable.silence), WIDTH+10, (int)(rand.nextDouble() * (HEIGHT)), 45, 15, (myPlayer.getScore()/10),1 ));
                   }
                   else if(irand ==2){
                       myMissiles.add(new Missile(BitmapFactory.decodeResource(getResources(), R.drawable.oppress), WIDTH+10, (int)(rand.nextDouble() * (HEIGHT)), 45, 10, (myPlayer.getScore()/10),1 ));
                   }
               }
               missileStartTimer = System.nanoTime();
            }

            // Each removal breaks out, so at most one missile goes per frame, and the missiles
            // after it skip their update this frame.
            for(int count = 0; count < myMissiles.size(); count++){
                    myMissiles.get(count).update();
                    if(checkCollis (myMissiles.get(count), myPlayer)){
                        myMissiles.remove(count);
                        myPlayer.setPlaying(false);
                        break;
                        }
                    // Missiles are dropped once they are 100 px past the left edge.
                    if(myMissiles.get(count).getX() < -100){
                        myMissiles.remove(count);
                        break;
                    }
            }

            long elapsedCoin = (System.nanoTime() - coinStartTimer)/1000000;
            if(elapsedCoin > 3000 - myPlayer.getScore()/4){
                System.out.println("making coin");
                // The roll is 0 to 3, but only 0 to 2 add a coin. The timer restarts either way,
                // so about one interval in four spawns nothing.
                int newRandI = (int)(Math.random()*4);

                if(newRandI==0){
                    myCoins.add(new Coin(BitmapFactory.decodeResource(getResources(), R.drawable.love), WIDTH+10, (int)(rand.nextDouble()*(HEIGHT)),45, 15, (myPlayer.getScore()/10)));
                }
                else if(newRandI==1){
                    myCoins.add(new Coin(BitmapFactory.decodeResource(getResources(), R.drawable.truth), WIDTH+10, (int)(rand.nextDouble()*(HEIGHT)),45, 15, (myPlayer.getScore()/10)));
                }
                else if(newRandI==2){
                    myCoins.add(new Coin(BitmapFactory.decodeResource(getResources(), R.drawable.empathy), WIDTH+10, (int)(rand.nextDouble()*(HEIGHT)),45, 15, (myPlayer.getScore()/10)));
                }
                coinStartTimer = System.nanoTime();
            }

            for(int count = 0; count < myCoins.size(); count++) {
                myCoins.get(count).update();
                // A pickup adds 20 points and moves the Prez sprite 5 px left.
                if (checkCollis(myCoins.get(count), myPlayer)) {
                    myCoins.remove(count);
                    System.out.println("gotten");
                    myPlayer.addScore(20);
                    myObama.update();
                    break;
                }
                if (myCoins.get(count).getX() < -100) {
                    myCoins.remove(count);
                    break;
                }
            }

            //add smoke
            long elapsed = (System.nanoTime() - smokeStartTimer)/1000000;
            // One puff every 250 ms, placed 20 px left of and 30 px below the player's top-left
            // corner.
            if(elapsed > 250){
                mySmoke.add(new Smokepuff(BitmapFactory.decodeResource(getResources(), R.drawable.musicnotes),50,40,1,myPlayer.getX()-20, myPlayer.getY()+30 )); //20 offset
                smokeStartTimer = System.nanoTime();
            }

            //loop through, smokes has x, remove
            for(int count = 0; count < mySmoke.size(); count++){
                // This loop does not break on removal, so the puff shifted into this index waits
                // until the next frame for its update.
                mySmoke.get(count).update();
                if(mySmoke.get(count).getX()<-10){
                    mySmoke.remove(count);
                }
            }
        }
        else{
            // Not playing covers both the pause after a crash and the first frames before any game
            // exists.
            myPlayer.resetDY();

            //reset the president sprite position
            myObama.resetX();

            // reset makes this block run once per stop. It stamps the time, hides the player and
            // Prez, and spawns a 25-frame explosion cut in 100 by 100 cells, which needs a 5 by 5
            // sheet.
            if(!reset){
                newGameCreated = false;
                startReset = System.nanoTime();
                reset = true;
                dissapear = true;
                //spawn explosion
                explosion = new Explosion(BitmapFactory.decodeResource(getResources(), R.drawable.explosion), myPlayer.getX(), myPlayer.getY()-30, 100, 100, 25);
            }

            // explosion is never null here, because the block above assigns it on the first pass.
            explosion.update();

            //counting from start reset down
            long resetElapsed = (System.nanoTime() - startReset)/1000000;
            // newGameCreated makes newGame run once, 2.5 s after the stop. The game then waits for
            // a press.
            if(resetElapsed > 2500 && !newGameCreated){
                newGame();
            }
        }
    }

    /**
     * Each piece moves left. Once one passes x -20, it is removed and a new piece is appended 20
     * px after the last one, one pixel taller or shorter. newGame leaves 39 pieces, so the list is
     * never empty after one removal. The piece shifted into the removed index is skipped this
     * frame.
     */
    public void updateTopBorder(){
        //every time 20, remove and add
        for(int count = 0; count < myTopBorder.size(); count++){
            myTopBorder.get(count).update();
            if(myTopBorder.get(count).getX() < -20){
                myTopBorder.remove(count);

                //switch direction at the height limits
                if(myTopBorder.get(myTopBorder.size()-1).getHeight() >= maxBorderHeight){
                    // Example: with max 30, a last piece 30 high makes the next piece 29 high.
                    topDown = false;
                }

                if(myTopBorder.get(myTopBorder.size()-1).getHeight() <= minBorderHeight){
                    topDown = true;
                }

                if(topDown){
                    myTopBorder.add(new TopBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick), myTopBorder.get(myTopBorder.size()-1).getX()+20, 0, myTopBorder.get(myTopBorder.size()-1).getHeight()+1));
                }
                else{
                    myTopBorder.add(new TopBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick), myTopBorder.get(myTopBorder.size()-1).getX()+20, 0, myTopBorder.get(myTopBorder.size()-1).getHeight()-1));
                }
            }
        }
    }

    /**
     * Mirror of the top border, but a bottom piece is set by its top edge y, so a smaller y means
     * a taller piece. With max 30 and min 5, y stays between 480 and 505, moving 1 px per new
     * piece.
     */
    public void updateBottomBorder(){
        //every time 20, remove and add
        for(int count = 0; count < myBotBorder.size(); count++){
            myBotBorder.get(count).update();
            if(myBotBorder.get(count).getX() < -20){
                myBotBorder.remove(count);

                //switch direction at the height limits
                if(myBotBorder.get(myBotBorder.size()-1).getY() <= HEIGHT-maxBorderHeight){
                    botDown = true;
                }

                if(myBotBorder.get(myBotBorder.size()-1).getY() >= HEIGHT-minBorderHeight){
                    botDown = false;
                }

                if(botDown){
                    myBotBorder.add(new BotBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick), myBotBorder.get(myBotBorder.size()-1).getX()+20, (myBotBorder.get(myBotBorder.size()-1).getY() + 1)));
                }
                else{
                    myBotBorder.add(new BotBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick), myBotBorder.get(myBotBorder.size()-1).getX()+20, (myBotBorder.get(myBotBorder.size()-1).getY() - 1)));
                }
            }

        }
    }

    @Override
    public void draw(Canvas canvas) { //Canvas object used to draw in
        //scale factor, difference in scale between canvas and what we want
        final float scaleFactorX = getWidth()/(float)WIDTH;
        // Example: a 1480 by 1020 view gives 2.0 on both axes. The axes can differ, which
        // stretches the image.
        final float scaleFactorY = getHeight()/(float)HEIGHT;

        if(canvas != null){
            // restoreToCount below keeps the scale from staying on the canvas after draw returns.
            final int savedState = canvas.save(); //save state incase something is wrong

            canvas.scale(scaleFactorX, scaleFactorY);
            // Drawing order is the layering: background first, borders over missiles and coins,
            // text last on top.
            background.draw(canvas);
            // dissapear hides the player and Prez from a crash until newGame.
            if(!dissapear) {
                myPlayer.draw(canvas);
                myObama.draw(canvas);
            }


            //draw smoke
            for(Smokepuff sp: mySmoke){
                sp.draw(canvas);
            }

            //draw missile
            for(Missile m: myMissiles){
                m.draw(canvas);
            }

            //coins
            for(Coin c: myCoins){
                c.draw(canvas);
            }

            //draw bot border
            for(BotBorder bb: myBotBorder){
                bb.draw(canvas);
            }

            for(TopBorder tb: myTopBorder){
                tb.draw(canvas);
            }

            //draw explosion
            if(started) {
                // started is set only by the first press, so the explosion made during the startup
                // reset, before any game, is never shown.
                explosion.draw(canvas);
            }
            drawText(canvas);
            canvas.restoreToCount(savedState);
        }
    }

    //new game Method
    public void newGame(){

        // The best score is saved before resetScore below. Swapping them would lose the finished
        // run's score.
        dissapear = false;

        myBotBorder.clear();
        myTopBorder.clear();

        myMissiles.clear();
        myCoins.clear();
        mySmoke.clear();

        //reset counter
        minBorderHeight = 5;
        maxBorderHeight = 30;

        //back to middle position
        myPlayer.resetDY();
        myPlayer.setY(HEIGHT/2);


        SharedPreferences.Editor editor = bScore.edit();
        // The stored best is read with bestScore as the default, which stays 0 until a best is
        // beaten in this panel. commit writes synchronously.
        if(myPlayer.getScore() > bScore.getInt("best", bestScore)){
            bestScore = myPlayer.getScore();
            editor.putInt("best", bestScore);
            editor.commit();
        }

        // count*20 < 780 gives 39 pieces at x 0 to 760, past the 740-wide screen, so the right
        // edge stays covered as pieces scroll. Top pieces start 10 high, and bottom pieces start
        // at y 505, HEIGHT minus the min just set.
        for(int count = 0; count*20 < WIDTH + 40; count++){
            //this is where the top border is drawn
            if(count == 0){
                myTopBorder.add(new TopBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick), count*20,0,10));
            }
            else{
                myTopBorder.add(new TopBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick), count*20,0,10));
            }
        }

        for(int count = 0; count*20 < WIDTH + 40; count++){
            //this is where the bot border is drawn
            if(count == 0){
                myBotBorder.add(new BotBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick), count*20, HEIGHT - minBorderHeight));
            }
            else{
                myBotBorder.add(new BotBorder(BitmapFactory.decodeResource(getResources(), R.drawable.brick), count*20, HEIGHT - minBorderHeight));
            }
        }

        myPlayer.resetScore();

        newGameCreated = true;
    }

    public void drawText(Canvas canvas){
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        canvas.drawText("Score: " + (myPlayer.getScore()), 10, HEIGHT - 10, paint);

        canvas.drawText("BEST: " + (bScore.getInt("best", bestScore)), WIDTH - 225, HEIGHT -10, paint);

        // This is the same condition as the start check in onTouchEvent, so the prompt shows
        // exactly when a press would start a game.
        if(!myPlayer.getPlaying() && newGameCreated && reset){
            Paint paint1 = new Paint();
            paint1.setTextSize(40);
            paint1.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            canvas.drawText("PRESS TO START", WIDTH/2-50, HEIGHT/2, paint1);
            paint1.setTextSize(20);
            canvas.drawText("PRESS AND HOLD TO GO UP", WIDTH/2-50, HEIGHT/2+20, paint1);
            canvas.drawText("RELEASE TO GO DOWN", WIDTH/2-50, HEIGHT/2+40, paint1);
        }
    }
}
