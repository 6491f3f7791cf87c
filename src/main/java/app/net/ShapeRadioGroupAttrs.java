/*
 * Maps each shape attribute of the AttrProvider interface to its index in the ShapeRadioGroup
 * styleable array of the shape library's generated R class, so shared code can address a radio
 * group's XML attributes through one interface. Each getter returns only a fixed index, which is a
 * position within the styleable's TypedArray, not an attribute value. The two default getters are
 * the exceptions and delegate to AttrDefaults with this provider.
 */
package app.net;

import com.hjq.shape.R;

public final class ShapeRadioGroupAttrs implements AttrProvider {

    /**
     * Stroke colors per view state (pressed, disabled, selected, focused) each have their own
     * index, matched by a solid set below.
     */
    @Override
    public int getStrokePressedColor() {
        return R.styleable.ShapeRadioGroup_shape_strokePressedColor;
    }

    /**
     * The stroke gradient attributes (start, center, end via this, orientation) are indexed apart
     * from the solid gradient ones.
     */
    @Override
    public int getStrokeGradientColor() {
        return R.styleable.ShapeRadioGroup_shape_strokeGradientColor;
    }

    /**
     * Gradient center X and Y are separate indices and are read as a pair.
     */
    @Override
    public int getSolidGradientCenterX() {
        return R.styleable.ShapeRadioGroup_shape_solidGradientCenterX;
    }

    @Override
    public int getStrokeDisabledColor() {
        return R.styleable.ShapeRadioGroup_shape_strokeDisabledColor;
    }

    @Override
    public int getStrokeSelectedColor() {
        return R.styleable.ShapeRadioGroup_shape_strokeSelectedColor;
    }

    /**
     * Solid gradient start, center and end colors are three separate indices.
     */
    @Override
    public int getSolidGradientStartColor() {
        return R.styleable.ShapeRadioGroup_shape_solidGradientStartColor;
    }

    @Override
    public int getSolidGradientOrientation() {
        return R.styleable.ShapeRadioGroup_shape_solidGradientOrientation;
    }

    @Override
    public int getSolidGradientCenterColor() {
        return R.styleable.ShapeRadioGroup_shape_solidGradientCenterColor;
    }

    @Override
    public int getSolidGradientCenterY() {
        return R.styleable.ShapeRadioGroup_shape_solidGradientCenterY;
    }

    /**
     * Dash gap and dash size are separate attributes of a dashed stroke.
     */
    @Override
    public int getStrokeDashGap() {
        return R.styleable.ShapeRadioGroup_shape_strokeDashGap;
    }

    /**
     * The shadow is spread over four indices: size, color and the X and Y offsets.
     */
    @Override
    public int getShadowSize() {
        return R.styleable.ShapeRadioGroup_shape_shadowSize;
    }

    @Override
    public int getStrokeGradientCenterColor() {
        return R.styleable.ShapeRadioGroup_shape_strokeGradientCenterColor;
    }

    @Override
    public int getShadowOffsetY() {
        return R.styleable.ShapeRadioGroup_shape_shadowOffsetY;
    }

    /**
     * Shape type index, listed among the geometry attributes together with width and height.
     */
    @Override
    public int getType() {
        return R.styleable.ShapeRadioGroup_shape_type;
    }

    @Override
    public int getWidth() {
        return R.styleable.ShapeRadioGroup_shape_width;
    }

    @Override
    public int getSolidGradientRadius() {
        return R.styleable.ShapeRadioGroup_shape_solidGradientRadius;
    }

    @Override
    public int getSolidFocusedColor() {
        return R.styleable.ShapeRadioGroup_shape_solidFocusedColor;
    }

    @Override
    public int getSolidSelectedColor() {
        return R.styleable.ShapeRadioGroup_shape_solidSelectedColor;
    }

    /**
     * Ring thickness comes both as a size and as a ratio, and so does the ring inner radius.
     */
    @Override
    public int getRingThicknessSize() {
        return R.styleable.ShapeRadioGroup_shape_ringThicknessSize;
    }

