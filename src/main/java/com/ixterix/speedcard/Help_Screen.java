/*
 * Shows a help screen whose view sizes and text sizes are scaled at startup through the shared
 * MyData singleton. onCreate inflates the layout, DefineIds looks up the views and then calls
 * DrawScreen, and onClick finishes the activity when the close button is tapped. Taps within a
 * second of the last accepted one are ignored, and back presses do nothing.
 */
package com.ixterix.speedcard;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.MyData;

public class Help_Screen extends Activity implements View.OnClickListener {
    ImageView Close_Btn;
    ImageView Help_Image;
    TextView dealt_help;
    TextView dealt_help_desc;
    TextView intro_help;
    TextView intro_help_desc;
    LinearLayout lin_help;
    TextView play_help;
    TextView play_help_desc;
    MyData myData = MyData.getInstance();
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.help_screen);
        // Must follow setContentView, since findViewById only finds views in the inflated layout.
        DefineIds();
        Dashboard.showInterstitialFB();
    }

    private void DefineIds() {
        this.Close_Btn = (ImageView) findViewById(R.id.close_btn);
        this.Help_Image = (ImageView) findViewById(R.id.help_image);
        this.intro_help = (TextView) findViewById(R.id.intro_help);
        this.intro_help_desc = (TextView) findViewById(R.id.intro_help_desc);
        this.dealt_help = (TextView) findViewById(R.id.dealt_help);
        this.dealt_help_desc = (TextView) findViewById(R.id.dealt_help_desc);
        this.play_help = (TextView) findViewById(R.id.play_help);
        this.play_help_desc = (TextView) findViewById(R.id.play_help_desc);
        DrawScreen();
    }

    /**
     * The casts require LinearLayout parents for the image and texts and a FrameLayout parent for
     * the close button; any other parent throws ClassCastException.
     */
    private void DrawScreen() {
        ((LinearLayout.LayoutParams) this.dealt_help.getLayoutParams()).topMargin = this.myData.getHeight(15);
        // intro_help now holds the same LayoutParams object as dealt_help, so both get the 15-unit
        // top margin and later changes to one affect both.
        this.intro_help.setLayoutParams(this.dealt_help.getLayoutParams());
        ((LinearLayout.LayoutParams) this.play_help_desc.getLayoutParams()).bottomMargin = this.myData.getHeight(10);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.Help_Image.getLayoutParams();
        layoutParams.height = this.myData.getHeight(900);
        layoutParams.topMargin = this.myData.getHeight(15);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.Close_Btn.getLayoutParams();
        layoutParams2.height = this.myData.getWidth(70);
        layoutParams2.width = this.myData.getWidth(70);
        layoutParams2.topMargin = this.myData.getHeight(10);
        layoutParams2.rightMargin = this.myData.getHeight(10);
        this.Close_Btn.setOnClickListener(this);
        // Pixel units make text follow MyData's width scaling (38 for titles, 28 for descriptions)
        // rather than the user's font scale.
        this.intro_help.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myData.getWidth(38));
        this.play_help.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myData.getWidth(38));
        this.dealt_help.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myData.getWidth(38));
        this.intro_help_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myData.getWidth(28));
        this.play_help_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myData.getWidth(28));
        this.dealt_help_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.myData.getWidth(28));
    }

    @Override
    public void onClick(View v) {
        // For example, a last click at 5000 and a tap at 5800 gives 800, so the tap is dropped.
        if (SystemClock.elapsedRealtime() - this.mLastClickTime > 1000) {
            this.mLastClickTime = SystemClock.elapsedRealtime();
            if (v == this.Close_Btn) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
    }
}
