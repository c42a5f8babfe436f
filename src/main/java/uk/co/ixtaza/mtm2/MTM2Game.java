/*
 * Android activity that starts the game on a LoadingScreen and hands out a single GameScreen on
 * demand. Its lifecycle and dialog overrides pass each call straight through to AndroidGame.
 */
package uk.co.ixtaza.mtm2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import uk.co.ixtaza.framework.Screen;
import uk.co.ixtaza.framework.impl.AndroidGame;

public class MTM2Game extends AndroidGame {
    
    /**
     * Cached by getGameScreen; null until the first request.
     */
    Screen screen = null;
    
    @Override
    public Screen getStartScreen() {
        // Returns a fresh LoadingScreen on each call, unlike the cached instance from
        // getGameScreen.
        return new LoadingScreen(this);
    }
    
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        if (!handled)
            super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }
    
    @Override
    public Dialog onCreateDialog(int id) {
        boolean handled = false;
        Dialog d = null;
        return (handled) ? d : super.onCreateDialog(id);
    }
    
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        boolean handled = false;
        Dialog d = null;
        return (handled) ? d : super.onCreateDialog(id, args);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public Screen getGameScreen() {
        // Created lazily on first use and reused afterwards, so every caller shares one GameScreen
        // and its state.
        if (screen == null)
            screen = new GameScreen(this);
        return screen;
    }
}
