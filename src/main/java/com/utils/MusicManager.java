/*
 * Plays short game sound effects through one lazily created shared instance, and each play is
 * gated by the sound setting read from PreferenceManager. The constructor loads the clips once.
 * release frees both pools and clears the shared instance, so the next getInstance call builds
 * fresh ones.
 */
package com.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixterix.speedcard.R;

public class MusicManager {

	public SoundPool spool,spool1;
	private final int CardThrow;
	private final int ButtonClick;
	public static MusicManager musicManager = null;
	public static void initInstance(Context c){
		if(musicManager == null){
			musicManager = new MusicManager(c);
		}
	}
	
	public static MusicManager getInstance(Context c){
		if(musicManager == null){
			initInstance(c);
		}
		return musicManager;
	}

	Context mcontext;
	public MusicManager(Context c){

		mcontext = c;
		// Up to ten effect streams can overlap. In the play calls below, loop 0 and rate 1f mean
		// one pass at normal speed.
		spool = new SoundPool(10,AudioManager.STREAM_MUSIC, 1);
		spool1 = new SoundPool(1,AudioManager.STREAM_MUSIC, 1);
		
		CardThrow = spool.load(mcontext,R.raw.card_throw, 1);
		ButtonClick = spool.load(mcontext,R.raw.button_click, 1);
	}
	

	public void CardThrow(){
		try {
			if(PreferenceManager.GetSound()){
				spool.play(CardThrow, 1, 1, 0, 0, 1f);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void ButtonClick(){
		try {
			if(PreferenceManager.GetSound()){
				spool.play(ButtonClick, 1, 1, 0, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public void release(){
		try {
			spool.release();
			spool1.release();
			musicManager = null;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				musicManager = null;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		
	}
}
