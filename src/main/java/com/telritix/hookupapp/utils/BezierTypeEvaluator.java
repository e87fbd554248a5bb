/*
 * Gives animators points along a quadratic Bezier curve whose control point is fixed at
 * construction, producing one point for each animation fraction.
 */
package com.telritix.hookupapp.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierTypeEvaluator implements TypeEvaluator<PointF> {
    private PointF mControllPoint;

    public BezierTypeEvaluator(PointF mControllPoint) {
        this.mControllPoint = mControllPoint;
    }

    @Override
    public PointF evaluate(float time, PointF stratValue, PointF endValue) {
        // A new PointF is built on each call, so points returned earlier are never changed by
        // later calls.
        PointF pointF = new PointF();
        float x;
        float y;
        // Quadratic Bezier curve from the start point to the end point, bent towards the
        // control point.
        x = (1 - time) * (1 - time) * stratValue.x + 2 * time * (1 - time) * mControllPoint.x + time * time * endValue.x;
        // Example: start (0,0), control (50,100), end (100,0) and time 0.5 give x = 0.5*50 +
        // 0.25*100 = 50 and y = 0.5*100 = 50.
        y = (1 - time) * (1 - time) * stratValue.y + 2 * time * (1 - time) * mControllPoint.y + time * time * endValue.y;
        pointF.x = x;
        pointF.y = y;
        return pointF;
    }
}
