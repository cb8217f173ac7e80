/*
 * Lets text be measured through the TextMeasurer interface by passing each string, together with a
 * fixed FontSpec, to the context's textMetrics.
 */
package com.meltalor.layout;

import com.meltalor.util.TextMeasurer;

class FontMetricsAdapter implements TextMeasurer {

    final FontSpec font;
    final LayoutContext context;
    FontMetricsAdapter(LayoutContext context, FontSpec font) {
        this.context = context;
        this.font = font;
    }

    public float measure(String string) {
        return context.textMetrics.measure(string, font);
    }

}