    @Override
    public int getSolidGradientEndColor() {
        return R.styleable.ShapeRadioGroup_shape_solidGradientEndColor;
    }

    @Override
    public int getLineGravity() {
        return R.styleable.ShapeRadioGroup_shape_lineGravity;
    }

    @Override
    public int getHeight() {
        return R.styleable.ShapeRadioGroup_shape_height;
    }

    @Override
    public int getSolidDisabledColor() {
        return R.styleable.ShapeRadioGroup_shape_solidDisabledColor;
    }

    @Override
    public int getStrokeGradientStartColor() {
        return R.styleable.ShapeRadioGroup_shape_strokeGradientStartColor;
    }

    @Override
    public int getStrokeSize() {
        return R.styleable.ShapeRadioGroup_shape_strokeSize;
    }

    @Override
    public int getSolidPressedColor() {
        return R.styleable.ShapeRadioGroup_shape_solidPressedColor;
    }

    /**
     * Uniform corner radius; the four radiusIn getters give one index per corner.
     */
    @Override
    public int getRadius() {
        return R.styleable.ShapeRadioGroup_shape_radius;
    }

    @Override
    public int getRingInnerRadiusRatio() {
        return R.styleable.ShapeRadioGroup_shape_ringInnerRadiusRatio;
    }

    @Override
    public int getShadowColor() {
        return R.styleable.ShapeRadioGroup_shape_shadowColor;
    }

    @Override
    public int getStrokeGradientOrientation() {
        return R.styleable.ShapeRadioGroup_shape_strokeGradientOrientation;
    }

    /**
     * The per-corner indices cover bottom left, bottom right, top left and top right.
     */
    @Override
    public int getRadiusInBottomLeft() {
        return R.styleable.ShapeRadioGroup_shape_radiusInBottomLeft;
    }

    @Override
    public int getRingThicknessRatio() {
        return R.styleable.ShapeRadioGroup_shape_ringThicknessRatio;
    }

    @Override
    public int getStrokeColor() {
        return R.styleable.ShapeRadioGroup_shape_strokeColor;
    }

    @Override
    public int getShadowOffsetX() {
        return R.styleable.ShapeRadioGroup_shape_shadowOffsetX;
    }

    @Override
    public int getSolidColor() {
        return R.styleable.ShapeRadioGroup_shape_solidColor;
    }

    @Override
    public int getStrokeDashSize() {
        return R.styleable.ShapeRadioGroup_shape_strokeDashSize;
    }

    @Override
    public int getRadiusInBottomRight() {
        return R.styleable.ShapeRadioGroup_shape_radiusInBottomRight;
    }

    @Override
    public int getStrokeFocusedColor() {
        return R.styleable.ShapeRadioGroup_shape_strokeFocusedColor;
    }

    @Override
    public int getRingInnerRadiusSize() {
        return R.styleable.ShapeRadioGroup_shape_ringInnerRadiusSize;
    }

    @Override
    public int getRadiusInTopRight() {
        return R.styleable.ShapeRadioGroup_shape_radiusInTopRight;
    }

    @Override
    public int getRadiusInTopLeft() {
        return R.styleable.ShapeRadioGroup_shape_radiusInTopLeft;
    }

    /**
     * Solid gradient type has no stroke counterpart in this provider.
     */
    @Override
    public int getSolidGradientType() {
        return R.styleable.ShapeRadioGroup_shape_solidGradientType;
    }

    /**
     * Defaults are not stored here; AttrDefaults computes them from this provider.
     */
    @Override
    public int getDefaultValue() {
        return AttrDefaults.getDefaultValue(this);
    }

    /**
     * Like getDefaultValue, the alternate default is computed by AttrDefaults from this provider.
     */
    @Override
    public int getDefaultAlternate() {
        return AttrDefaults.getDefaultAlternate(this);
    }
}
