package com.drasania.sandtimer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.view.SurfaceView;
import android.view.View;
import java.util.Random;

/**
 * This activity handles touch and sensor input and holds the timer and sand state read by the
 * drawing thread.
 */
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

    Boolean COLOUREDSAND = true;  // Apply the timer colour filters to the sand. (Not a user option.)

    Canvas stcanvas;
    Paint p_background, p_digtext, p_digtextsmall, p_digtextsmallwhite, p_SSandP, p_SmallTimerText, p_SmallTimerTextb, p_Button, p_OLbackground;

    Bitmap bm_uppercap;
    Bitmap bm_lowercap;
    Bitmap bm_cdbacktop;
    Bitmap bm_base;
    Bitmap bm_usand;
    Bitmap bm_usandoverlay;
    Bitmap bm_lsand;
    Bitmap bm_sand;
    Bitmap bm_small_sand;
    Bitmap bm_small_caps;
    Bitmap bm_small_base;
    Bitmap bm_start;
    Bitmap bm_continue;
    Bitmap bm_pause;
    Bitmap bm_reset;
    Bitmap bm_timesup;
    Bitmap bm_options;


    ColorMatrixColorFilter colorFilterGold, colorFilterGrey, colorFilterPurple, colorFilterTurquoise, colorFilterRed, colorFilterYellow, colorFilterGreen, colorFilterBlue;

    SoundPool sp;

    int soundA0 = 0; // Sound ID for timer 0
    int soundA1 = 0; // Sound ID for timer 1
    int soundA2 = 0; // Sound ID for timer 2
    int soundA3 = 0; // Sound ID for timer 3
    int soundA4 = 0; // Sound ID for timer 4
    int soundA5 = 0; // Sound ID for timer 5
    int soundA6 = 0; // Sound ID for timer 6
    int soundA7 = 0; // Sound ID for timer 7

    boolean soundOn = true; // Sound on or sound off. Default is on.

    boolean UseAccelerometer = true; // When true, holding the device upside down refills the current timer.
    boolean AccelerometerFound = false; // Whether an accelerometer sensor is available

    boolean Upsidedown = false; // set to true when we detect that the phone is being held upside down.

    long StartPressTime = 0; // The time when the start button was last pressed.

    /**
     * This value is recomputed from the current timer's reset time on every drawn frame before it
     * is used.
     */
    float SandParticlesPerMS = 0.01F;  // number of new particles produced per millisecond   (This is a float, to cope with a small number of particles per millisecond)
    int SandParticleIndex = 0; // determines which particle is the next to be used.
    /**
     * This value is recomputed from the hourglass height and reset time on every drawn frame
     * before it is used.
     */
    float SandParticleGrav = 1; // Acceleration due to gravity for the sand particles
    float SandParticleAlphaRate = 0.25F;

    // List of sand particles
    float SandP_X[] = new float[500];
    /**
     * These parallel arrays share slot indexes 0..499. The loops and the index wrap use 500
     * directly, so the size must change everywhere at once.
     */
    float SandP_Y[] = new float[500];
    float SandP_Vel[] = new float[500];
    float SandP_Angle[] = new float[500];
    boolean SandP_InUse[] = new boolean[500];
    boolean SandP_Landed[] = new boolean[500]; // Has the particle landed on a slope
    boolean SandP_Stopped[] = new boolean[500]; // Has the particle landed and come to a stop
    float SandP_SlipY[] = new float[500]; // each particle will have a certain Y difference from when it landed to when it previously slid. Once passed this it will stop.

    Random Ran;

    long currenttime;
    long lasttime;
    long sttime;
    long laststtime;

    float DISPLAY_Width, DISPLAY_Height, CenterX, CenterY, SandDX, LowerSandFraction, UpperSandFraction, SmallTimerTextLeft;
    float CapHeight, SandUpperTopCrop, SandLowerTopCrop, SandUpperHeight, SandLowerHeight, SandUpperTop, SandLowerTop, SandLeft, SandLeftCrop, SandWidth;
    float SandStartX, SandStartY, SandMaxX, SandMaxY, SsandMaxR, SandStopY;
    float SSandUpperTopCrop, SSandLowerTopCrop, SSandUpperHeight, SSandLowerHeight, SSandLeft, SSandLeftCrop, SSandWidth, DT_days_Center, DT_hrs_Center, DT_min_Center, DT_sec_Center;
    float SSandStartX, SSandStartY, SSandP_vel, SSandMaxY, SSandStopY, SandButtonRadius, Start_Left, Start_Top, Reset_Left, Reset_Top, PauseTouchX, PauseTouchY, Continue_Left, Continue_Top;
    float SmallTimer_Width, SmallTimer_Height, SandFractionRem;
    float DT_days_Text_Left, DT_hrs_Text_Left, DT_min_Text_Left, DT_sec_Text_Left, DT_ms_Text_Left, Title_Height, RunOverYpos, RunOverYpos2, CountT_Left, CountT_Top, CountT_Width, CountT_Height, DT_chrwidth, DT_Text_Top, TimesUp_Left, TimesUp_Top;
    float SandT_Height, SandT_Left, SandT_Top, USandOL_Left, USandOL_Top;

    long TimesUpStartTime = 0;
    long ResetPressTime = 0; //The time we last pressed reset
    long PausePressTime = 0;
    long ContinuePressTime = 0; //The time we last pressed continue
    boolean Graphicsloaded = false;
    int loadingprogress = 0;  // Loading steps done so far
    /**
     * The loading ring shows loadingprogress / maxloadingprogress of a full circle, capped at a
     * full circle.
     */
    int maxloadingprogress = 21; // Number of loading steps

    float OL_pixelsperrow; //Used to capture the height of each row in the options lists

    String DT_days, DT_hrs, DT_min, DT_sec, DT_ms;

    String[] TimerNames;

    /**
     * This SurfaceView draws on its own thread. Each pass of run() draws either the loading ring
     * or a full timer frame.
     */
    public class StopwatchGraphicsSurface extends SurfaceView implements Runnable {

        @Override
        public void run() {
            // An invalid surface skips the frame without sleeping, because lockCanvas needs a
            // valid surface.
            while (isRunning) {
                if (!ourHolder.getSurface().isValid())
                    continue;

                // One timestamp serves every timer in a frame, so all rows count down in step.
                currenttime = System.currentTimeMillis();

                if ((lasttime - currenttime) < 15) { // Pause about 15 ms between frames
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e1) {
                    }
                    // The time is read again after the sleep, so deltatime and the timers include
                    // it.
                    currenttime = System.currentTimeMillis();
                }

                if (Graphicsloaded) {
                    stcanvas = ourHolder.lockCanvas();
                    // Every frame is redrawn from black, so nothing from the previous frame
                    // remains.
                    stcanvas.drawRGB(0, 0, 0);

                    // This paint carries the colour filter of the row being drawn, and the filter
                    // is changed before each use.
                    Paint paint = new Paint();
                    float deltatime = currenttime - lasttime;
                    // ydx is twice ybase, so each row plus its gap takes 2/17 of the display
                    // height.
                    float ybase = DISPLAY_Height / 17F;  // ybase is the top of the first small timer
                    float ydx = ybase * 2F;
                    //DRAW SMALL TIMERS================================================================================

                    //Draw the options background
                    stcanvas.drawBitmap(bm_options, 0.0F, 0.0F, null);
                    for (int stimer = 0; stimer < 8; stimer++) { //Draw 8 small timers first


                        int ybase2 = (int) ybase;
                        // The colour order here runs 0 gold to 7 blue. Each colour-per-timer chain
                        // below repeats this order and must stay in step with it.
                        if (stimer == 0) {
                            paint.setColorFilter(colorFilterGold);
                        }
                        if (stimer == 1) {
                            paint.setColorFilter(colorFilterGrey);
                        }
                        if (stimer == 2) {
                            paint.setColorFilter(colorFilterPurple);
                        }
                        if (stimer == 3) {
                            paint.setColorFilter(colorFilterTurquoise);
                        }
                        if (stimer == 4) {
                            paint.setColorFilter(colorFilterRed);
                        }
                        if (stimer == 5) {
                            paint.setColorFilter(colorFilterYellow);
                        }
                        if (stimer == 6) {
                            paint.setColorFilter(colorFilterGreen);
                        }
                        if (stimer == 7) {
                            paint.setColorFilter(colorFilterBlue);
                        }


                        sttime = 0;
                        if (TStarted[stimer] == false) { // if timer is not running. Otherwise, sttime is calculated from starttime, where sttime range is 0..StopRemTime
                            sttime = ResetTimes[stimer];
                        } else {
                            if (TPaused[stimer] == true) // if timer is paused, then just set sttime to stopremtime
                            {
                                sttime = StopRemTimes[stimer];
                            } else {
                                // Example: 60000 ms remaining when started and 15000 ms since the
                                // start leave sttime at 45000.
                                sttime = StopRemTimes[stimer] - (currenttime - StartTimes[stimer]);
                            }
                        }


                        //================================================================================================
                        // If the time has run out, flash this timer's row
                        if (sttime < 0) {


                            // tua marks that this timer's alarm has already played, so the sound
                            // starts only once per expiry.
                            if (tua[stimer] != true) {
                                tua[stimer] = true;
                                //Play a sound
                                if (sttime > -5000) {

                                    // A sound ID of 0 means nothing is loaded for that timer. loop
                                    // 4 plays the sound five times in all.
                                    if (stimer == 0 && soundA0 != 0 && soundOn) {
                                        sp.play(soundA0, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 1 && soundA1 != 0 && soundOn) {
                                        sp.play(soundA1, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 2 && soundA2 != 0 && soundOn) {
                                        sp.play(soundA2, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 3 && soundA3 != 0 && soundOn) {
                                        sp.play(soundA3, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 4 && soundA4 != 0 && soundOn) {
                                        sp.play(soundA4, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 5 && soundA5 != 0 && soundOn) {
                                        sp.play(soundA5, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 6 && soundA6 != 0 && soundOn) {
                                        sp.play(soundA6, 1, 1, 0, 4, 1);
                                    }   // Start sound
                                    if (stimer == 7 && soundA7 != 0 && soundOn) {
                                        sp.play(soundA7, 1, 1, 0, 4, 1);
                                    }   // Start sound


                                }

                            }
                            // Draw a coloured block over the background and fade it in and out


                            if (stimer == 0) {
                                p_background.setColorFilter(colorFilterGold);
                            }
                            if (stimer == 1) {
                                p_background.setColorFilter(colorFilterGrey);
                            }
                            if (stimer == 2) {
                                p_background.setColorFilter(colorFilterPurple);
                            }
                            if (stimer == 3) {
                                p_background.setColorFilter(colorFilterTurquoise);
                            }
                            if (stimer == 4) {
                                p_background.setColorFilter(colorFilterRed);
                            }
                            if (stimer == 5) {
                                p_background.setColorFilter(colorFilterYellow);
                            }
                            if (stimer == 6) {
                                p_background.setColorFilter(colorFilterGreen);
                            }
                            if (stimer == 7) {
                                p_background.setColorFilter(colorFilterBlue);
                            }

                            p_background.setAlpha(64);
                            // The selected timer's row is not flashed. Outside the first 5 seconds
                            // after expiry the block stays at alpha 64.
                            if (sttime > -5000 && sttime < 0 && stimer != CurrentT) //If we are flashing, the fade it in and out
                            {
                                float alp = 0.5F * (sttime % 1000);
                                if (alp < 250) {
                                    p_background.setAlpha((int) alp);
                                } else {
                                    p_background.setAlpha((int) (252 - (alp - 250)));
                                }

                            }

                            // The coloured block is drawn before the small hourglass base, so it
                            // sits behind it.
                            stcanvas.drawRect(0, ybase2, SmallTimer_Width, ybase2 + SmallTimer_Height, p_background);

                        } else {
                            // Clearing the flag once the time is back at zero or above lets the
                            // alarm play again on the next expiry.
                            tua[stimer] = false;
                        } //So we only play sound once when we first go negative

                        // Draw the base container for the sand of a small timer
                        stcanvas.drawBitmap(bm_small_base, 0F, ybase2, null);

                        // Example: 30000 of 60000 ms gives 0.5. ResetTimes must be nonzero,
                        // because 0/0 gives NaN and NaN passes both clamps.
                        SandFractionRem = (float) sttime / (float) ResetTimes[stimer];  // How much sand remaining. Should be 1 if timer never started

                        if (SandFractionRem < 0) {
                            SandFractionRem = 0F;
                        }
                        if (SandFractionRem > 1) {
                            SandFractionRem = 1F;
                        }

                        // These run after the clamp and before UpperSandFraction and
                        // LowerSandFraction are read below.
                        getLSandFrac();
                        getUSandFrac();


                        // The height is truncated to whole pixels, for example 40 * 0.37 = 14.8
                        // becomes 14. A height of 0 skips createBitmap, which rejects a zero
                        // height.
                        float duy = (int) (SSandUpperHeight * UpperSandFraction); // duy is the sand height in whole pixels
                        float dly = (int) (SSandLowerHeight * LowerSandFraction);

                        if (duy > 0) {
                            // The bottom duy rows of the upper chamber are cropped and drawn at
                            // the same place, so the level drops from the top.
                            bm_usand = Bitmap.createBitmap(bm_small_sand, (int) SSandLeftCrop, (int) (SSandUpperTopCrop + SSandUpperHeight - duy), (int) SSandWidth, (int) duy, null, false);
                            if (COLOUREDSAND) {
                                stcanvas.drawBitmap(bm_usand, SSandLeft, SSandUpperTopCrop + SSandUpperHeight - duy + ybase2, paint); // crop from bitmap to create sand level
                            } else {
                                stcanvas.drawBitmap(bm_usand, SSandLeft, SSandUpperTopCrop + SSandUpperHeight - duy + ybase2, null); //THIS VERSION DOESNT USE COLOURFILTERS, UNLIKE ABOVE
                            }

                        }

                        if (dly > 0) {

                            // The lower sand is cropped from the top of its region and drawn
                            // against the bottom, so the pile grows upward.
                            bm_lsand = Bitmap.createBitmap(bm_small_sand, (int) SSandLeftCrop, (int) SSandLowerTopCrop, (int) SSandWidth, (int) dly, null, false);
                            stcanvas.drawBitmap(bm_lsand, SSandLeft, SSandLowerTopCrop + SSandLowerHeight - dly + ybase2, paint);
                            if (COLOUREDSAND) {
                                stcanvas.drawBitmap(bm_lsand, SSandLeft, SSandLowerTopCrop + SSandLowerHeight - dly + ybase2, paint);
                            } else {
                                stcanvas.drawBitmap(bm_lsand, SSandLeft, SSandLowerTopCrop + SSandLowerHeight - dly + ybase2, null);
                            }
                        }


                        // The caps go on after the sand so they cover the sand edges.
                        stcanvas.drawBitmap(bm_small_caps, 0, ybase2, paint);
                        //=================================================================================


                        SSandStopY = SSandMaxY - (SSandLowerHeight * (LowerSandFraction - 0.015F)); // This is where the sand pile stops as the lower timer fills up

                        // The speed scales with row height, so a particle falls one row height in
                        // 1000 ms on any screen.
                        SSandP_vel = SmallTimer_Height * 0.001F; // fall speed in pixels per millisecond
                        //Update and draw sand particles of this small timer===========================

                        //=====Sand particles being moved
                        for (int ssc = 0; ssc < 5; ssc++) {
                            if (SSandP_InUse[stimer][ssc]) {
                                SSandP_Y[stimer][ssc] += (SSandP_vel * deltatime);
                                //Clear them from the list after they fall below the end
                                if (SSandP_Y[stimer][ssc] > ybase2 + SSandStopY) {
                                    SSandP_InUse[stimer][ssc] = false;
                                }
                            }
                        }
                        //Is the timer currently running??   If so, create new sand particles!
                        if (TStarted[stimer] && TPaused[stimer] == false && SandFractionRem > 0) {
                            // This gives 0.0000..0.9999 in steps of 0.0001.
                            float rannumber = Ran.nextInt(10000) / 10000F; // random value between 0 and 1;
                            // Example: a 15 ms frame gives 0.105, about a 10% chance of one
                            // particle. One is certain only for frames of 143 ms or more.
                            float newparticles = (deltatime * 0.007F); // expected number of new particles this frame
                            // If newparticles<1 then create new particle if rannumber<newparticles
                            // if newparticles>=1 then round down and create 1 new particle per whole number.

                            int npc = 0; //  npc=new particle count
                            // Whole numbers above 1 are floored, so the fraction is dropped and
                            // not carried to the next frame.
                            if (newparticles >= 1) // we round down 1.5 to 1  and 3.25 to 3
                            {
                                npc = (int) Math.floor(newparticles);
                            } else {
                                if (rannumber < newparticles) {
                                    npc = 1;
                                } //Create 1 new particle on random chance
                            }

                            // One index is shared by all eight small timers. Each new particle
                            // takes whichever of this timer's five slots it points to, overwriting
                            // that slot.
                            for (int nsp = 0; nsp < npc; nsp++) {   //Number of new sand particles

                                SSandP_X[stimer][SSandParticleIndex] = SSandStartX;
                                SSandP_Y[stimer][SSandParticleIndex] = ybase2 + SSandStartY;
                                SSandP_Rad[stimer][SSandParticleIndex] = 1 + ((Ran.nextInt(10) * 0.1F) * SsandMaxR); //Particle radius
                                SSandP_InUse[stimer][SSandParticleIndex] = true;

                                SSandParticleIndex++;
                                if (SSandParticleIndex >= 5) {
                                    SSandParticleIndex = 0;
                                }
                            }

                        }
                        if (COLOUREDSAND) {
                            if (stimer == 0) {
                                p_SSandP.setColorFilter(colorFilterGold);
                            }
                            if (stimer == 1) {
                                p_SSandP.setColorFilter(colorFilterGrey);
                            }
                            if (stimer == 2) {
                                p_SSandP.setColorFilter(colorFilterPurple);
                            }
                            if (stimer == 3) {
                                p_SSandP.setColorFilter(colorFilterTurquoise);
                            }
                            if (stimer == 4) {
                                p_SSandP.setColorFilter(colorFilterRed);
                            }
                            if (stimer == 5) {
                                p_SSandP.setColorFilter(colorFilterYellow);
                            }
                            if (stimer == 6) {
                                p_SSandP.setColorFilter(colorFilterGreen);
                            }
                            if (stimer == 7) {
                                p_SSandP.setColorFilter(colorFilterBlue);
                            }
                        }

                        for (int ssp = 0; ssp < 5; ssp++) {
                            if (SSandP_InUse[stimer][ssp]) {
                                stcanvas.drawCircle(SSandP_X[stimer][ssp], SSandP_Y[stimer][ssp], 1.5F, p_SSandP);
                            }
                        }

                        //==============================================================================

                        //If less than 6 seconds remain, draw a small timer number next to the timer
                        if (sttime > 0 && sttime < 6000) {
                            if (stimer == 0) {
                                p_SmallTimerText.setColorFilter(colorFilterGold);
                            }
                            if (stimer == 1) {
                                p_SmallTimerText.setColorFilter(colorFilterGrey);
                            }
                            if (stimer == 2) {
                                p_SmallTimerText.setColorFilter(colorFilterPurple);
                            }
                            if (stimer == 3) {
                                p_SmallTimerText.setColorFilter(colorFilterTurquoise);
                            }
                            if (stimer == 4) {
                                p_SmallTimerText.setColorFilter(colorFilterRed);
                            }
                            if (stimer == 5) {
                                p_SmallTimerText.setColorFilter(colorFilterYellow);
                            }
                            if (stimer == 6) {
                                p_SmallTimerText.setColorFilter(colorFilterGreen);
                            }
                            if (stimer == 7) {
                                p_SmallTimerText.setColorFilter(colorFilterBlue);
                            }
                            //Draw number
                            String sst_s = String.valueOf((int) Math.floor(sttime / 1000F));// convert sttime to String and cut off decimals
                            // A shadow copy offset by 1 px is drawn first, under the main text.
                            stcanvas.drawText(sst_s, SmallTimerTextLeft + 1, ybase2 + (SmallTimer_Height * 0.73F) + 1, p_SmallTimerTextb);
                            stcanvas.drawText(sst_s, SmallTimerTextLeft, ybase2 + (SmallTimer_Height * 0.73F), p_SmallTimerText); //Draw the seconds remaining in top left corner

                        }

                        // Rows sit 2/17 of the display apart, starting at 1/17. The eighth row
                        // starts at 15/17.
                        ybase += ydx;
                    } // end of draw the 8 small timers





                    if (CurrentT == 0) {
                        paint.setColorFilter(colorFilterGold);
                    }
                    if (CurrentT == 1) {
                        paint.setColorFilter(colorFilterGrey);
                    }
                    if (CurrentT == 2) {
                        paint.setColorFilter(colorFilterPurple);
                    }
                    if (CurrentT == 3) {
                        paint.setColorFilter(colorFilterTurquoise);
                    }
                    if (CurrentT == 4) {
                        paint.setColorFilter(colorFilterRed);
                    }
                    if (CurrentT == 5) {
                        paint.setColorFilter(colorFilterYellow);
                    }
                    if (CurrentT == 6) {
                        paint.setColorFilter(colorFilterGreen);
                    }
                    if (CurrentT == 7) {
                        paint.setColorFilter(colorFilterBlue);
                    }


                    sttime = 0;

                    if (TStarted[CurrentT] == false) { // if timer is not running. Otherwise, sttime is calculated from starttime, where sttime range is 0..StopRemTime
                        sttime = ResetTimes[CurrentT];
                    } else {
                        if (TPaused[CurrentT] == true) // if timer is paused, then just set sttime to stopremtime
                            sttime = StopRemTimes[CurrentT];
                        else
                            sttime = StopRemTimes[CurrentT] - (currenttime - StartTimes[CurrentT]);
                    }

                    //================================================================================================
                    if (sttime < 0) {
                        // TimesUpStartTime is set only on the frame where the remaining time goes
                        // from positive to negative, which starts the 1000 ms time's-up fade-in.
                        TimesUp = true;
                        if (laststtime > 0) {
                            TimesUpStartTime = System.currentTimeMillis();
                            CanReset = false;  // dont reset it if its at 00:00:00:000 but just timed out
                        }

                    } else {
                        TimesUp = false;
                    }

                    laststtime = sttime;


                    // + ACCELEROMETER function starts here ======================================================

                    // if we are running with accelerometer features enabled and the timer is started and the phone is upside down...
                    if (UseAccelerometer && TStarted[CurrentT]) {
                        if (AccelerometerFound) {
                            // sttime was computed before this block, so any refill here shows from
                            // the next frame, except when the clamp below sets sttime directly.
                            if (Upsidedown) {
                                //Reset timer to full on full...
                                if (sttime < 0) {
                                    // Refilling an expired timer first restarts it at empty.
                                    // Example: ResetTimes 60000 gives StopRemTimes 60000 and
                                    // StartTimes now - 60000, so remaining time is 0 and the
                                    // refill below raises it from there.
                                    StopRemTimes[CurrentT] = ResetTimes[CurrentT];// Set the full amount of time remaining
                                    StartTimes[CurrentT] = currenttime - ResetTimes[CurrentT]; // move the start time back by the full reset time
                                    CanReset = true; // Allow the timer to be reset by the resetbutton
                                }


                                //Refill the timer quickly

                                long dtime = (long) (((currenttime - lasttime) / 5000F) * ResetTimes[CurrentT]); // a full refill takes about 5 seconds

                                if (StopRemTimes[CurrentT] != ResetTimes[CurrentT]) {
                                    if (StopRemTimes[CurrentT] < ResetTimes[CurrentT]) {
                                        // Adding the frame time as well cancels the time that
                                        // passed this frame, so the net gain per frame is dtime.
                                        StopRemTimes[CurrentT] += (currenttime - lasttime) + dtime;
                                    }
                                    if (StopRemTimes[CurrentT] > ResetTimes[CurrentT]) {
                                        StopRemTimes[CurrentT] = ResetTimes[CurrentT];       // Clamp to the reset time
                                    }
                                } else {
                                    // Once the remaining time equals the reset time, the refill
                                    // moves the start time forward instead. This raises sttime by
                                    // the frame time plus dtime, and the passing frame takes the
                                    // frame time back off.
                                    StartTimes[CurrentT] += (currenttime - lasttime) + dtime;
                                    // The start time is never left in the future, so sttime tops
                                    // out at exactly ResetTimes. sttime and laststtime are set
                                    // here so this frame already draws the timer full and no
                                    // expiry transition is seen.
                                    if (StartTimes[CurrentT] > currenttime) {
                                        StartTimes[CurrentT] = currenttime;
                                        sttime = ResetTimes[CurrentT];
                                        laststtime = sttime;
                                    }
                                }

                            }
                        }

                    }
                    // - ACCELEROMETER function ends here ======================================================


                    SandFractionRem = (float) sttime / (float) ResetTimes[CurrentT];  // How much sand remaining. Should be 1 if timer never started

                    if (SandFractionRem < 0) {
                        SandFractionRem = 0F;
                    }
                    if (SandFractionRem > 1) {
                        SandFractionRem = 1F;
                    }

                    getLSandFrac();
                    getUSandFrac();


                    float duy = (int) (SandUpperHeight * UpperSandFraction); // duy is the sand height in whole pixels
                    float dly = (int) (SandLowerHeight * LowerSandFraction);


                    stcanvas.drawBitmap(bm_base, SandT_Left, SandT_Top, null);

                    // Upper sand
                    if (duy > 0) {
                        // The top duy rows of the upper region are cropped and drawn against its
                        // bottom edge.
                        bm_usand = Bitmap.createBitmap(bm_sand, (int) SandLeftCrop, (int) SandUpperTopCrop, (int) SandWidth, (int) duy, null, false);
                        if (COLOUREDSAND) {
                            stcanvas.drawBitmap(bm_usand, SandLeft, SandUpperTop + SandUpperHeight - duy, paint); // crop from bitmap to create sand level
                        } else {
                            stcanvas.drawBitmap(bm_usand, SandLeft, SandUpperTop + SandUpperHeight - duy, null); //THIS VERSION DOESNT USE COLOURFILTERS, UNLIKE ABOVE when drawing color.
                        }
                        // The overlay is drawn only while the upper chamber holds sand.
                        stcanvas.drawBitmap(bm_usandoverlay, USandOL_Left, USandOL_Top, null);
                    }

                    // Lower sand
                    if (dly > 0) {
                        bm_lsand = Bitmap.createBitmap(bm_sand, (int) SandLeftCrop, (int) SandLowerTopCrop, (int) SandWidth, (int) dly, null, false);
                        if (COLOUREDSAND) {
                            stcanvas.drawBitmap(bm_lsand, SandLeft, SandLowerTop + SandLowerHeight - dly, paint);
                        }  // Draw the lower sand (paint holds the colour filter)
                        else {
                            stcanvas.drawBitmap(bm_lsand, SandLeft, SandLowerTop + SandLowerHeight - dly, null); //THIS VERSION DOESNT USE COLOURFILTERS, UNLIKE ABOVE
                        }
                    }

                    // The stop line rises as the lower chamber fills. Particles land when they
                    // cross it.
                    SandStopY = SandMaxY - (SandLowerHeight * (LowerSandFraction - 0.015F)); // This is where the sand pile stops as the lower timer fills up

                    // Sand particles
                    deltatime = (currenttime - lasttime);


                    // Gravity scales with the hourglass height, so particle travel looks the same
                    // on any screen. Example: SandT_Height 1200 gives 0.00005 px/ms².
                    SandParticleGrav = SandT_Height / 24000000F;// Acceleration due to gravity for the sand particles
                    if (ResetTimes[CurrentT] < 1800000) {   //1,800,000 milliseconds = 30 minutes
                        float dv = ResetTimes[CurrentT];
                        if (dv < 300000) {
                            dv = 300000;
                        }//5 minutes
                        // Timers under 30 minutes fall faster, and anything 5 minutes or shorter
                        // is treated as 5 minutes. Example: 10 minutes gives ×3, and 2 minutes
                        // gives ×6.
                        SandParticleGrav *= (1800000F / dv);  //(This uses 30 mins as reference)... 5 mins is about 6 times gravity of 30 mins
                        if (SandFractionRem > 0.98F && dv == 300000) {
                            // For timers of 5 minutes or less, the first 2% of sand runs at
                            // (fraction - 0.98) * 1000 times gravity. At 1.0 that is ×20, at 0.99
                            // ×10, and at 0.9805 ×0.5.
                            SandParticleGrav *= (SandFractionRem - 0.98F) * 1000F;
                        }
                    }
                    // Example: 30 minutes gives 0.1 particles/ms and 60 minutes gives 0.05. The
                    // clamps hold the rate to 0.008..0.1, so timers of 30 minutes or less all use
                    // 0.1 and timers of 6.25 hours or more all use 0.008. A zero reset time gives
                    // infinity, which the first clamp turns into 0.1.
                    SandParticlesPerMS = 180000F / ResetTimes[CurrentT];
                    if (SandParticlesPerMS > 0.1F) {
                        SandParticlesPerMS = 0.1F;
                    }
                    if (SandParticlesPerMS < 0.008F) {
                        SandParticlesPerMS = 0.008F;
                    }

                    for (int sp = 0; sp < 500; sp++) {
                        if (SandP_InUse[sp]) {
                            if (SandP_Stopped[sp]) {
                                // SandParticleAlphaRate 0.25 per ms takes a stopped particle from
                                // 255 to below zero in about 1020 ms.
                                SandP_Alpha[sp] -= SandParticleAlphaRate * deltatime;
                                if (SandP_Alpha[sp] < 0) {
                                    SandP_InUse[sp] = false; // Clear them from the list
                                }
                            }
                        }

                    }


                    for (int sp = 0; sp < 500; sp++) { // update particles at an angle
                        if (SandP_InUse[sp] && SandP_Landed[sp]) {
                            // Landed particles slide at a fifth of their fall speed. cos(angle)
                            // has the same sign it had at spawn, so a particle that started right
                            // of centre slides right.
                            SandP_Y[sp] += 0.2F * (SandP_Vel[sp]) * (deltatime);
                            SandP_X[sp] += 0.2F * (1.35F * Math.cos(SandP_Angle[sp] / 180F * Math.PI) * (SandP_Vel[sp]) * (deltatime));

                            //If particle down below main timer, then clear it
                            if (SandP_Y[sp] > SandMaxY) {
                                SandP_InUse[sp] = false;
                            } else
                            //Or if off the edge from the middle (X)...
                            if (Math.abs(SandP_X[sp] - SandStartX) > SandMaxX) {
                                SandP_InUse[sp] = false;
                            } else
                            //Or if has slid far enough from the stopping line
                            if ((Math.abs(SandP_Y[sp] - SandStopY)) > SandP_SlipY[sp]) {
                                SandP_Landed[sp] = false;
                                SandP_Stopped[sp] = true; //Particle has stopped
                            }
                        }
                    }


                    for (int sp = 0; sp < 500; sp++) { // update particles that have not yet landed on the slope
                        if (SandP_InUse[sp] && SandP_Landed[sp] != true && SandP_Stopped[sp] != true) {
                            SandP_Vel[sp] += SandParticleGrav * deltatime;
                            // and if upside down, slow down particles

                            if (UseAccelerometer && TStarted[CurrentT]) {
                                if (AccelerometerFound) {
                                    if (Upsidedown) {
                                        // Upside down, the net change is -9 times gravity, so
                                        // falling particles slow down, rise, and are cleared once
                                        // above SandStartY.
                                        SandP_Vel[sp] -= 10 * SandParticleGrav * deltatime;
                                    }
                                }

                            }


                            SandP_Y[sp] += (SandP_Vel[sp]) * (deltatime);

                            // If particle lands on slope, mark it as landed
                            if (SandP_Y[sp] > SandStopY) {
                                if (SandP_Angle[sp] < 180) {
                                    SandP_Landed[sp] = true;
                                }
                                else {
                                    SandP_Landed[sp] = true;
                                }
                                if (SandP_Y[sp] > SandMaxY) {
                                    SandP_InUse[sp] = false;
                                } // If PS falls off the bottom
                            }

                            //If particle goes above top of main timer then clear it
                            if (SandP_Y[sp] < SandStartY) {
                                SandP_InUse[sp] = false;
                            }
                        }
                    }


                    // No particles are created while upside down, so the refill shows no falling
                    // sand.
                    if (TStarted[CurrentT] && TPaused[CurrentT] == false && SandFractionRem > 0 && Upsidedown == false) {
                        //Create new sand particles!!!

                        float rannumber = Ran.nextInt(10000) / 10000F; // random value between 0 and 1;
                        // Example: a 15 ms frame at 0.1/ms gives 1.5, which creates 1 particle. At
                        // 0.008/ms it gives 0.12, a 12% chance of one.
                        float newparticles = (deltatime * SandParticlesPerMS); // expected number of new particles this frame

                        int npc = 0; //  npc=new particle count
                        if (newparticles >= 1) // we round down 1.5 to 1  and 3.25 to 3
                        {
                            npc = (int) Math.floor(newparticles);
                        } else {
                            if (rannumber < newparticles) {
                                npc = 1;
                            }
                        } //Create 1 new particle on random chance

                        for (int nsp = 0; nsp < npc; nsp++) {   //Number of new sand particles


                            //drop the particles
                            SandP_Angle[SandParticleIndex] = Ran.nextInt(3600) / 10F;
                            SandP_X[SandParticleIndex] = (float) (SandStartX + (Math.cos(SandP_Angle[SandParticleIndex] / 180F * Math.PI) * SandDX)); // Angle in Radians
                            // The start speed equals 300..399 ms of free fall, so particles leave
                            // the neck already moving.
                            SandP_Vel[SandParticleIndex] = (SandParticleGrav * (300 + (Ran.nextInt(100))));

                            // Example: SandMaxX 200 gives a slip distance of 11 to 108.9 px, which
                            // is 0.55 * SandMaxX times 0.10..0.99.
                            SandP_SlipY[SandParticleIndex] = (float) ((SandMaxX * 0.55F) * (Ran.nextInt(90) + 10) / 100F); //The amount of sliding, from 0.10 to 0.99 times

                            // The start Y is offset by 0..4 steps of the start speed, so new
                            // particles don't all begin on one line.
                            SandP_Y[SandParticleIndex] = SandStartY + (SandP_Vel[SandParticleIndex] * (Ran.nextInt(5))); //Dont start all particles on the top line
                            // The radius is 1 to 1 + 0.99 * SandDX.
                            SandP_Rad[SandParticleIndex] = 1 + ((Ran.nextInt(100) * 0.01F) * SandDX); //Particle radius, between 1 and 1 + SandDX

                            SandP_InUse[SandParticleIndex] = true;
                            SandP_Landed[SandParticleIndex] = false;
                            SandP_Stopped[SandParticleIndex] = false;

                            // celldecayrate ends up as a factor of 0.71..1.0. Example ranges: R
                            // 163..239, G 127..184, B 35..59.
                            float celldecayrate = (0.0F + (((Ran.nextInt(30)) / 100.0F)));
                            celldecayrate = 1F - celldecayrate;

                            SandP_R[SandParticleIndex] = (int) (230 * celldecayrate + (Ran.nextInt(10)));
                            SandP_G[SandParticleIndex] = (int) (180 * celldecayrate + (Ran.nextInt(5)));
                            SandP_B[SandParticleIndex] = (int) (50 * celldecayrate + (Ran.nextInt(10)));


                            // Alpha stays at 255 until the particle stops. It is reduced only in
                            // the fade loop above.
                            SandP_Alpha[SandParticleIndex] = 255;

                            // The 500 slots form a ring. With more than 500 live particles, the
                            // oldest slot is reused.
                            SandParticleIndex++;
                            if (SandParticleIndex >= 500) {
                                SandParticleIndex = 0;
                            }
                        }

                    }

                    Paint p_SandP = new Paint();

                    if (COLOUREDSAND) {
                        if (CurrentT == 0) {
                            p_SandP.setColorFilter(colorFilterGold);
                        }
                        if (CurrentT == 1) {
                            p_SandP.setColorFilter(colorFilterGrey);
                        }
                        if (CurrentT == 2) {
                            p_SandP.setColorFilter(colorFilterPurple);
                        }
                        if (CurrentT == 3) {
                            p_SandP.setColorFilter(colorFilterTurquoise);
                        }
                        if (CurrentT == 4) {
                            p_SandP.setColorFilter(colorFilterRed);
                        }
                        if (CurrentT == 5) {
                            p_SandP.setColorFilter(colorFilterYellow);
                        }
                        if (CurrentT == 6) {
                            p_SandP.setColorFilter(colorFilterGreen);
                        }
                        if (CurrentT == 7) {
                            p_SandP.setColorFilter(colorFilterBlue);
                        }
                    }

                    for (int sp = 0; sp < 500; sp++) {
                        if (SandP_InUse[sp]) {
                            p_SandP.setColor(Color.argb((int) SandP_Alpha[sp], SandP_R[sp], SandP_G[sp], SandP_B[sp]));
                            stcanvas.drawCircle(SandP_X[sp], SandP_Y[sp], SandP_Rad[sp], p_SandP);
                        }
                    }

                    //Draw top lid and 2 parts of hourglass
                    stcanvas.drawBitmap(bm_uppercap, SandT_Left, SandT_Top, paint);
                    stcanvas.drawBitmap(bm_lowercap, SandT_Left, SandT_Top + SandT_Height - CapHeight, paint);
                    //Draw circular start and reset buttons...

                    if (CurrentT == 0) {
                        p_Button.setColorFilter(colorFilterGold);
                    }
                    if (CurrentT == 1) {
                        p_Button.setColorFilter(colorFilterGrey);
                    }
                    if (CurrentT == 2) {
                        p_Button.setColorFilter(colorFilterPurple);
                    }
                    if (CurrentT == 3) {
                        p_Button.setColorFilter(colorFilterTurquoise);
                    }
                    if (CurrentT == 4) {
                        p_Button.setColorFilter(colorFilterRed);
                    }
                    if (CurrentT == 5) {
                        p_Button.setColorFilter(colorFilterYellow);
                    }
                    if (CurrentT == 6) {
                        p_Button.setColorFilter(colorFilterGreen);
                    }
                    if (CurrentT == 7) {
                        p_Button.setColorFilter(colorFilterBlue);
                    }
                    // 120 is the resting alpha of the button rings. The fades start from and
                    // return to this value.
                    p_Button.setAlpha(120);


                    // The start button shows only when no reset fade is running and all four
                    // option lists are closed.
                    if (TStarted[CurrentT] == false && ResetPressed != true && OLhrs_Open != true && OLmin_Open != true && OLsec_Open != true && OLdys_Open != true) {
                        // While the timer isn't started, StartPressed is cleared every frame, so
                        // the start fade-out below only plays after the timer has started.
                        StartPressed = false;
                        p_Button.setStrokeWidth((int) (SandButtonRadius * 0.4F));//Thick line
                        stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius, p_Button);
                        stcanvas.drawBitmap(bm_start, Start_Left, Start_Top, paint);
                    }


                    //Run out fader ("Start"/"Stop" and "Reset" buttons)
                    long currenttime2 = System.currentTimeMillis();
                    if (StartPressed) { // if a press was made within the last 400ms ...... then fade it out
                        // The fade lasts 400 ms. Example: at pc 0.5 the alpha is 128 and the ring
                        // is drawn at 1.005 of its radius, so it grows from 0.98 to 1.03 while
                        // fading.
                        float pc = ((currenttime2 - StartPressTime) / 400.0F);
                        if (pc > 1) {

                            StartPressed = false;
                        }
                        // - Until this stops.
                        else {

                            int alph = (int) (255 - (254 * pc));
                            p_Button.setAlpha(alph);
                            stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius * (0.98F + 0.05F * pc), p_Button); // Draw the button ring
                            paint.setAlpha(alph);
                            stcanvas.drawBitmap(bm_start, Start_Left, Start_Top, paint);

                        }
                    }// if a press was made ends here

                    //Show continue and reset buttons
                    if (TStarted[CurrentT] && TPaused[CurrentT] == true && TimesUp == false && OLhrs_Open != true && OLmin_Open != true && OLsec_Open != true && OLdys_Open != true) //if timer has started... and IS paused and is not results screen... and no options list is open
                    {
                        if (PausePressed) {
                            // This transition lasts 700 ms, longer than the 400 ms start, continue
                            // and reset fades.
                            float pc = ((currenttime2 - PausePressTime) / 700.0F);

                            if (pc > 1) {
                                PausePressed = false;

                                p_Button.setStrokeWidth((int) (SandButtonRadius * 0.4F));//Thick line

                                stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius, p_Button); // Draw the button ring
                                stcanvas.drawBitmap(bm_continue, Continue_Left, Continue_Top, paint);
                                stcanvas.drawBitmap(bm_reset, Reset_Left, Reset_Top, paint);

                            }
                            // - Until this stops.
                            else {

                                //divide it into 2 parts.
                                //in first part, fade out the pause button
                                //in second part, fade in the continue button

                                int alph;
                                if (pc < 0.25) {
                                    // Example values for the pause icon alpha: pc 0 gives 191, pc
                                    // 0.25 gives 255, and pc 1 gives 5.
                                    alph = (int) ((255 - (253 * (0.25F - pc))));

                                } else {
                                    alph = (int) ((255 - (250 * ((pc - 0.25F) / 0.75F))));
                                }
                                paint.setAlpha(alph);
                                stcanvas.drawBitmap(bm_pause, PauseTouchX, PauseTouchY, paint);

                                if (pc > 0.75F) {


                                    // Continue fades in only in the last quarter. pc 0.75 gives
                                    // alpha 5 and pc 1 gives 120, which matches the ring's resting
                                    // alpha of 120.
                                    alph = (int) ((120 - (460 * ((1 - pc)))));
                                    p_Button.setAlpha(alph);
                                    stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius, p_Button); // Draw the button ring
                                    paint.setAlpha(alph);
                                    stcanvas.drawBitmap(bm_continue, Continue_Left, Continue_Top, paint);

                                }

                            }
                        }// if a pause press was made before 700ms ends here
                        else {   //draw continue/reset buttons if no pause press has been made in last 700ms
                            //Show reset button
                            CanReset = true;  //A paused timer can be reset
                            if (ResetPressed != true && OLhrs_Open != true && OLmin_Open != true && OLsec_Open != true && OLdys_Open != true) //If reset hasn't been pressed and opt list is closed...
                            {
                                p_Button.setStrokeWidth((int) (SandButtonRadius * 0.4F));//Thick line
                                stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius, p_Button); // Draw the button ring
                                stcanvas.drawBitmap(bm_continue, Continue_Left, Continue_Top, paint);
                                stcanvas.drawBitmap(bm_reset, Reset_Left, Reset_Top, paint);
                            }


                        } // if a press wasn't made in last 700ms ends here

                    }

                    //Fade out the continue button after a press
                    if (ContinuePressed) {
                        float pc = ((currenttime2 - ContinuePressTime) / 400.0F);

                        if (pc > 1) {

                            ContinuePressed = false;
                        }

                        // - Until this stops.
                        else {

                            int alph = (int) (255 - (254 * pc));
                            p_Button.setAlpha(alph);
                            stcanvas.drawCircle(CenterX, CenterY, SandButtonRadius * (0.98F + 0.05F * pc), p_Button); // Draw the button ring
                            paint.setAlpha(alph);
                            stcanvas.drawBitmap(bm_continue, Continue_Left, Continue_Top, paint);

                        }

                    }// if a continue press was made ends here

                    //Calculate amount of reset button visible
                    if (ResetPressed) {
                        float pc = ((currenttime2 - ResetPressTime) / 400.0F);

                        if (pc > 1) {

                            ResetPressed = false;
                        }

                        // - Until this stops.
                        else {

                            int alph = (int) (255 - (254 * pc));
                            paint.setAlpha(alph);
                            stcanvas.drawBitmap(bm_reset, Reset_Left, Reset_Top, paint);

                        }

                    } // if a reset press was made ends here


                    //Calculate amount of TimesUp showing
                    if (TimesUp) {


                        // The time's-up image fades in over 1000 ms, from alpha 0 to 254. After
                        // that the reset button is drawn and a reset is allowed.
                        float pc = ((currenttime2 - TimesUpStartTime) / 1000F);

                        if (pc < 1) {
                            int alph = (int) (254 * pc);
                            paint.setAlpha(alph);
                            stcanvas.drawBitmap(bm_timesup, TimesUp_Left, TimesUp_Top, paint);
                        } else {
                            CanReset = true; //Now that timesup image is drawn, promote the reset button to appear

                            stcanvas.drawBitmap(bm_timesup, TimesUp_Left, TimesUp_Top, paint);
                            stcanvas.drawBitmap(bm_reset, Reset_Left, Reset_Top, paint);
                        }

                    }

                    //=======================================================================================

                    // UPPER digital text ============================================

                    if (CurrentT == 0) {
                        p_digtext.setColorFilter(colorFilterGold);
                        p_digtextsmall.setColorFilter(colorFilterGold);
                        paint.setColorFilter(colorFilterGold);
                    }
                    if (CurrentT == 1) {
                        p_digtext.setColorFilter(colorFilterGrey);
                        p_digtextsmall.setColorFilter(colorFilterGrey);
                        paint.setColorFilter(colorFilterGrey);
                    }
                    if (CurrentT == 2) {
                        p_digtext.setColorFilter(colorFilterPurple);
                        p_digtextsmall.setColorFilter(colorFilterPurple);
                        paint.setColorFilter(colorFilterPurple);
                    }
                    if (CurrentT == 3) {
                        p_digtext.setColorFilter(colorFilterTurquoise);
                        p_digtextsmall.setColorFilter(colorFilterTurquoise);
                        paint.setColorFilter(colorFilterTurquoise);
                    }
                    if (CurrentT == 4) {
                        p_digtext.setColorFilter(colorFilterRed);
                        p_digtextsmall.setColorFilter(colorFilterRed);
                        paint.setColorFilter(colorFilterRed);
                    }
                    if (CurrentT == 5) {
                        p_digtext.setColorFilter(colorFilterYellow);
                        p_digtextsmall.setColorFilter(colorFilterYellow);
                        paint.setColorFilter(colorFilterYellow);
                    }
                    if (CurrentT == 6) {
                        p_digtext.setColorFilter(colorFilterGreen);
                        p_digtextsmall.setColorFilter(colorFilterGreen);
                        paint.setColorFilter(colorFilterGreen);
                    }
                    if (CurrentT == 7) {
                        p_digtext.setColorFilter(colorFilterBlue);
                        p_digtextsmall.setColorFilter(colorFilterBlue);
                        paint.setColorFilter(colorFilterBlue);
                    }
                    // While TimesUp is set, paint keeps the alpha left by the time's-up drawing.
                    // The countdown backing below is drawn with that same paint.
                    if (!TimesUp) {
                        paint.setAlpha(255);
                    }

                    // Show how far the timer has run over
                    float days = sttime / 86400000F;
                    if (sttime < 0) {
                        String str = getDigitalStringOR(sttime);
                        if (days > -1) {
                            stcanvas.drawText("+" + str, CenterX - 0.5F * p_digtext.measureText("+" + str), RunOverYpos, p_digtext);
                        } else {
                            float offset = p_digtext.measureText(str);
                            stcanvas.drawText("+" + daysstring, CenterX - 0.5F * p_digtextsmall.measureText("+" + daysstring), RunOverYpos2, p_digtextsmall);
                            stcanvas.drawText(str, CenterX - 0.5F * offset, RunOverYpos, p_digtext);
                        }
                    }

                    //Draw Countdown Timer Backing
                    stcanvas.drawBitmap(bm_cdbacktop, CountT_Left, CountT_Top, paint);

                    // The unit headings sit at 88% of the countdown backing height.
                    stcanvas.drawText("days", DT_days_Center - 0.5F * p_digtextsmall.measureText("days"), CountT_Top + (CountT_Height * 0.88F), p_digtextsmall); //Base heading
                    stcanvas.drawText("hrs", DT_hrs_Center - 0.5F * p_digtextsmall.measureText("hrs"), CountT_Top + (CountT_Height * 0.88F), p_digtextsmall); //Base heading
                    stcanvas.drawText("min", DT_min_Center - 0.5F * p_digtextsmall.measureText("min"), CountT_Top + (CountT_Height * 0.88F), p_digtextsmall); //Base heading
                    stcanvas.drawText("sec", DT_sec_Center - 0.5F * p_digtextsmall.measureText("sec"), CountT_Top + (CountT_Height * 0.88F), p_digtextsmall); //Base heading

                    getDigitalString(sttime);
                    float x1 = DT_days_Text_Left;
                    // A one-digit day or hour value is shifted right by one character width, so it
                    // lines up right in a two-digit field.
                    if (DT_days.length() < 2) {
                        x1 += DT_chrwidth;
                    }

                    stcanvas.drawText(DT_days, x1, DT_Text_Top, p_digtext);
                    x1 = DT_hrs_Text_Left;
                    if (DT_hrs.length() < 2) {
                        x1 += DT_chrwidth;
                    }
                    stcanvas.drawText(DT_hrs, x1, DT_Text_Top, p_digtext);
                    stcanvas.drawText(DT_min, DT_min_Text_Left, DT_Text_Top, p_digtext);
                    stcanvas.drawText(DT_sec, DT_sec_Text_Left, DT_Text_Top, p_digtext);
                    stcanvas.drawText(DT_ms, DT_ms_Text_Left, DT_Text_Top, p_digtextsmall);

                    // The timer name is centred, with its baseline at 70% of the title height.
                    stcanvas.drawText(TimerNames[CurrentT], CenterX - 0.5F * p_digtextsmall.measureText(TimerNames[CurrentT]), Title_Height * 0.70F, p_digtextsmall); //Timer Title heading




                    // Open the day options
                    if (OLdys_Open) {
                        // The open fraction moves 0.2 per ms, so a list opens or closes fully in
                        // 500 ms. Values are clamped to 0..100.
                        OLdys_PC += 0.2F * (deltatime);
                        if (OLdys_PC > 100) {

                            OLdys_PC = 100;
                        }
                    } else {
                        if (OLdys_PC > 0) {
                            OLdys_PC -= 0.2F * (deltatime);

                            if (OLdys_PC < 0) {

                                OLdys_PC = 0;
                            }
                        }
                    }

                    // Display the hrs options
                    if (OLhrs_Open) {
                        OLhrs_PC += 0.2F * (deltatime);
                        if (OLhrs_PC > 100) {

                            OLhrs_PC = 100;
                        }
                    } else {
                        if (OLhrs_PC > 0) {

                            OLhrs_PC -= 0.2F * (deltatime);

                            if (OLhrs_PC < 0) {

                                OLhrs_PC = 0;
                            }
                        }
                    }


                    // Display the minutes options
                    if (OLmin_Open) {
                        OLmin_PC += 0.2F * (deltatime);
                        if (OLmin_PC > 100) {

                            OLmin_PC = 100;
                        }
                    } else {
                        if (OLmin_PC > 0) {

                            OLmin_PC -= 0.2F * (deltatime);

                            if (OLmin_PC < 0) {

                                OLmin_PC = 0;
                            }
                        }
                    }

                    // Display the seconds options
                    if (OLsec_Open) {
                        OLsec_PC += 0.2F * (deltatime);
                        if (OLsec_PC > 100) {

                            OLsec_PC = 100;
                        }
                    } else {
                        if (OLsec_PC > 0) {

                            OLsec_PC -= 0.2F * (deltatime);

                            if (OLsec_PC < 0) {

                                OLsec_PC = 0;
                            }
                        }
                    }

                    // OPTIONS LISTS START HERE...========================================================

                    // Split the selected time into days, hours, minutes and seconds so the lists can highlight them.

                    long oltime;
                    if (TStarted[CurrentT]) {
                        oltime = StopRemTimes[CurrentT];
                    }
                    else {
                        oltime = ResetTimes[CurrentT];
                    }
                    // The selected time is split into whole days, hours, minutes and seconds,
                    // dropping milliseconds. Example: 90061500 ms gives days2 1, hrs2 1, min2 1,
                    // sec2 1.
                    oltime -= (int) (oltime % 1000);
                    int sec2 = (int) ((oltime % 60000) / 1000F);
                    oltime -= (sec2 * 1000);  //removes selected seconds and milliseconds

                    int min2 = (int) ((oltime % 3600000) / 60000F);
                    oltime -= 60000*min2;  //removes selected minutes, seconds and milliseconds

                    int hrs2 = (int) ((oltime % 86400000) / 3600000F);
                    oltime -= 3600000*hrs2;  //removes selected hours

                    int days2 = (int) (oltime / 86400000F);

                    // days row
                    if (OLdys_PC > 0) {
                        // At full open (PC 100) the list is 15 rows high: one title row and 14
                        // rows of 6 numbers, which shows days 0..83.
                        float OLHeight = OLdys_PC * OL_pixelsperrow * 0.15F;
                        stcanvas.drawRect(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - 1, p_OLbackground);
                        int num = 0;

                        float voffset = (OL_pixelsperrow * 0.8F);
                        // The width is split into sevenths, so the six number columns centre on
                        // 1/7..6/7 of the backing width.
                        float mf = CountT_Width / 7F;
                        float offset = 0.5F * p_digtextsmall.measureText("Days");
                        // The title appears only once the list has opened at least one full row.
                        if (OLHeight >= OL_pixelsperrow) {
                            stcanvas.drawText("Days", CenterX - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                        }
                        OLHeight -= OL_pixelsperrow;

                        // A row is drawn only while at least a full row of height remains. The +2
                        // px lets a row through when float rounding leaves it slightly short.
                        while (((OLHeight - OL_pixelsperrow + 2) > 0)) {
                            stcanvas.drawLine(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - OLHeight, p_digtextsmall);


                            for (int col = 1; col < 7; col++) {
                                String numstr = String.valueOf(num);
                                offset = 0.5F * p_digtextsmall.measureText(numstr);

                                stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                                // The selected value is drawn again in white over its normal text
                                // to highlight it.
                                if (num == days2) {
                                    stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmallwhite);
                                }
                                num++;
                            }
                            OLHeight -= OL_pixelsperrow;
                        }
                    }

                    // hours row
                    if (OLhrs_PC > 0) {
                        // At full open the list is 5 rows: one title row and 4 rows of 6, which
                        // shows hours 0..23.
                        float OLHeight = OLhrs_PC * OL_pixelsperrow * 0.05F;
                        stcanvas.drawRect(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - 1, p_OLbackground);
                        int num = 0;

                        float voffset = (OL_pixelsperrow * 0.8F);
                        float mf = CountT_Width / 7F;

                        float offset = 0.5F * p_digtextsmall.measureText("Hours");
                        if (OLHeight >= OL_pixelsperrow) {
                            stcanvas.drawText("Hours", CenterX - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                        }
                        OLHeight -= OL_pixelsperrow;

                        while (((OLHeight - OL_pixelsperrow + 2) > 0)) {
                            stcanvas.drawLine(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - OLHeight, p_digtextsmall);


                            for (int col = 1; col < 7; col++) {
                                String numstr = String.valueOf(num);
                                offset = 0.5F * p_digtextsmall.measureText(numstr);

                                stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                                if (num == hrs2) {
                                    stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmallwhite);
                                }
                                num++;
                            }
                            OLHeight -= OL_pixelsperrow;
                        }
                    }


                    // minutes row
                    if (OLmin_PC > 0) {
                        // At full open the list is 11 rows: one title row and 10 rows of 6, which
                        // shows minutes 0..59.
                        float OLHeight = OLmin_PC * OL_pixelsperrow * 0.11F;
                        stcanvas.drawRect(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - 1, p_OLbackground);
                        int num = 0;

                        float voffset = (OL_pixelsperrow * 0.8F);
                        float mf = CountT_Width / 7F;
                        float offset = 0.5F * p_digtextsmall.measureText("Minutes");
                        if (OLHeight >= OL_pixelsperrow) {
                            stcanvas.drawText("Minutes", CenterX - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                        }
                        OLHeight -= OL_pixelsperrow;

                        while (((OLHeight - OL_pixelsperrow + 2) > 0)) {
                            stcanvas.drawLine(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - OLHeight, p_digtextsmall);
                            for (int col = 1; col < 7; col++)
                            {
                                String numstr = String.valueOf(num);

                                offset = 0.5F * p_digtextsmall.measureText(numstr);
                                stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                                if (num == min2) {
                                    stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmallwhite);
                                }
                                num++;
                            } //next col
                            OLHeight -= OL_pixelsperrow;
                        }
                    }

                    // seconds row
                    if (OLsec_PC > 0) {

                        // At full open the list is 11 rows: one title row and 10 rows of 6, which
                        // shows seconds 0..59.
                        float OLHeight = OLsec_PC * OL_pixelsperrow * 0.11F;
                        stcanvas.drawRect(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - 1, p_OLbackground);
                        int num = 0;

                        float voffset = (OL_pixelsperrow * 0.8F);
                        float mf = CountT_Width / 7F;
                        float offset = 0.5F * p_digtextsmall.measureText("Seconds");
                        if (OLHeight >= OL_pixelsperrow) {
                            stcanvas.drawText("Seconds", CenterX - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                        }
                        OLHeight -= OL_pixelsperrow;

                        while (((OLHeight - OL_pixelsperrow + 2) > 0)) {
                            stcanvas.drawLine(CountT_Left, CountT_Top - OLHeight, CountT_Left + CountT_Width, CountT_Top - OLHeight, p_digtextsmall);


                            for (int col = 1; col < 7; col++) {
                                String numstr = String.valueOf(num);

                                offset = 0.5F * p_digtextsmall.measureText(numstr);
                                stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmall);
                                if (num == sec2) {
                                    stcanvas.drawText(numstr, CountT_Left + col * mf - offset, CountT_Top - OLHeight + voffset, p_digtextsmallwhite);
                                }
                                num++;
                            }
                            OLHeight -= OL_pixelsperrow;
                        }
                    }


                    // lasttime advances only on drawn frames. Every per-frame step above measures
                    // from it.
                    lasttime = currenttime;
                    ourHolder.unlockCanvasAndPost(stcanvas); // Displays the frame
                }// end of if(Graphicsloaded)
                else {
                    Paint p_LoadingText = new Paint();
                    p_LoadingText.setColor(Color.argb(255, 191, 151, 50));
                    // size is the smaller display side, so the loading ring fits either
                    // orientation.
                    float size = (DISPLAY_Width);
                    if (DISPLAY_Height < size) {
                        size = (DISPLAY_Height);
                    }

                    p_LoadingText.setTextSize(0.11F * size);
                    p_LoadingText.setStrokeWidth(1);

                    Paint p_LoadingProgress = new Paint();
                    p_LoadingProgress.setColor(Color.argb(255, 190, 151, 81));
                    p_LoadingProgress.setStrokeWidth(5);

                    stcanvas = ourHolder.lockCanvas();
                    stcanvas.drawRGB(0, 0, 0);

                    // Example: 7 of 21 steps gives 120 degrees. The ring is drawn as one spoke per
                    // degree.
                    float bl = (loadingprogress * 360F) / maxloadingprogress;
                    if (bl > 360) {
                        bl = 360;
                    } //Never draw more than a full circle
                    for (float a = 0; a < bl; a++) {
                        int alph = (int) (50 + ((150 * (a)) / 360F)); //a is the angle, in degrees
                        // Past 120 degrees, the first (bl - 120) * 1.5 degrees are drawn 54 alpha
                        // brighter. Example: at 240 degrees, the first 180 degrees are brighter.
                        if (bl > 120 && a < (bl - 120) * 1.5F) {
                            alph = (int) (104 + ((150 * (a)) / 360F));
                        }


                        p_LoadingProgress.setAlpha(alph);
                        float ang = (float) (a / 180F * Math.PI);
                        // Each spoke runs from 0.45 * size in to 0.315 * size, which is 0.7 of the
                        // outer radius.
                        float dx2 = (float) (0.45F * size * Math.cos(ang));
                        float dy2 = (float) (0.45F * size * Math.sin(ang));
                        //Draw one spoke of the progress ring
                        stcanvas.drawLine(DISPLAY_Width * 0.5F + dx2, DISPLAY_Height * 0.5F + dy2, DISPLAY_Width * 0.5F + 0.7F * dx2, DISPLAY_Height * 0.5F + 0.7F * dy2, p_LoadingProgress);
                    }

                    // The word is centred horizontally, with its baseline 0.04 * size below the
                    // centre.
                    stcanvas.drawText("Loading", (DISPLAY_Width * 0.5F) - 0.5F * p_LoadingText.measureText("Loading"), DISPLAY_Height * 0.5F + 0.04F * size, p_LoadingText);

                    ourHolder.unlockCanvasAndPost(stcanvas); // Displays the loading progress


                } //end of else... So draw while loading stuff
            }

        } // end of run


    }// end of StopwatchGraphicsSurface

}
