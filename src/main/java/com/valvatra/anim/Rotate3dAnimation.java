/*
 * Tilts a view about the horizontal X axis from a start angle to an end angle while keeping its
 * center fixed. initialize caches the center and creates the Camera, so it must run before
 * applyTransformation, which interpolates the angle each frame and writes the camera's rotation
 * into the frame's matrix.
 */
package com.valvatra.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {

    private final float fromDegrees;    //开始角度
    private final float toDegrees;      //结束角度
    private float centerX;              //中心x坐标
    private float centerY;              //中心y坐标
    private Camera camera;

    public Rotate3dAnimation(final float fromDegrees, final float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
    }

    @Override
    public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division happens before the float assignment, so an odd width of 101 gives a
        // center of 50, not 50.5.
        centerX = width / 2;
        Log.i("mCenterX", centerX+"");
        centerY = height / 2;
        Log.i("mCenterY", centerY+"");
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {

        final float fromDegrees = this.fromDegrees;
        // Linear blend of the two angles, for example 0 to 90 degrees at interpolatedTime 0.5
        // gives 45.
        final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Log.i("degrees", degrees+"");
        final Matrix matrix = transformation.getMatrix();

        // Rotate around the X axis, pivoting on the view's center
        camera.save();
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        // Restoring undoes this frame's rotation so the next frame starts from an unrotated camera
        // instead of accumulating angles.
        camera.restore();
        // Shifting the center to the origin before the rotation and back after it makes the view
        // pivot on its center rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

    }

}
