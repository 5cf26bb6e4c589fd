/*
 * Builds a vertical linear-gradient drawable from parallel lists of alphas, colour strings and
 * positions. The three lists must have equal sizes. Each entry's alpha and colour are merged by
 * StringUtils into a string for Color.parseColor.
 */
package com.galrolix.framework.v2.gradient;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.galrolix.framework.v2.string.StringUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class GradientUtils {

    /**
     * The lists are read again on every resize rather than copied, so later edits to them change
     * later redraws.
     */
    public static Drawable computeDrawable(final ArrayList<Float> gradientAlphas,final ArrayList<String> gradientColors,final ArrayList<Float> gradientPositions) {
        if(gradientPositions.size() != gradientColors.size() || gradientColors.size() != gradientAlphas.size()) {
            throw new InvalidParameterException("The parameters alphas, colors and positions must have the same size");
        }
        // The shader is rebuilt on each resize so that the gradient always spans the drawable's
        // current height.
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                int[] colors = new int[gradientColors.size()];
                float[] positions = new float[gradientColors.size()];
                for (int i = 0; i < gradientColors.size(); i++) {
                    Float alpha = gradientAlphas.get(i);
                    String color = gradientColors.get(i);
                    // Color.parseColor throws IllegalArgumentException if the combined string is
                    // not a colour format it accepts.
                    colors[i] = Color.parseColor(StringUtils.computeHexString(alpha,color));
                    positions[i] = gradientPositions.get(i);
                }
                // Runs from y = 0 to y = height with x fixed, so colour changes only vertically.
                // For example, with positions [0, 1] and height 200, the first colour is at the
                // top and the second at y = 200. LinearGradient rejects fewer than two colours.
                return new LinearGradient(0, 0, 0, height,
                        colors, positions, Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable paint = new PaintDrawable();
        paint.setShape(new RectShape());
        paint.setShaderFactory(sf);
        return paint;
    }
}
