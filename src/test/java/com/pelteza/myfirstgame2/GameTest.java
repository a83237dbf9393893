/*
 * Drives the real activity under Robolectric and checks the game from outside. Each test launches
 * MainActivity, calls the surface callbacks itself, waits for the start prompt by drawing frames
 * onto a Canvas that records text, and presses through dispatched touch events. Private state is
 * read by reflection. Anything the loop thread changes is read or changed while holding the
 * SurfaceHolder, the lock MainThread holds during update and draw.
 */
package com.pelteza.myfirstgame2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private MainActivity activity;
    private GamePanel panel;
    private SurfaceHolder holder;
    private final List<String> shown = new ArrayList<>();
    private float scaleX;
    private float scaleY;

    // ---- the jobs ----

    @Test
    public void launchShowsPromptAfterFirstNewGame() throws Exception {
        launch();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(this.<Thread>field(panel, "thread").isAlive());
        waitForPrompt();
        assertTrue(shown.containsAll(List.of("PRESS AND HOLD TO GO UP", "RELEASE TO GO DOWN", "Score: 0", "BEST: 0")));
        assertEquals(39, this.<List<?>>field(panel, "myTopBorder").size());
        assertEquals(39, this.<List<?>>field(panel, "myBotBorder").size());
        // Drawing scales the fixed game size to the real view, so on each axis the factor is view
        // size divided by GamePanel size.
        assertEquals(panel.getWidth() / (float) GamePanel.WIDTH, scaleX, 1e-6);
        assertEquals(panel.getHeight() / (float) GamePanel.HEIGHT, scaleY, 1e-6);
    }

    @Test
    public void pressFliesPlayerWithScoreSkyAndPuffs() throws Exception {
        Player player = startRun();
        // 300 ms of holding is about nine 33 ms frames, which must be enough to lift the player
        // above mid-height.
        Thread.sleep(300);
        assertTrue(player.getPlaying());
        assertTrue(player.getY() < GamePanel.HEIGHT / 2);
        touch(MotionEvent.ACTION_UP);
        int y = player.getY();
        Thread.sleep(300);
        assertTrue(player.getY() > y);
        assertTrue(player.getScore() > 0);
        // The background's private x going negative shows that it scrolled left.
        assertTrue(this.<Integer>field(field(panel, "background"), "x") < 0);
        List<Smokepuff> smoke = field(panel, "mySmoke");
        // mySmoke is changed by the loop thread, so it is read while holding the holder's lock.
        synchronized (holder){
            assertFalse(smoke.isEmpty());
            // The oldest puff must have drifted more than 20 px behind the player's x.
            assertTrue(smoke.get(0).getX() < player.getX() - 20);
        }
    }

    @Test
    public void bordersScrollAndEndTheRun() throws Exception {
        Player player = startRun();
        touch(MotionEvent.ACTION_UP);
        Thread.sleep(300);
        List<TopBorder> top = field(panel, "myTopBorder");
        synchronized (holder){
            assertTrue(top.get(0).getX() < 0);
        }
        // After about 2.3 s with no press, the run must be over, with the player's lower edge (y
        // plus its 90 px frame height) at 480 or below.
        Thread.sleep(2000);
        assertFalse(player.getPlaying());
        assertTrue(player.getY() + 90 >= 480);
        assertTrue(this.<Boolean>field(panel, "dissapear"));
    }

    @Test
    public void missilesComeFromTheRightAndEndTheRun() throws Exception {
        Player player = startRun();
        List<Missile> missiles = field(panel, "myMissiles");
        // Polls every 30 ms, for up to 3 s, until the first missile spawns, checking the list
        // while holding the lock.
        long end = System.currentTimeMillis() + 3000;
        while(System.currentTimeMillis() < end){
            Thread.sleep(30);
            synchronized (holder){
                if(!missiles.isEmpty()) break;
            }
        }
        synchronized (holder){
            assertTrue(missiles.get(0).getX() > 600);
            // With s 0 this missile's speed is exactly 9, so one update takes it from -95 to -104;
            // the list going back to one entry shows it was removed.
            missiles.add(new Missile(bitmap(R.drawable.silence), -95, 0, 45, 15, 0, 1));
            panel.update();
            assertEquals(1, missiles.size());
            // The hit ends the run, and the missile that hit is removed as well, so the size stays
            // at 1.
            hitWithMissile(player);
            assertFalse(player.getPlaying());
            assertEquals(1, missiles.size());
        }
    }

    @Test
    public void pickupAddsTwentyAndMovesPrez() throws Exception {
        Player player = startRun();
        List<Coin> coins = field(panel, "myCoins");
        Prez prez = field(panel, "myObama");
        synchronized (holder){
            // Spawned coins are cleared first, so only the placed coin can be collected.
            coins.clear();
            int score = player.getScore();
            // Placed at the player's x and 40 px below its top, so the two boxes overlap.
            coins.add(new Coin(bitmap(R.drawable.love), player.getX(), player.getY() + 40, 45, 15, 0));
            panel.update();
            assertTrue(coins.isEmpty());
            assertTrue(player.getScore() - score >= 20 && player.getScore() - score <= 21);
            assertEquals(495, prez.getX());
            // A coin at -95 leaves the list after one update but, unlike a missile hit, leaves the
            // run going.
            coins.add(new Coin(bitmap(R.drawable.truth), -95, 0, 45, 15, 0));
            panel.update();
            assertTrue(coins.isEmpty());
            assertTrue(player.getPlaying());
        }
    }

    @Test
    public void crashExplodesThenNewPromptStartsAgain() throws Exception {
        Player player = startRun();
        synchronized (holder){
            hitWithMissile(player);
            panel.update();
        }
        Explosion explosion = field(panel, "explosion");
        // The explosion must sit at the player's x and 30 px above its y.
        assertEquals(player.getX(), (int) field(explosion, "x"));
        assertEquals(player.getY() - 30, (int) field(explosion, "y"));
        assertTrue(this.<Boolean>field(panel, "dissapear"));
        // no prompt during the pause, so a press starts nothing
        touch(MotionEvent.ACTION_DOWN);
        assertFalse(player.getPlaying());
        waitForPrompt();
        assertFalse(this.<Boolean>field(panel, "dissapear"));
        // The new prompt puts the player back at mid-height, and a press then starts a fresh run.
        assertEquals(GamePanel.HEIGHT / 2, player.getY());
        touch(MotionEvent.ACTION_DOWN);
        assertTrue(player.getPlaying());
    }

    @Test
    public void beatenBestIsSavedAndShownAfterRelaunch() throws Exception {
        Player player = startRun();
        int score;
        synchronized (holder){
            // 40 extra points make the score certain to be above 0, so this run sets a new best.
            player.addScore(40);
            hitWithMissile(player);
            score = player.getScore();
        }
        waitForPrompt();
        assertEquals(score, PreferenceManager.getDefaultSharedPreferences(activity).getInt("best", 0));
        assertTrue(shown.contains("BEST: " + score));
        // Ends the first activity's loop before a second activity is built.
        panel.surfaceDestroyed(holder);
        // the relaunch's first newGame, with score 0, keeps the unbeaten best
        launch();
        waitForPrompt();
        assertTrue(shown.contains("BEST: " + score));
    }

    @Test
    public void leavingStopsTheLoopAndReturningStartsItAgain() throws Exception {
        launch();
        waitForPrompt();
        Thread thread = field(panel, "thread");
        panel.surfaceDestroyed(holder);
        // isAlive is already false when surfaceDestroyed returns, so that call waits for the loop
        // thread to end.
        assertFalse(thread.isAlive());
        // back from the prompt: a new loop runs and the next prompt has its borders
        panel.surfaceCreated(holder);
        assertTrue(this.<Thread>field(panel, "thread").isAlive());
        waitForPrompt();
        assertEquals(39, this.<List<?>>field(panel, "myTopBorder").size());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void animationStepsWrapsAndMarksPlayedOnce() throws Exception {
        // Two distinct 1 px bitmaps, so assertSame can tell the frames apart.
        Bitmap a = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Animation animation = new Animation();
        animation.setFrames(new Bitmap[]{a, b});
        animation.setDelay(50);
        // The first update comes well under 50 ms after setFrames, so the frame stays a.
        animation.update();
        assertSame(a, animation.getImage());
        Thread.sleep(60);
        animation.update();
        assertSame(b, animation.getImage());
        assertFalse(animation.isPlayedOnce());
        Thread.sleep(60);
        // The third step makes the index 2, equal to the length, so it wraps to a and playedOnce
        // turns true.
        animation.update();
        assertSame(a, animation.getImage());
        assertTrue(animation.isPlayedOnce());
    }

    @Test
    public void spriteSheetsMustHoldEveryFrame(){
        // Four 106 by 90 frames need a sheet of at least 212 by 180; one pixel less on either side
        // makes createBitmap throw.
        new Player(Bitmap.createBitmap(212, 180, Bitmap.Config.ARGB_8888), 106, 90, 4);
        assertThrows(IllegalArgumentException.class, () -> new Player(Bitmap.createBitmap(211, 180, Bitmap.Config.ARGB_8888), 106, 90, 4));
        assertThrows(IllegalArgumentException.class, () -> new Player(Bitmap.createBitmap(212, 179, Bitmap.Config.ARGB_8888), 106, 90, 4));
        // Likewise, 25 frames of 100 by 100 need a sheet of 500 by 500.
        new Explosion(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888), 0, 0, 100, 100, 25);
        assertThrows(IllegalArgumentException.class, () -> new Explosion(Bitmap.createBitmap(499, 500, Bitmap.Config.ARGB_8888), 0, 0, 100, 100, 25));
        assertThrows(IllegalArgumentException.class, () -> new Explosion(Bitmap.createBitmap(500, 499, Bitmap.Config.ARGB_8888), 0, 0, 100, 100, 25));
    }

    @Test
    public void borderPiecesTurnAtTheHeightLimits() throws Exception {
        launch();
        waitForPrompt();
        List<TopBorder> top = field(panel, "myTopBorder");
        List<BotBorder> bottom = field(panel, "myBotBorder");
        // The seeds 10 and 505 are the first expected values; after that, a value is added only
        // when the newest piece differs from the last one recorded.
        List<Integer> heights = new ArrayList<>(List.of(10));
        List<Integer> tops = new ArrayList<>(List.of(505));
        synchronized (holder){
            // Calling directly while holding the lock keeps the loop thread from changing the
            // lists between calls.
            for(int i = 0; i < 220; i++){
                panel.updateTopBorder();
                panel.updateBottomBorder();
                int h = top.get(top.size() - 1).getHeight();
                int t = bottom.get(bottom.size() - 1).getY();
                if(h != heights.get(heights.size() - 1)) heights.add(h);
                if(t != tops.get(tops.size() - 1)) tops.add(t);
            }
        }
        // max 30 and min 5 after newGame: up from 10 to 30, down to 5, up again
        List<Integer> expected = new ArrayList<>();
        for(int h = 10; h < 30; h++) expected.add(h);
        for(int h = 30; h > 5; h--) expected.add(h);
        expected.add(5);
        expected.add(6);
        // Expected heights are 10 to 29, then 30 down to 6, then 5 and 6; only those first 47
        // changes are compared.
        assertEquals(expected, heights.subList(0, expected.size()));
        // bottom tops run from 505 up to 480, then back down
        assertEquals(List.of(505, 504), tops.subList(0, 2));
        // Tops fall by one pixel per change, so the value at index i is 505 - i: index 24 is 481,
        // 25 is the turn at 480, and 26 is back at 481.
        assertEquals(List.of(481, 480, 481), tops.subList(24, 27));
    }

    // ---- the host's part and a look at the screen ----

    private void launch(){
        // setup takes the activity from create through resume; the panel is the content view's
        // first child.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        panel = (GamePanel) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        holder = panel.getHolder();
        // The test does the host's part here and calls surfaceCreated itself, which starts the
        // loop thread.
        panel.surfaceCreated(holder);
    }

    //launches the game, waits for the prompt and presses to start a run
    private Player startRun() throws Exception {
        launch();
        waitForPrompt();
        touch(MotionEvent.ACTION_DOWN);
        return field(panel, "myPlayer");
    }

    //puts a missile on the player and runs one update as the loop would; called under the holder's lock
    private void hitWithMissile(Player player) throws Exception {
        // Placed at the player's x, 40 px below its top, so the boxes overlap and the update ends
        // the run.
        this.<List<Missile>>field(panel, "myMissiles").add(new Missile(bitmap(R.drawable.hate), player.getX(), player.getY() + 40, 45, 10, 0, 1));
        panel.update();
    }

    @After
    public void leave(){
        // Stops the loop so its thread doesn't keep running into the next test.
        if(panel != null){
            panel.surfaceDestroyed(holder);
        }
    }

    private void touch(int action){
        long now = SystemClock.uptimeMillis();
        // Sends a press or release at (300, 200), with down time and event time both now and no
        // meta state.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 300, 200, 0));
    }

    private Bitmap bitmap(int id){
        return BitmapFactory.decodeResource(activity.getResources(), id);
    }

    //draws frames as MainThread would, keeping their text, until the start prompt shows
    private void waitForPrompt() throws InterruptedException {
        // Gives up after 6 s, and the final assert then fails the test.
        long end = System.currentTimeMillis() + 6000;
        do{
            Thread.sleep(50);
            shown.clear();
            // A Canvas with no bitmap; only drawText and scale are overridden, to record their
            // arguments.
            Canvas canvas = new Canvas(){
                @Override
                public void drawText(String text, float x, float y, Paint paint){
                    shown.add(text);
                }

                @Override
                public void scale(float sx, float sy){
                    scaleX = sx;
                    scaleY = sy;
                }
            };
            // Takes the same lock MainThread holds, so this draw never overlaps an update.
            synchronized (holder){
                panel.draw(canvas);
            }
        } while(!shown.contains("PRESS TO START") && System.currentTimeMillis() < end);
        assertTrue(shown.contains("PRESS TO START"));
    }

    @SuppressWarnings("unchecked")
    private <T> T field(Object object, String name) throws Exception {
        // getDeclaredField finds only fields declared by the object's own class, not inherited
        // ones; setAccessible opens private fields.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(object);
    }
}
