package adcontent;

/** Stand-in for the ads SDK's loaded ad. */
public abstract class LoadedAd {
}
