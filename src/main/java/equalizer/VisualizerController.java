package equalizer;

import app.main.EqualizerActivity;
import app.main.ThemeViewModel;

import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;

import strategy.EqStrategy;

/** Holds what the screen hands to its equalizer strategy: the activity, service and view model. */
public final class VisualizerController {
    public final EqualizerActivity activity;
    public final EqualizerService service;
    public final ThemeViewModel viewModel;
    public final EqStrategy strategy;

    /**
     * All four fields are final and set only here.
     */
    public VisualizerController(EqualizerActivity activity, EqualizerService service, ThemeViewModel viewModel, EqStrategy strategy) {
        this.activity = activity;
        this.service = service;
        this.viewModel = viewModel;
        this.strategy = strategy;
    }
}
