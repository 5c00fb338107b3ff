/*
 * Holds app-wide mutable state in one lazily created instance: a descending table of speed values,
 * a player count, and a screen size used to scale dimensions against a 720x1280 reference. It also
 * offers a static helper that closes a dialog only while its activity can still show it.
 */
package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;

public class MyData {
	
	/**
	 * Ordered from 3000 down to 550, with 550 listed twice at the end.
	 */
	public ArrayList<Integer> speedArray = new ArrayList<Integer>(Arrays.asList(
			   3000,2900,2800,2700,2600,2500,2400,2300,2200,2100,2050,2000,1950,1900,1850,1800,1750,1700,
			   1650, 1600, 1550, 1500, 1450, 1400, 1350, 1320, 1300, 1250, 1220, 1200, 1150,
			   1120, 1100, 1050, 1020, 1000, 950, 920, 900, 850, 830, 820, 810, 805,
			   800, 780, 770, 760, 750, 730, 720, 710, 700, 680, 670, 660, 650,
			   640, 630, 620, 610, 600, 590, 580, 570, 560, 550, 550));
	
	public static MyData instance = null;
	public static MyData getInstance(){
		if(instance == null){
			instance = new MyData();
		}
		return instance;
	}
		
	
	/**
	 * Scales against a 1280 reference using Width, not Height. With the default Width 720,
	 * getSize(100) gives 56.25, and a Width of 0 is first replaced by 1280.
	 */
	public float getSize(float size){
		if(Width == 0){
			Width = 1280;
		}
		return Width*size/1280;
	}
	
	public int getWidth(int size){
		return Width*size/720;
	}
	
	public int getHeight(int size){
		return Height*size/1280;
	}
	
	public static final void dismissDialog(Dialog dialog) {
	    try {
	        Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
	        if (context instanceof Activity) {
	            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
	            // Any exception, including a failed ContextWrapper cast, is printed rather than
	            // thrown.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && dialog.isShowing()) {
	                try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
	            }
	            } else { // JELLY BEAN < 4.2
	                if (!((Activity) context).isFinishing() && dialog.isShowing()) {
	                    try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
	                }
	            }
	 
	        } else {
	            try {
					if (dialog.isShowing()) {
					    dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	public boolean isFromPlaying = false;
	public int player = 2;
	public int Height = 1280;
	public int Width = 720;
}
