/*
 * Scripts one run from the start prompt to the next. Fourteen press and release cycles keep the
 * player flying, then a final release lets it fall until the score text stops changing. The
 * prompt, flying, explosion and next-prompt stages are each written as a PNG, rendered through
 * frame() while holding the holder's lock, just as the loop's own draw is.
 */
package com.pelteza.myfirstgame2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the game under Robolectric, does the host's part (the surface
 * callbacks, the presses) and saves the screens it passes through under target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    private GamePanel panel;
    private SurfaceHolder holder;
    private final List<String> shown = new ArrayList<>();

    @Test
    public void play() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        panel = (GamePanel) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        holder = panel.getHolder();
        panel.surfaceCreated(holder);

        waitForPrompt();
        save("prompt");
        touch(MotionEvent.ACTION_DOWN);
        //releasing a little longer than holding drifts the player below the first missile's line
        for(int i = 0; i < 14; i++){
            Thread.sleep(100);
            touch(MotionEvent.ACTION_UP);
            Thread.sleep(130);
            touch(MotionEvent.ACTION_DOWN);
        }
        save("flying");
        touch(MotionEvent.ACTION_UP);
        String score;
        // The first text a frame draws is taken as the score; once two reads 200 ms apart are
        // equal, the explosion frame is saved.
        do{
            score = shown.get(0);
            Thread.sleep(200);
            frame();
        } while(!score.equals(shown.get(0)));
        save("explosion");
        waitForPrompt();
        save("next-prompt");
        panel.surfaceDestroyed(holder);
        System.out.println("best score stored: " + PreferenceManager.getDefaultSharedPreferences(activity).getInt("best", 0));
    }

    private void touch(int action){
        long now = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 300, 200, 0));
    }

    private void waitForPrompt() throws InterruptedException {
        // Unlike the GameTest version, this wait has no time limit, so a prompt that never returns
        // hangs the test.
        do{
            Thread.sleep(100);
            frame();
        } while(!shown.contains("PRESS TO START"));
    }

    //draws the panel as MainThread would if the holder gave a canvas, keeping the text it draws
    private Bitmap frame(){
        // The bitmap is sized as the real view, so the panel's own scaling fills it.
        Bitmap bitmap = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        shown.clear();
        Canvas canvas = new Canvas(bitmap){
            @Override
            public void drawText(String text, float x, float y, Paint paint){
                shown.add(text);
                // Still calls through to the real drawText, so under NATIVE graphics the text also
                // lands in the saved pixels.
                super.drawText(text, x, y, paint);
            }
        };
        synchronized (holder){
            panel.draw(canvas);
        }
        return bitmap;
    }

    private void save(String name) throws Exception {
        // The path is relative, so target/ must already exist under the working directory, or
        // FileOutputStream throws.
        File file = new File("target", name + ".png");
        try(FileOutputStream out = new FileOutputStream(file)){
            // PNG is lossless, so the quality value of 100 is ignored.
            frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + shown + ")");
    }
}
