// Stand-in for the CircleButton library, which no registry serves: a button drawn as a filled
// circle in the colour given by setColor, with its text on top.
package at.markushi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class CircleButton extends Button
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.rgb(0x19, 0x76, 0xD2);

    public CircleButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackground(null);
        setTextColor(Color.WHITE);
    }

    public void setColor(int color)
    {
        this.color = color;
        invalidate();
    }

    public int getColor()
    {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
