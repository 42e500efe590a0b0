package adrequest;

/** Stand-in for the ads SDK's ad request: the parameters an ad load is made with. */
public class LoadRequest {
    public Object params;
}
