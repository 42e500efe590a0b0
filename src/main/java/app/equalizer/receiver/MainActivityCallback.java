package app.equalizer.receiver;

/**
 * The standard screen as the service holds it while attached (StdService.mainActivityCallback);
 * StdMainActivity implements it, and the service and the notification listeners cast it back.
 */
public interface MainActivityCallback {
}
