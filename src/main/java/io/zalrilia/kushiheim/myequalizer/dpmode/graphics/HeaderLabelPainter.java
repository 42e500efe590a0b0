/*
 * Draws one decade label centred on its x position, with its baseline a quarter of a label height
 * above the plot's top edge, using the panel's shared label paint and measured width.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.graphics;

import android.graphics.Canvas;

import java.util.function.BiConsumer;

public final class HeaderLabelPainter implements BiConsumer<String, Float> {
    public final Canvas canvas;
    public final LcdPanelView.DrawState state;

    public HeaderLabelPainter(Canvas canvas, LcdPanelView.DrawState state) {
        this.canvas = canvas;
        this.state = state;
    }

    @Override
    public final void accept(String label, Float x) {
        canvas.drawText(label, x - (state.labelWidth >> 1), state.plotTop - state.labelHeight / 4f, state.labelPaint);
    }
}
