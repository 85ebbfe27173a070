/*
 * View that fills its whole area with a three-colour radial gradient whose colours, centre and
 * radius come from layout attributes. The constructor copies the attributes into final fields,
 * onMeasure rebuilds the paint and shader for the measured size, and onDraw paints a full-size
 * rectangle with that paint, which relies on measurement having run first.
 */
package telvero.example.gse.keolislecteurv1.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import telvero.example.gse.keolislecteurv1.R;

public class RadialGradientView extends View {
    private final int startColor;
    private final int centerColor;
    private final int endColor;
    private final float radius;
    private final float centerX;
    private final float centerY;

    private Paint paint;

    public RadialGradientView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.RadialGradientView, 0, 0);

        // Attributes are read by index within R.styleable.RadialGradientView. Missing values fall
        // back to the theme colours and to centre 0.5, radius 1.
        startColor = attributes.getColor(5, getResources().getColor(R.color.BgGradientColorStart));
        centerColor = attributes.getColor(0, getResources().getColor(R.color.BgGradientColorCenter));
        endColor = attributes.getColor(3, getResources().getColor(R.color.BgGradientColorEnd));

        radius = attributes.getFloat(4, 1f);
        centerX = attributes.getFloat(1, 0.5f);
        centerY = attributes.getFloat(2, 0.5f);


        // The TypedArray has to be recycled after use; every value has already been copied into
        // the fields.
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRect(rectF, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        // RadialGradient rejects a radius that is not positive, so the shader is only set when
        // width times radius is above zero; otherwise the paint keeps its plain default colour.
        // Example: width 400, height 800, centre 0.5 and 0.5, and radius 1 give a centre at (200,
        // 400) and a radius of 400. With null positions the three colours are spread evenly, and
        // CLAMP extends the end colour beyond the radius.
        if (width * radius > 0) {
            Shader shader = new RadialGradient(width * centerX, height * centerY, width * radius,
                new int[] { startColor, centerColor, endColor}, null, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }
}
