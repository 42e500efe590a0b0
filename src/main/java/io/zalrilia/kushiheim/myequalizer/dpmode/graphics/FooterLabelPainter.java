/*
 * Draws one decade label centred on its x position, with its baseline one label height below the
 * plot's bottom edge, using the panel's shared label paint and measured label size.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.graphics;

import android.graphics.Canvas;

import java.util.function.BiConsumer;

public final class FooterLabelPainter implements BiConsumer<String, Float> {
    public final Canvas canvas;
    public final LcdPanelView.DrawState state;

    public FooterLabelPainter(Canvas canvas, LcdPanelView.DrawState state) {
        this.canvas = canvas;
        this.state = state;
    }

    @Override
    public final void accept(String label, Float x) {
        canvas.drawText(label, x - (state.labelWidth >> 1), state.plotBottom + state.labelHeight, state.labelPaint);
    }
}
