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
        PointF pointF = new PointF();
        float x;
        float y;
        // For fractions 0 to 1, time%3 equals time, so the point moves in a straight line: 0.5
        // from (0,0) to (10,20) gives (5,10).
        x = stratValue.x + (endValue.x - stratValue.x) * (time%3);
        y = stratValue.y + (endValue.y - stratValue.y) * (time%3);
        pointF.x = x;
        pointF.y = y;
        return pointF;
    }
}
