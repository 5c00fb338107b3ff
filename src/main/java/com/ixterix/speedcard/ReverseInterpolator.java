/*
 * Plays animations backwards: progress t becomes |t - 1|, so 0.25 gives 0.75.
 */
package com.ixterix.speedcard;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator
{
    @Override
    public float getInterpolation(float input)
    {
        return Math.abs(input -1f);
    }
}
