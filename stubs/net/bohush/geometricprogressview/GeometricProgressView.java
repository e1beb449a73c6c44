// Stand-in for the geometric progress view library (served by no registry here): a plain View that
// the splash layout holds; the layout gives it a solid colour to show.
package net.bohush.geometricprogressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GeometricProgressView extends View {
    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
